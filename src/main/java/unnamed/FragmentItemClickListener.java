/*
 * Forwards a tap on a drawer list item to MainActivity.onDrawerItemSelected with the tapped
 * position; the row view and id are not passed on. Outside callers use the public constructor with
 * the extra byte, which delegates to the private one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.MainActivity;

public final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    private FragmentItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public FragmentItemClickListener(final MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MainActivity.onDrawerItemSelected(activity, position);
    }
}
