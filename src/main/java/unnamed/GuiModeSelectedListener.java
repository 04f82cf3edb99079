/*
 * Shows or hides the date-day, period-account and limit-repeat controls of the GUI plan settings
 * according to the chosen spinner position, then scrolls the plan scroll view to its end. Position
 * 2 enables and shows the controls; position 1 and every other position disable and hide them. The
 * fragment's selectedCalendarType field holds the last applied position, so a repeat event for the
 * same position does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsGUIFragment;

public final class GuiModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingsGUIFragment fragment;

    public GuiModeSelectedListener(SettingsGUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int itemPosition, long arg3) {

        // With selectedCalendarType 2, a repeat event for 2 returns here, while a switch to 0 runs
        // the default branch and stores 0 at the end; a caller that sets the field first
        // suppresses the first apply for that position.
        if (fragment.selectedCalendarType == itemPosition) return;

        switch (itemPosition) {
            // Enabled flag and visibility are set together, so the controls accept input only
            // while shown.
            case 2:
                SettingsGUIFragment.getDateDayTextView(fragment).setEnabled(true);
                SettingsGUIFragment.getDateDayTextView(fragment).setVisibility(View.VISIBLE);
                SettingsGUIFragment.getPeriodAccountTextView(fragment).setVisibility(View.VISIBLE);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setEnabled(true);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setEnabled(true);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setEnabled(true);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setVisibility(View.VISIBLE);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setVisibility(View.VISIBLE);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setVisibility(View.VISIBLE);

                // fullScroll(FOCUS_DOWN) moves to the end of the scroll view after the layout
                // change, as in every branch.
                SettingsGUIFragment.getPlanScrollView(fragment).fullScroll(View.FOCUS_DOWN);

                break;

            // Position 1 hides the same set as the default branch; the period account text only
            // has its visibility changed, never its enabled state.
            case 1:
                SettingsGUIFragment.getDateDayTextView(fragment).setEnabled(false);
                SettingsGUIFragment.getDateDayTextView(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getPeriodAccountTextView(fragment).setVisibility(View.GONE);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setEnabled(false);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setEnabled(false);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setEnabled(false);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setVisibility(View.GONE);

                SettingsGUIFragment.getPlanScrollView(fragment).fullScroll(View.FOCUS_DOWN);
                break;

            default:
                SettingsGUIFragment.getDateDayTextView(fragment).setEnabled(false);
                SettingsGUIFragment.getPeriodAccountTextView(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getDateDayTextView(fragment).setVisibility(View.GONE);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setEnabled(false);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setEnabled(false);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setEnabled(false);

                SettingsGUIFragment.getLimitPeriodTextView(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getLimitTimeRepeatEdit(fragment).setVisibility(View.GONE);
                SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(fragment).setVisibility(View.GONE);

                SettingsGUIFragment.getPlanScrollView(fragment).fullScroll(View.FOCUS_DOWN);
                break;
        }

        // Stored only after a branch has run, so the early return compares against the last
        // position actually applied.
        fragment.selectedCalendarType = itemPosition;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
