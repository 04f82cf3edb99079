/*
 * Finishes the wizard activity once the refresh is done, using finishAfterTransition on API 21 and
 * above and plain finish on older versions.
 */
package unnamed;

import android.os.Build;

final class ExitCompleteCallback implements FinishCallback {
    final ExitClickListener parent;

    ExitCompleteCallback(ExitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
    	if (Build.VERSION.SDK_INT >= 21)
    		parent.activity.finishAfterTransition();
    	else
    		parent.activity.finish();
    }
}
