/*
 * Back button of the info screen, which closes it with finishAfterTransition on API 21 and above
 * and plain finish on older versions.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.lannoRen.InfoActivity;

public final class InfoBackClickListener implements View.OnClickListener {
    final InfoActivity activity;

    public InfoBackClickListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    public final void onClick(View view) {
    	if (Build.VERSION.SDK_INT >= 21)
    		activity.finishAfterTransition();
    	else
    		activity.finish();
    }
}
