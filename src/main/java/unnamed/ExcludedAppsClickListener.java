/*
 * Opens the excluded applications picker with an ACTION_PICK intent and a custom URI, started from
 * the advanced settings fragment itself with no transition.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannoRen.SettingsAdvancedFragment;

public final class ExcludedAppsClickListener implements View.OnClickListener {
    final SettingsAdvancedFragment fragment;

    public ExcludedAppsClickListener(SettingsAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("lightapplications://lightexcluded"));
        fragment.startActivity(intent);
    }
}
