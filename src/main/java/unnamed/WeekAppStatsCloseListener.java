/*
 * On click, asks the traffic service from FontUtils to refresh for the week stats activity,
 * passing a CloseCallback that finishes that activity once the refresh calls onFinish.
 */
package unnamed;

import android.view.View;

import com.lannoRen.WeekAppStatsActivity;

public final class WeekAppStatsCloseListener
    implements android.view.View.OnClickListener
{

    final WeekAppStatsActivity activity;

    public WeekAppStatsCloseListener(WeekAppStatsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        FontUtils.getInstance().getTrafficService().refresh(activity, new CloseCallback(this));
    }

}
