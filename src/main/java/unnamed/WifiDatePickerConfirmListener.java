/*
 * Applies the date chosen in the SettingsPlanWifi date picker. It copies day, month and year from
 * the picker into the activity and records today's date in the traffic preferences. It then writes
 * the chosen day to the start-date label and the date field and closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.R;
import com.lannoRen.SettingsPlanWifi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class WifiDatePickerConfirmListener implements View.OnClickListener {
    final DatePickerNew datePicker;
    final WifiDatePickerClickListener parent;

    WifiDatePickerConfirmListener(final WifiDatePickerClickListener parent, DatePickerNew datePicker) {
        super();
        this.parent = parent;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(View view) {
        // Field 5 is DAY_OF_MONTH. The month is zero-based, so the activity keeps it as 0 to 11.
        SettingsPlanWifi.setDay(this.parent.wifi, this.datePicker.calendar.get(5));
        SettingsPlanWifi.setMonth(this.parent.wifi, this.datePicker.calendar.get(Calendar.MONTH));
        SettingsPlanWifi.setYear(this.parent.wifi, this.datePicker.calendar.get(Calendar.YEAR));
        TextView f_dunno_what = (TextView) this.parent.wifi.findViewById(R.id.startdataview);
        // This uses the typeface given to the opening listener, not the font the popup buttons
        // were loaded with.
        f_dunno_what.setTypeface(this.parent.typeface);
        Calendar f_another_calendar = Calendar.getInstance();
        Date f_date = f_another_calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TrafficPreferences trafficPreferences = PreferencesHolder.getDatabase(SettingsPlanWifi.getContext(this.parent.wifi));
        // Today, as "yyyy-MM-dd", is stored as the plan start under "MEDOFI"; the cached plan end
        // (mobileAccountDateFi) is left as it is.
        String accountDate = dateFormat.format(f_date);
        trafficPreferences.preferences.putString("MEDOFI", accountDate);
        // Setting hour and minute to 0:00 leaves seconds and milliseconds from the current time;
        // only the formatted date is used, so they do not show.
        f_another_calendar.set(SettingsPlanWifi.getYear(this.parent.wifi), SettingsPlanWifi.getMonth(this.parent.wifi), SettingsPlanWifi.getDay(this.parent.wifi), 0, 0);
        // move to 23:59 of the chosen day
        f_another_calendar.add(Calendar.MINUTE, 1439);
        // Example: picking the 5th gives 00:00 plus 1439 minutes, which is 23:59 on the 5th. The
        // label shows that date in the context's pattern, followed by a literal 23:59.
        String f_minute_2 = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlanWifi.getContext(this.parent.wifi)))).format(f_another_calendar.getTime());
        f_dunno_what.setText(SettingsPlanWifi.getContext(this.parent.wifi).getString(R.string.m_tranfer_to_date) + " (" + f_minute_2 + " 23:59)");
        SettingsPlanWifi.getDateDayPicker(this.parent.wifi).setText(f_minute_2);
        SettingsPlanWifi.getPopupWindow(this.parent.wifi).dismiss();
    }
}
