/*
 * Handles the rate button on the rate popup. It opens a store URL built from a string resource
 * filled with the package name, records rateclicked so maybePrompt stops prompting outside test
 * mode, and closes the popup.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

final class RateButtonListener implements View.OnClickListener {
    final Context context;
    final PopupWindow popupWindow;
    final SharedPreferences.Editor editor;

    RateButtonListener(Context context, SharedPreferences.Editor editor, PopupWindow popupWindow) {
        this.context = context;
        this.editor = editor;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // The resource is a format pattern whose placeholder receives the package name. The
        // activity is started before the flag is written, so the flag is only stored once the
        // start call has returned.
        context.startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(RatePromptStrings.appirator_market_url),
                context.getPackageName())))
        );

        if (editor != null) {
            editor.putBoolean("rateclicked", true);
            editor.commit();
        }

        popupWindow.dismiss();
    }
}
