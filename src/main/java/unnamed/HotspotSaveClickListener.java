/*
 * Saves the hotspot name typed into the popup and then closes it. A non-empty entry is stored
 * under "KHN", and "KHE" is set to "Y"; an empty entry changes no preference. In both cases the
 * fragment's day and month views are redrawn, the popup is dismissed and the actions menu
 * collapses.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lannoRen.OtherFragment;

final class HotspotSaveClickListener implements View.OnClickListener {
    final HotspotConfigClickListener owner;
    final EditText input;
    final SharedPrefs preferences;
    final PopupWindow window;

    HotspotSaveClickListener(HotspotConfigClickListener owner, EditText input, SharedPrefs preferences, PopupWindow window) {
        this.owner = owner;
        this.input = input;
        this.preferences = preferences;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // Only the length is checked, so an entry made of spaces alone still counts as a name.
        if (input.getText().length() > 0) {
            preferences.putString("KHN", input.getText().toString());
            preferences.putString("KHE", "Y");
        }
        OtherFragment.getDayView(owner.fragment).invalidate();
        OtherFragment.getMonthView(owner.fragment).invalidate();
        window.dismiss();
        owner.fragment.actionsMenu.collapse();
    }
}
