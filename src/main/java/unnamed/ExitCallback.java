/*
 * Finish callback that closes the activity held by its SettingsExitClickListener. It uses
 * finishAfterTransition on API 21 and above so exit transitions can run, and plain finish
 * otherwise.
 */
package unnamed;

import android.os.Build;

final class ExitCallback implements FinishCallback
{
    final SettingsExitClickListener owner;
    ExitCallback(SettingsExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish()
    {
        if (Build.VERSION.SDK_INT >= 21) {
            this.owner.activity.finishAfterTransition();
        } else {
            this.owner.activity.finish();
        }
    }
}
