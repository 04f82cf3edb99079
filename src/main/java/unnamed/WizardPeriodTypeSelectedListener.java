/*
 * Shows or hides the billing period controls when the period type spinner changes. Position 2
 * enables and shows the start date view, start title, billing title, period length field and unit
 * spinner; position 1 and every other position disable and hide them. The last handled position is
 * kept on the activity, so selecting the same position again does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lannoRen.ConfigWizardActivity;

public final class WizardPeriodTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ConfigWizardActivity activity;

    public WizardPeriodTypeSelectedListener(ConfigWizardActivity configWizardActivity) {
        activity = configWizardActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An unchanged position is skipped, so the first callback after setup changes nothing if
        // lastPeriodPosition already equals the spinner's starting position. E.g. moving from 2 to
        // 0 hides the controls, while 0 to 0 leaves them as they are.
        if (activity.lastPeriodPosition != position) {
            switch (position) {
                // The default branch and case 1 end in the same state; they differ only in the
                // order of two visibility calls.
                default:
                    ConfigWizardActivity.getStartDateView(activity).setEnabled(false);
                    // The start title only has its visibility changed, never its enabled state.
                    ConfigWizardActivity.getStartTitleView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getStartDateView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getBillingTitleView(activity).setEnabled(false);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setEnabled(false);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setEnabled(false);
                    ConfigWizardActivity.getBillingTitleView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setVisibility(View.GONE);
                    break;
                case 1:
                    ConfigWizardActivity.getStartDateView(activity).setEnabled(false);
                    ConfigWizardActivity.getStartDateView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getStartTitleView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getBillingTitleView(activity).setEnabled(false);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setEnabled(false);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setEnabled(false);
                    ConfigWizardActivity.getBillingTitleView(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setVisibility(View.GONE);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setVisibility(View.GONE);
                    break;
                case 2:
                    ConfigWizardActivity.getStartDateView(activity).setEnabled(true);
                    ConfigWizardActivity.getStartDateView(activity).setVisibility(View.VISIBLE);
                    ConfigWizardActivity.getStartTitleView(activity).setVisibility(View.VISIBLE);
                    ConfigWizardActivity.getBillingTitleView(activity).setEnabled(true);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setEnabled(true);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setEnabled(true);
                    ConfigWizardActivity.getBillingTitleView(activity).setVisibility(View.VISIBLE);
                    ConfigWizardActivity.getPeriodLengthEdit(activity).setVisibility(View.VISIBLE);
                    ConfigWizardActivity.getPeriodUnitSpinner(activity).setVisibility(View.VISIBLE);
                    break;
            }
            // Updated only after a real change, so it holds the position whose layout was last
            // applied here.
            activity.lastPeriodPosition = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
