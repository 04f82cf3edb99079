/*
 * Handles the second response on the negative popup. It stores the current time as
 * date_reminder_pressed so the rate popup returns after the reminder delay, closes the popup,
 * shows the response toast and sends value 2 through SendRatingTask2.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

final class RatingTwoListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;
  final PopupWindow popupWindow;
  final Context context;

  RatingTwoListener(SharedPreferences.Editor editor, PopupWindow popupWindow,
      Context context) {
    this.editor = editor;
    this.popupWindow = popupWindow;
    this.context = context;
  }

  @Override public final void onClick(View view) {
    if (editor != null) {
      editor.putLong("date_reminder_pressed", System.currentTimeMillis());
      editor.commit();
    }
    popupWindow.dismiss();
    Toast.makeText(context, context.getString(RatePromptStrings.response),
        Toast.LENGTH_LONG).show();
    // A fresh thread is started for each click, so repeated clicks each send their own request.
    new Thread(new SendRatingTask2(this)).start();
  }
}
