/*
 * Keeps the limit period label in step with the repeat count field. It does the same end-date
 * computation as the unit spinner listener, but reads the unit from the spinner's current
 * selection instead of a callback position. Only afterTextChanged acts; the other two callbacks
 * are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannoRen.R;
import com.lannoRen.SettingsPlan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LimitPeriodTextWatcher implements TextWatcher {
    final SettingsPlan plan;

    public LimitPeriodTextWatcher(final SettingsPlan plan) {
        super();
        this.plan = plan;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An emptied field is reset to "1" so the parse below always gets a number. Clearing the
        // field therefore shows the end after one unit instead of failing to parse.
        if (SettingsPlan.getRepeatEdit(this.plan).getText().toString().equals("")) {
            SettingsPlan.getRepeatEdit(this.plan).setText("1");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlan.getYear(this.plan), SettingsPlan.getMonth(this.plan), SettingsPlan.getDay(this.plan), 23, 59);
        UsageUnits.setPeriodEnd(calendar, Integer.valueOf(SettingsPlan.getRepeatEdit(this.plan).getText().toString()).intValue(), SettingsPlan.getRepeatUnitSpinner(this.plan).getSelectedItemPosition());
        String simpleDateFormat = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlan.getContext(this.plan)))).format(calendar.getTime());
        // Without proUnlocked the computed date is discarded and the label shows a fixed marker
        // instead.
        if(!this.plan.proUnlocked) {
            plan.periodView.setText( this.plan.getString(R.string.m_limit_period) + " (PRO VERSION)"  );
        } else {
            plan.periodView.setText( this.plan.getString(R.string.m_limit_period) + " (" + simpleDateFormat + " 23:59)" );
        }
    }
}
