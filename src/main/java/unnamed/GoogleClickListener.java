package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannoRen.InfoActivity;

/**
 * Google button of the info screen: opens the google page in the browser. The address is a placeholder.
 */
public final class GoogleClickListener implements View.OnClickListener {
    final InfoActivity activity;

    public GoogleClickListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.example/datacounter")));
    }
}
