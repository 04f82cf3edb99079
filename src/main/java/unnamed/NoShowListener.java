/*
 * Cancel handler for the rate popup. It stores dontshow as true, so maybePrompt returns without
 * prompting from then on unless test mode is on, then closes the popup.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class NoShowListener implements View.OnClickListener {
  final PopupWindow popupWindow;
  final SharedPreferences.Editor editor;

  NoShowListener(SharedPreferences.Editor editor, PopupWindow popupWindow) {
    this.editor = editor;
    this.popupWindow = popupWindow;
  }

  @Override public final void onClick(View view) {
    // With a null editor only the dismissal takes place.
    if (editor != null) {
      editor.putBoolean("dontshow", true);
      editor.commit();
    }
    popupWindow.dismiss();
  }
}
