/*
 * Exit button of the wizard: it asks the traffic service to refresh and finishes the activity only
 * when ExitCompleteCallback is called.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardActivity;

public final class ExitClickListener implements View.OnClickListener
{
    final ConfigWizardActivity activity;

    public ExitClickListener(ConfigWizardActivity configWizardActivity)
    {
        activity = configWizardActivity;
    }

    @Override
    public void onClick(View view) {
        FontUtils.getInstance().getTrafficService().refresh(activity, new ExitCompleteCallback(this));
    }
}
