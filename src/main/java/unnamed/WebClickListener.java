package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannoRen.InfoActivity;

/**
 * Web button of the info screen: opens the web page in the browser. The address is a placeholder.
 */
public final class WebClickListener implements View.OnClickListener {
    final InfoActivity activity;

    public WebClickListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.example/datacounter")));
    }
}
