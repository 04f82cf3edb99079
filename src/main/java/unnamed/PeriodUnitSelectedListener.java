package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.ConfigWizardActivity;
import com.lannoRen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The wizard's twin of BillingPeriodSelectListener: recomputes the billing-period end label when
 * the period unit changes. The length field must hold an integer; PeriodTextWatcher keeps it from
 * being empty.
 */
public final class PeriodUnitSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ConfigWizardActivity activity;
    public PeriodUnitSelectedListener(ConfigWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(ConfigWizardActivity.getYear(this.activity), ConfigWizardActivity.getMonth(this.activity), ConfigWizardActivity.getDay(this.activity), 23, 59);
        UsageUnits.addPeriod(calendar, Integer.valueOf(ConfigWizardActivity.getPeriodLengthEdit(this.activity).getText().toString()), position);
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.activity));
        ConfigWizardActivity.getBillingTitleView(this.activity).setText(this.activity.getString(R.string.statistics_billing_title) + " (" + sdf.format(calendar.getTime()) + " 23:59)");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
