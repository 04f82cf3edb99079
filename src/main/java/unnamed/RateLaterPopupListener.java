/*
 * Handles rate later on the feedback popup by saving the current time as date_reminder_pressed.
 * maybePrompt measures its reminder delay from that time before offering the rate popup again.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class RateLaterPopupListener implements View.OnClickListener {
  final PopupWindow popupWindow;
  final SharedPreferences.Editor editor;

  RateLaterPopupListener(SharedPreferences.Editor editor, PopupWindow popupWindow) {
    this.editor = editor;
    this.popupWindow = popupWindow;
  }

  @Override public final void onClick(View view) {
    // A null editor leaves preferences untouched; the popup is still dismissed.
    if (editor != null) {
      editor.putLong("date_reminder_pressed", System.currentTimeMillis());
      editor.commit();
    }
    popupWindow.dismiss();
  }
}
