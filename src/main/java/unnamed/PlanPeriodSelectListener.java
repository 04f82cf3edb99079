/*
 * Keeps the plan's unit spinners in step. When position 1 is picked here and the limit-unit
 * spinner is at position 0, the used-unit spinner is reset to position 0; any other combination
 * changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.SettingsPlan;

public final class PlanPeriodSelectListener implements AdapterView.OnItemSelectedListener
{
	final SettingsPlan plan;
	public PlanPeriodSelectListener(SettingsPlan plan) {
		this.plan = plan;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
	{
		if (pos==1) {
			if (SettingsPlan.getLimitUnitSpinner(this.plan).getSelectedItemPosition()==0) {
				SettingsPlan.getUsedUnitSpinner(this.plan).setSelection(0);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {	}

}
