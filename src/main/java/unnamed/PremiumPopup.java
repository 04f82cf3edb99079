/*
 * Inflates the premium offer layout and applies the Sansation-Light typeface to both titles and
 * both buttons. It then shows the layout as a focusable popup centred over the anchor's window.
 * Yes opens the billing screen; no just closes the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lannoRen.R;

public final class PremiumPopup {
    public static void show(Context context, View anchor) {
        LayoutInflater inflater = (LayoutInflater)context.getApplicationContext().getSystemService("layout_inflater");
        View popupView = inflater.inflate(LayoutIds.propopup, null);
        TextView titleView = (TextView)popupView.findViewById(ViewIds.m_title);
        TextView elapsedTitleView = (TextView)popupView.findViewById(ViewIds.m_elapsed_title);
        Button yesButton = (Button)popupView.findViewById(ViewIds.yes);
        Button noButton = (Button)popupView.findViewById(ViewIds.no);
        Typeface typeface = TypefaceLoader.loadTypeface(context.getApplicationContext(), "Sansation-Light.ttf");
        titleView.setTypeface(typeface);
        elapsedTitleView.setTypeface(typeface);
        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the inflated layout.
        PopupWindow window = new PopupWindow(popupView, -2, -2);
        window.setFocusable(true);
        window.update();
        yesButton.setOnClickListener(new BillingClickListener(context, window));
        noButton.setOnClickListener(new PremiumPopupDismissListener(window));
        window.setAnimationStyle(R.style.AnimationPopup);
        // Gravity 17 is CENTER, so with zero offsets the popup sits in the middle of the anchor's
        // window.
        window.showAtLocation(anchor, 17, 0, 0);
    }
}
