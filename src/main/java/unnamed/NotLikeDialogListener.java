/*
 * Handles the not-like answer on the question popup. It records dontshow so maybePrompt stops
 * prompting outside test mode, dismisses the question popup and opens the negative rating popup
 * over the same anchor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

final class NotLikeDialogListener implements View.OnClickListener {
  final SharedPreferences.Editor editor;
  final PopupWindow popupWindow;
  final Context context;
  final View anchor;

  NotLikeDialogListener(SharedPreferences.Editor editor, PopupWindow popupWindow, Context context,
      View anchor) {
    this.editor = editor;
    this.popupWindow = popupWindow;
    this.context = context;
    this.anchor = anchor;
  }

  @Override public final void onClick(View view) {
    // If editor is null the flag is not written, yet the popup closes and the negative popup still
    // opens.
    if (editor != null) {
      editor.putBoolean("dontshow", true);
      editor.commit();
    }
    popupWindow.dismiss();
    RatePrompt.showNegativePopup(context, editor, anchor);
  }
}
