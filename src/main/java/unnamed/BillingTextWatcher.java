/*
 * Keeps the repeat-count field non-empty and at most three characters, then refreshes the
 * billing-period end label after every edit. The end date is built the same way as in
 * BillingPeriodSelectListener, but the unit is read from the repeat-unit spinner. Only
 * afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.R;
import com.lannoRen.SettingsGUIFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class BillingTextWatcher implements TextWatcher
{
    final SettingsGUIFragment settingsFragment;
    public BillingTextWatcher(SettingsGUIFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i2, int i3, int i4)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i2, int i3,
                                        int i4)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {

        // An emptied field becomes "1". setText runs this watcher again, so the nested pass and
        // this one both go on to compute the label from "1" rather than from an empty string.
        if (SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).getText().toString().equals(""))
        {
            SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).setText("1");
        }
        if (SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).getText().toString().length() > 3)
        {
            // Text longer than three characters keeps characters 1 to 3 and drops the first. For
            // example, typing 4 after "123" gives "1234", which becomes "234"; the setText call
            // re-enters the watcher with the shortened text.
            SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).setText(SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).getText().subSequence(1, 4));
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsGUIFragment.getSelectedYear(this.settingsFragment), SettingsGUIFragment.getSelectedMonth(this.settingsFragment), SettingsGUIFragment.getSelectedDay(this.settingsFragment), 23, 59);
        // A text edit carries no unit, so the unit comes from the spinner's current position
        // instead of a callback argument.
        UsageUnits.addPeriod(calendar, Integer.valueOf(SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).getText().toString()), SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(this.settingsFragment).getSelectedItemPosition());
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.settingsFragment.getActivity()));//format the period end date for display
        String currentDateandTime = sdf.format(calendar.getTime());
        SettingsGUIFragment.getLimitPeriodTextView(this.settingsFragment).setText(this.settingsFragment.getString(R.string.statistics_billing_title) + " (" +  currentDateandTime + " 23:59)");
    }

}
