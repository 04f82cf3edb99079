/*
 * Recomputes the billing-period end label when the spinner it listens to changes. It starts from
 * the fragment's selected day at 23:59, applies the repeat count from the edit field and the new
 * position, and writes the formatted date into the limit-period text view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.R;
import com.lannoRen.SettingsGUIFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class BillingPeriodSelectListener implements AdapterView.OnItemSelectedListener
{
    final SettingsGUIFragment settingsFragment;
    public BillingPeriodSelectListener(SettingsGUIFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i2, long l2)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsGUIFragment.getSelectedYear(this.settingsFragment), SettingsGUIFragment.getSelectedMonth(this.settingsFragment), SettingsGUIFragment.getSelectedDay(this.settingsFragment), 23, 59);
        // The fresh position i2 goes where BillingTextWatcher passes the repeat-unit spinner's
        // position. Integer.valueOf relies on the repeat field not being empty, which
        // BillingTextWatcher enforces by replacing empty text with "1".
        UsageUnits.addPeriod(calendar, Integer.valueOf(SettingsGUIFragment.getLimitTimeRepeatEdit(this.settingsFragment).getText().toString()), i2);
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.settingsFragment.getActivity()));//format the period end date for display
        String currentDateandTime = sdf.format(calendar.getTime());
        SettingsGUIFragment.getLimitPeriodTextView(this.settingsFragment).setText(this.settingsFragment.getString(R.string.statistics_billing_title) + " (" +  currentDateandTime + " 23:59)");
     }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }

}
