/*
 * Handles the not-like answer on the feedback popup. It records dontshow so later maybePrompt
 * calls return early outside test mode, dismisses this popup and shows the negative rating popup
 * over the same anchor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class NotLikePopupListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;
  final PopupWindow popupWindow;
  final Context context;
  final View anchor;

  NotLikePopupListener(SharedPreferences.Editor editor, PopupWindow popupWindow, Context context,
      View anchor) {
    this.editor = editor;
    this.popupWindow = popupWindow;
    this.context = context;
    this.anchor = anchor;
  }

  @Override public final void onClick(View view) {
    // Skipped when editor is null; closing and chaining to the negative popup happen regardless.
    if (editor != null) {
      editor.putBoolean("dontshow", true);
      editor.commit();
    }
    popupWindow.dismiss();
    RatePrompt.showNegativePopup(context, editor, anchor);
  }
}
