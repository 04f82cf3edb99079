/*
 * Finishes the close listener's activity when notified, using finishAfterTransition on API 21 and
 * later and a plain finish on older versions.
 */
package unnamed;

import android.os.Build;

final class CloseCallback
    implements FinishCallback
{

    final WeekAppStatsCloseListener owner;

    CloseCallback(WeekAppStatsCloseListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onFinish()
    {
        if(Build.VERSION.SDK_INT >= 21)
        {
            owner.activity.finishAfterTransition();
        } else
        {
            owner.activity.finish();
        }
    }
}
