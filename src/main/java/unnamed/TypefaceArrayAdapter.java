/*
 * Array-backed list adapter that shows every row, in both the closed and the drop-down view, in
 * one font loaded from the app's assets through the shared typeface cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A {@link ArrayAdapter} which applies a {@link Typeface} to its views.
 */
public final class TypefaceArrayAdapter extends ArrayAdapter {

  Typeface typeface;

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    // Built with getView, so drop-down rows use the same layout as the closed view. That layout
    // must be a TextView for the cast.
    TextView view = (TextView) super.getView(position, convertView, parent);
    view.setTypeface(typeface);
    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView view = (TextView) super.getView(position, convertView, parent);
    view.setTypeface(typeface);
    return view;
  }

  public TypefaceArrayAdapter(Context ctx, int textViewResourceId, String[] objects) {
    super(ctx, textViewResourceId, objects);
    typeface = TypefaceLoader.loadTypeface(ctx, "Sansation-Light.ttf");
  }

}
