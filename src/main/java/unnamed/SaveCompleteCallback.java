/*
 * After the period settings refresh, finishes the wizard activity and starts an activity through a
 * PICK intent with a custom-scheme URI, which opens whichever activity declares a matching filter.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

final class SaveCompleteCallback implements FinishCallback {
    final WizardPeriodSaveClickListener parent;

    SaveCompleteCallback(WizardPeriodSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        parent.activity.finish();
        Intent intent = new Intent("android.intent.action.PICK", Uri.parse("confwizardplan://confwizardplan"));
        parent.activity.startActivity(intent);
    }
}
