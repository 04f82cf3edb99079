/*
 * Click handler that opens the billing screen through a PICK intent with a custom-scheme URI, then
 * closes its popup.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

final class BillingClickListener implements View.OnClickListener {
    final Context context;
    final PopupWindow window;

    BillingClickListener(Context context, PopupWindow window) {
        this.context = context;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK", Uri.parse("mainbilling://mainbilling"));
        // startActivity runs before dismiss. If no activity handles the intent, it throws and the
        // popup stays open.
        this.context.startActivity(intent);
        this.window.dismiss();
    }
}
