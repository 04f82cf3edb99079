/*
 * Recomputes the limit period label whenever a repeat unit is picked in the spinner. It rebuilds
 * 23:59 on the SettingsPlan's stored start date and lets UsageUnits.setPeriodEnd move that by the
 * repeat count and the picked unit. It then formats the result with the date pattern from
 * FontUtils and shows it only when proUnlocked is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.R;
import com.lannoRen.SettingsPlan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LimitPeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsPlan plan;

    public LimitPeriodSpinnerListener(final SettingsPlan plan) {
        super();
        this.plan = plan;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlan.getYear(this.plan), SettingsPlan.getMonth(this.plan), SettingsPlan.getDay(this.plan), 23, 59);
        // The repeat field must hold an integer here, or Integer.valueOf throws
        // NumberFormatException. The spinner position is passed as the unit index, and the
        // calendar is formatted right after, so the label shows whatever date setPeriodEnd leaves
        // in it.
        UsageUnits.setPeriodEnd(calendar, Integer.valueOf(SettingsPlan.getRepeatEdit(this.plan).getText().toString()).intValue(), position);
        String simpleDateFormat = (new SimpleDateFormat(FontUtils.getDateFormat(SettingsPlan.getContext(this.plan)))).format(calendar.getTime());
        if(!this.plan.proUnlocked) {
            plan.periodView.setText( this.plan.getString(R.string.m_limit_period) + " (PRO VERSION)"  );
        } else {
            plan.periodView.setText( this.plan.getString(R.string.m_limit_period) + " (" + simpleDateFormat + " 23:59)" );
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
