/*
 * Save button of the plan screen. It saves the plan only when 23:59 of the chosen day is still
 * ahead, then always refreshes traffic and lets PlanWrongDateCallback either warn about a past
 * date or close the screen.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lannoRen.SettingsPlan;

import java.util.Calendar;
import java.util.Date;

public final class SettingsPlanSaveClickListener implements View.OnClickListener {
	final SettingsPlan plan;
	public SettingsPlanSaveClickListener(SettingsPlan plan) {
		this.plan = plan;
	}

	@Override
	public final void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(SettingsPlan.getYear(this.plan), SettingsPlan.getMonth(this.plan), SettingsPlan.getDay(this.plan), 23, 59);
		if (calendar.getTimeInMillis()>new Date().getTime()) {
			SettingsPlan.saveSettings(this.plan);
		}

		FontUtils.getInstance().getTrafficService().refresh((Context) this.plan, new PlanWrongDateCallback(this));
	}

}
