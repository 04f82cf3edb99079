/*
 * Handles the third response on the negative popup. Unlike the first two, it stores dontshow
 * rather than a reminder time, so maybePrompt stops prompting outside test mode. It then closes
 * the popup, shows the response toast and sends value 3 on a new thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

final class RatingThreeListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;
  final PopupWindow popupWindow;
  final Context context;

  RatingThreeListener(SharedPreferences.Editor editor, PopupWindow popupWindow,
      Context context) {
    this.editor = editor;
    this.popupWindow = popupWindow;
    this.context = context;
  }

  @Override public final void onClick(View view) {
    if (editor != null) {
      editor.putBoolean("dontshow", true);
      editor.commit();
    }
    popupWindow.dismiss();
    Toast.makeText(context, context.getString(RatePromptStrings.response),
        Toast.LENGTH_LONG).show();
    // The request runs on its own thread, so the click handler never waits on the network.
    new Thread(new SendRatingTask3(this)).start();
  }
}
