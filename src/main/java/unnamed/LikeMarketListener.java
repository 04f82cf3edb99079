/*
 * Handles the positive answer on the feedback popup: it sets dontshow, opens the app's store
 * listing for this package and closes the popup. The market: link is tried first. If no activity
 * can handle it, the http store page for the same package id is opened instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

final class LikeMarketListener implements View.OnClickListener {
  final Context context;
  final PopupWindow popupWindow;
  final SharedPreferences.Editor editor;

  LikeMarketListener(
      SharedPreferences.Editor editor,
      Context context,
      PopupWindow popupWindow) {
    this.editor = editor;
    this.context = context;
    this.popupWindow = popupWindow;
  }

  @Override public final void onClick(View view) {
    if (editor != null) {
      editor.putBoolean("dontshow", true);
      editor.commit();
    }
    final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
    final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
    // NEW_DOCUMENT with MULTIPLE_TASK launches it as a separate task rather than inside this app's
    // task.
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      context.startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      // This fallback is reached only when no installed app accepts the market: scheme, for
      // example on a device without a store app.
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" +
              context.getPackageName())));
    }
    // Dismissal comes last, after the store activity has been started.
    popupWindow.dismiss();
  }
}
