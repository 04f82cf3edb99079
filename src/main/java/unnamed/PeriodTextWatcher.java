package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.ConfigWizardActivity;
import com.lannoRen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The wizard's twin of BillingTextWatcher: rebuilds the billing-period end label after every edit
 * of the period length. An empty field becomes "1" and a count longer than three characters keeps
 * characters 1 to 3.
 */
public final class PeriodTextWatcher implements TextWatcher
{
    final ConfigWizardActivity activity;
    public PeriodTextWatcher(ConfigWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i2, int i3, int i4)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // setText runs this watcher again with the new value.
        if (ConfigWizardActivity.getPeriodLengthEdit(this.activity).getText().toString().equals(""))
        {
            ConfigWizardActivity.getPeriodLengthEdit(this.activity).setText("1");
        }
        if (ConfigWizardActivity.getPeriodLengthEdit(this.activity).getText().toString().length() > 3)
        {
            ConfigWizardActivity.getPeriodLengthEdit(this.activity).setText(ConfigWizardActivity.getPeriodLengthEdit(this.activity).getText().subSequence(1, 4));
        }

        // The period starts at 23:59 of the chosen day and is moved forward by count x unit.
        Calendar calendar = Calendar.getInstance();
        calendar.set(ConfigWizardActivity.getYear(this.activity), ConfigWizardActivity.getMonth(this.activity), ConfigWizardActivity.getDay(this.activity), 23, 59);
        UsageUnits.addPeriod(calendar, Integer.valueOf(ConfigWizardActivity.getPeriodLengthEdit(this.activity).getText().toString()), ConfigWizardActivity.getPeriodUnitSpinner(this.activity).getSelectedItemPosition());
        SimpleDateFormat sdf = new SimpleDateFormat(FontUtils.getDateFormat(this.activity));
        ConfigWizardActivity.getBillingTitleView(this.activity).setText(this.activity.getString(R.string.statistics_billing_title) + " (" + sdf.format(calendar.getTime()) + " 23:59)");
    }
}
