/*
 * Handles rate later on the rate popup by storing the current time as date_reminder_pressed.
 * maybePrompt then waits the reminder delay, counted from that time, before showing the rate popup
 * again.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class RateLaterListener implements View.OnClickListener {
  final PopupWindow popupWindow;
  final SharedPreferences.Editor editor;

  RateLaterListener(SharedPreferences.Editor editor, PopupWindow popupWindow) {
    this.editor = editor;
    this.popupWindow = popupWindow;
  }

  @Override public final void onClick(View view) {
    // With a null editor nothing is stored and the popup is simply closed.
    if (editor != null) {
      editor.putLong("date_reminder_pressed", System.currentTimeMillis());
      editor.commit();
    }
    popupWindow.dismiss();
  }
}
