/*
 * Builds and shows the confirmation popup for clearing all data on the advanced settings screen.
 * It inflates the resetall layout, fills in title and message, applies one loaded typeface to all
 * four text views, stores the new PopupWindow on the fragment and wires yes to
 * ResetAllConfirmListener and no to ResetAllCancelListener. Both child listeners dismiss the
 * window through the fragment's getter, so it must be stored before they run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.R;
import com.lannoRen.SettingsAdvancedFragment;

public final class ResetAllClickListener implements View.OnClickListener {
    final SettingsAdvancedFragment fragment;

    public ResetAllClickListener(SettingsAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LayoutInflater layoutInflater
                = (LayoutInflater) SettingsAdvancedFragment.getContext(fragment).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fragment.getActivity();
        // Inflated with a null parent because the view becomes the PopupWindow's own content, not
        // part of the fragment's layout.
        View popupView = layoutInflater.inflate(R.layout.resetall, null);
        TextView titleTextView = (TextView) popupView.findViewById(R.id.m_title);
        titleTextView.setText(R.string.info_title_msg);
        TextView dialog_message = (TextView) popupView.findViewById(R.id.m_elapsed_title);
        dialog_message.setText(R.string.settings_clear_msg);

        Button yesButton = (Button) popupView.findViewById(R.id.yes);
        Button noButton = (Button) popupView.findViewById(R.id.no);
        Typeface TextTypeface = TypefaceLoader.loadTypeface(SettingsAdvancedFragment.getContext(fragment), "Sansation-Light.ttf");
        titleTextView.setTypeface(TextTypeface);
        dialog_message.setTypeface(TextTypeface);
        yesButton.setTypeface(TextTypeface);
        noButton.setTypeface(TextTypeface);
        // Creating the PopupWindow
        SettingsAdvancedFragment.setPopupWindow(fragment, new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Focusable lets the popup take input ahead of the screen behind it; update applies the
        // change to the window.
        SettingsAdvancedFragment.getPopupWindow(fragment).setFocusable(true);
        SettingsAdvancedFragment.getPopupWindow(fragment).update();

        //clicking listener
        yesButton.setOnClickListener(new ResetAllConfirmListener(this));
        noButton.setOnClickListener(new ResetAllCancelListener(this));

        SettingsAdvancedFragment.getPopupWindow(fragment).setAnimationStyle(R.style.AnimationPopup);
        // The clear button serves only as the anchor for its window; Gravity.CENTER with zero
        // offsets centres the popup on screen.
        SettingsAdvancedFragment.getPopupWindow(fragment).showAtLocation(SettingsAdvancedFragment.getClearButton(fragment), Gravity.CENTER, 0, 0);

    }
}
