/*
 * Finishes the settings screen after the traffic refresh started by SettingsSaveListener. If
 * SettingsSaveListener set the GUI fragment's hasPendingChanges flag because the page list
 * changed, it first sets result RESULT_OK (-1) with a "Views_changed" extra of "true".
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.lannoRen.SettingsGUIFragment;

final class SettingsSaveCallback implements FinishCallback {
    final SettingsGUIFragment settingsFragment;
    final SettingsSaveListener owner;
    SettingsSaveCallback(SettingsSaveListener owner, SettingsGUIFragment fragment) {
        this.owner = owner;
        this.settingsFragment = fragment;
    }

    @Override
    public final void onFinish() {
        if (this.settingsFragment.hasPendingChanges) {
            Intent intent = new Intent();
            intent.putExtra("Views_changed", "true");
            this.owner.activity.setResult(-1, intent);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.owner.activity.finishAfterTransition();
        } else {
            this.owner.activity.finish();
        }
    }

}
