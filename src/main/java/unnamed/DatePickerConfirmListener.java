/*
 * Confirm handler for the date-picker popup. It copies the picked day, month and year into
 * SettingsGUIFragment and records today's date as the last account date. It then refreshes the
 * account-period label with the picked day's end, and the billing-period label with that end moved
 * on by the repeat count and unit, before closing the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.R;
import com.lannoRen.SettingsGUIFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class DatePickerConfirmListener implements View.OnClickListener
{
    final DatePickerOpenListener owner;
    final DatePickerNew picker;
    final PopupWindow window;
    DatePickerConfirmListener(DatePickerOpenListener owner, DatePickerNew dpn, PopupWindow window) {
        this.owner = owner;
        this.picker = dpn;
        this.window = window;
    }

    @Override
    public final void onClick(View view)
    {
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. The setters must run first
        // because every later step reads the date back through the fragment getters.
        SettingsGUIFragment.setSelectedDay(this.owner.settingsFragment, this.picker.calendar.get(5));
        SettingsGUIFragment.setSelectedMonth(this.owner.settingsFragment, this.picker.calendar.get(2));//our month is from 0-11;
        SettingsGUIFragment.setSelectedYear(this.owner.settingsFragment, this.picker.calendar.get(1));
        Calendar calendar1 = Calendar.getInstance();//initialise a calendar instance with current date and time
        Date date1 = calendar1.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // The stored value is the current date, not the picked one, formatted as zero-padded
        // yyyy-MM-dd.
        PreferencesHolder.getDatabase(this.owner.settingsFragment.getActivity()).setLastAccountDate(df.format(date1).toString());
        // calendar2 is the same object as calendar1, so setting it overwrites the current time.
        // date1 was already formatted above, so the stored account date keeps today's value.
        Calendar calendar2 = calendar1;
        calendar2.set(SettingsGUIFragment.getSelectedYear(this.owner.settingsFragment), SettingsGUIFragment.getSelectedMonth(this.owner.settingsFragment), SettingsGUIFragment.getSelectedDay(this.owner.settingsFragment), 0, 0);
        // Adding 1439 minutes to midnight lands on 23:59 of the picked day. The account label
        // shows that moment, and addPeriod then receives the same calendar to produce the billing
        // end.
        calendar2.add(Calendar.MINUTE, 24*60-1);
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.owner.settingsFragment.getActivity()));//format the selected date for display
        String currentDateandTime = sdf.format(calendar2.getTime());
        SettingsGUIFragment.getDateDayTextView(this.owner.settingsFragment).setText(currentDateandTime);
        SettingsGUIFragment.getPeriodAccountTextView(this.owner.settingsFragment).setText(this.owner.settingsFragment.getString(R.string.m_date_period_account) + " (" +  currentDateandTime + ")");
        UsageUnits.addPeriod(calendar2, Integer.valueOf(SettingsGUIFragment.getLimitTimeRepeatEdit(this.owner.settingsFragment).getText().toString()), SettingsGUIFragment.getLimitTimeRepeatUnitSpinner(this.owner.settingsFragment).getSelectedItemPosition());
        SimpleDateFormat sdf2 = new SimpleDateFormat(FontUtils.getDateFormat(this.owner.settingsFragment.getActivity()));//format the period end date for display
        String currentDateandTime2 = sdf2.format(calendar2.getTime());
        SettingsGUIFragment.getLimitPeriodTextView(this.owner.settingsFragment).setText(this.owner.settingsFragment.getString(R.string.statistics_billing_title) + " (" +  currentDateandTime2 + " 23:59)");
        this.window.dismiss();
    }
}
