/*
 * Applies the date chosen in the plan screen's date picker popup. The picker's day, month and year
 * are copied into the plan, today's date is stored as the last account date, and the chosen day is
 * shown at 23:59 in the app's date format on two views before the popup stored in the plan is
 * dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.ConfigWizardPlan;
import com.lannoRen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DatePickerApplyClickListener implements View.OnClickListener {
    final DatePickerNew picker;
    final DatePickerOpenClickListener opener;

    DatePickerApplyClickListener(DatePickerOpenClickListener opener ,DatePickerNew picker) {
        this.opener = opener;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // Month is the zero-based Calendar value, which is the form calendar.set expects.
        ConfigWizardPlan.setDay(opener.plan, picker.calendar.get(Calendar.DAY_OF_MONTH));
        ConfigWizardPlan.setMonth(opener.plan, picker.calendar.get(Calendar.MONTH));
        ConfigWizardPlan.setYear(opener.plan, picker.calendar.get(Calendar.YEAR));
        TextView startDataView = (TextView) opener.plan.findViewById(R.id.startdataview);
        startDataView.setTypeface(opener.typeface);
        Calendar calendar = Calendar.getInstance();
        String strTC1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        // This stores today's date in yyyy-MM-dd, not the picked one.
        PreferencesHolder.getDatabase(ConfigWizardPlan.getPlanContext(opener.plan)).setLastAccountDate(strTC1);
        // Hour and minute are reset to 00:00; adding 1439 minutes (24 × 60 − 1) then lands on
        // 23:59 of the same day, e.g. 5 March 00:00 + 1439 min = 5 March 23:59.
        calendar.set(ConfigWizardPlan.getYear(opener.plan), ConfigWizardPlan.getMonth(opener.plan), ConfigWizardPlan.getDay(opener.plan), 0, 0);
        // move to 23:59 of the chosen day
        calendar.add(Calendar.MINUTE, 1439);
        DateFormat dateFormat = new SimpleDateFormat(FontUtils.getDateFormat(ConfigWizardPlan.getPlanContext(opener.plan)));
        strTC1 = dateFormat.format(calendar.getTime());
        // The label appends a literal 23:59 after the formatted date rather than formatting the
        // time from the calendar.
        startDataView.setText(ConfigWizardPlan.getPlanContext(opener.plan).getString(R.string.m_tranfer_to_date) + " (" + strTC1 + " 23:59)");
        ConfigWizardPlan.getStartDateView(opener.plan).setText(strTC1);
        ConfigWizardPlan.getPopup(opener.plan).dismiss();
    }
}
