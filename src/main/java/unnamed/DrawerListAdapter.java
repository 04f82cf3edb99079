/*
 * Adapts a list of DrawerItem objects to a list view. Each row shows the item's icon and title,
 * with the title set in the Sansation-Light font fetched through TypefaceCache. A row view is
 * inflated from R.layout.drawer_list_item only when no recycled view is passed in. The adapter
 * keeps the caller's list reference rather than a copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoRen.R;

import java.util.ArrayList;

public final class DrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DrawerItem> items;

	public DrawerListAdapter(Context context, ArrayList<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes if items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is; its font, icon and title are all overwritten below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with a null parent, so the layout parameters of the XML root are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
		}
		Typeface font = TypefaceCache.getTypeface(context, "Sansation-Light.ttf");

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		txtTitle.setTypeface(font);
		imgIcon.setImageResource(items.get(position).iconRes);
		txtTitle.setText(items.get(position).title);

		return convertView;
	}
}
