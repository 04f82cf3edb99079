/*
 * Handles the positive answer on the question popup by opening the rate popup at the same anchor
 * and then dismissing the question popup. It writes no preferences itself.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class LikeButtonListener implements View.OnClickListener {
  final Context context;
  final View anchor;
  final PopupWindow popupWindow;
  final SharedPreferences.Editor editor;

  LikeButtonListener(
      Context context,
      SharedPreferences.Editor editor,
      View anchor,
      PopupWindow popupWindow) {
    this.context = context;
    this.editor = editor;
    this.anchor = anchor;
    this.popupWindow = popupWindow;
  }

  @Override public final void onClick(View view) {
    // The same editor is handed on, so the rate popup's buttons write into the same preference
    // file.
    RatePrompt.showRatePopup(context, editor, anchor);
    popupWindow.dismiss();
  }
}
