/*
 * Confirms a date from the SettingsPlan date picker popup. It copies day, month and year into the
 * plan and records today's date as the last account date. It then relabels the start-date view and
 * the date text with the chosen day at 23:59 and closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.R;
import com.lannoRen.SettingsPlan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class PlanDatePickListener implements View.OnClickListener {
    final PlanDatePickerOpenListener parent;
    final DatePickerNew datePicker;

    PlanDatePickListener(PlanDatePickerOpenListener parent, DatePickerNew datePicker) {
        this.parent = parent;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(View v) {
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is zero-based, so the
        // plan stores the month as 0 to 11.
        SettingsPlan.setDay(this.parent.plan, this.datePicker.calendar.get(5));
        SettingsPlan.setMonth(this.parent.plan, this.datePicker.calendar.get(2));
        SettingsPlan.setYear(this.parent.plan, this.datePicker.calendar.get(1));
        TextView f_dunno_what = (TextView)this.parent.plan.findViewById(R.id.startdataview);
        f_dunno_what.setTypeface(this.parent.typeface);
        Calendar f_another_calendar = Calendar.getInstance();
        Date f_date = f_another_calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The stored date is today's, formatted as "yyyy-MM-dd", not the picked one.
        PreferencesHolder.getDatabase(SettingsPlan.getContext(this.parent.plan)).setLastAccountDate(dateFormat.format(f_date));
        f_another_calendar.set(SettingsPlan.getYear(this.parent.plan), SettingsPlan.getMonth(this.parent.plan), SettingsPlan.getDay(this.parent.plan), 0, 0);
        // move to 23:59 of the chosen day
        f_another_calendar.add(Calendar.MINUTE, 1439);
        // The pattern comes from FontUtils for the plan's context and carries no time, so the
        // label appends a literal 23:59.
        String f_minute_2 = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlan.getContext(this.parent.plan)))).format(f_another_calendar.getTime());
        f_dunno_what.setText(SettingsPlan.getContext(this.parent.plan).getString(R.string.m_tranfer_to_date) + " (" + f_minute_2 + " 23:59)");
        SettingsPlan.getDateText(this.parent.plan).setText(f_minute_2);
        SettingsPlan.getPopupWindow(this.parent.plan).dismiss();
    }
}
