/*
 * Applies a picked date on the wizard's period screen. The picker's date goes into the activity's
 * day, month and year, and today's date is recorded as the last account date. The chosen day at
 * 23:59 fills the start date view and start title, and the end of one billing period after it,
 * built from the period length field and unit spinner, fills the billing title before the popup
 * passed in is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.ConfigWizardActivity;
import com.lannoRen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateSetClickListener implements View.OnClickListener {
    final WizardOwner owner;
    final DatePickerNew picker;
    final PopupWindow popup;

    DateSetClickListener(WizardOwner owner, DatePickerNew datePickerNew, PopupWindow popupWindow) {
        this.owner = owner;
        picker = datePickerNew;
        popup = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        // The activity is reached through the WizardOwner, and the popup is held directly rather
        // than looked up from the activity.
        ConfigWizardActivity.setDay(owner.activity, picker.calendar.get(Calendar.DAY_OF_MONTH));
        ConfigWizardActivity.setMonth(owner.activity, picker.calendar.get(Calendar.MONTH));
        ConfigWizardActivity.setYear(owner.activity, picker.calendar.get(Calendar.YEAR));
        Calendar calendar = Calendar.getInstance();
        String strTC1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        PreferencesHolder.getDatabase(owner.activity).setLastAccountDate(strTC1);
        // Starting from 00:00 and adding 1439 minutes gives 23:59 of the chosen day. The same
        // calendar is then passed to UsageUnits.addPeriod, so the start text is formatted before
        // that call.
        calendar.set(ConfigWizardActivity.getYear(owner.activity), ConfigWizardActivity.getMonth(owner.activity), ConfigWizardActivity.getDay(owner.activity), 0, 0);
        // move to 23:59 of the chosen day
        calendar.add(Calendar.MINUTE, 1439);
        DateFormat dateFormat = new SimpleDateFormat(FontUtils.getDateFormat(owner.activity));
        String strTC2 = dateFormat.format(calendar.getTime());
        ConfigWizardActivity.getStartDateView(owner.activity).setText(strTC2);
        ConfigWizardActivity.getStartTitleView(owner.activity).setText(owner.activity.getString(R.string.m_date_period_account) + " (" + strTC2 + ")");
        // The period length field must hold an integer string; otherwise Integer.valueOf throws
        // NumberFormatException, and neither the billing title update nor the popup dismissal
        // runs. The unit is passed as the spinner position.
        UsageUnits.addPeriod(calendar, Integer.valueOf(ConfigWizardActivity.getPeriodLengthEdit(owner.activity).getText().toString()), ConfigWizardActivity.getPeriodUnitSpinner(owner.activity).getSelectedItemPosition());
        strTC1 = new SimpleDateFormat(FontUtils.getDateFormat(owner.activity)).format(calendar.getTime());
        ConfigWizardActivity.getBillingTitleView(owner.activity).setText(owner.activity.getString(R.string.statistics_billing_title) + " (" + strTC1 + " 23:59)");
        popup.dismiss();
    }
}
