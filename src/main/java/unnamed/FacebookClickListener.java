package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannoRen.InfoActivity;

/**
 * Facebook button of the info screen: opens the facebook page in the browser. The address is a placeholder.
 */
public final class FacebookClickListener implements View.OnClickListener {
    final InfoActivity activity;

    public FacebookClickListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.example/datacounter")));
    }
}
