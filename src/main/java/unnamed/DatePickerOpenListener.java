/*
 * Opens a centred, focusable popup holding a date picker preset to the fragment's selected date,
 * with both buttons in the Sansation-Light.ttf typeface. Confirm goes to a
 * DatePickerConfirmListener and cancel to a DatePickerCancelListener. Both are given this
 * listener, for the fragment, and the popup, so they can update state and dismiss it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.R;
import com.lannoRen.SettingsGUIFragment;

import java.util.Calendar;

public final class DatePickerOpenListener implements View.OnClickListener
{
    final SettingsGUIFragment settingsFragment;
    public DatePickerOpenListener(SettingsGUIFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        Calendar calendar = Calendar.getInstance();
        Context context = this.settingsFragment.getActivity().getApplicationContext();
        this.settingsFragment.getActivity();
        // "layout_inflater" is the layout inflater service name. A width and height of -2 mean
        // wrap-content, so the popup takes the inflated layout's own size.
        View dialogView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.datepicker, null);
        PopupWindow popupWindow = new PopupWindow(dialogView, -2, -2);

        final Button yesButton = (Button)dialogView.findViewById(R.id.yes);
        final Button noButton = (Button)dialogView.findViewById(R.id.no);
        final DatePickerNew datePicker = (DatePickerNew)dialogView.findViewById(R.id.date_picker);
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, so the picker's calendar keeps the current time of
        // day.
        cal.set(SettingsGUIFragment.getSelectedYear(this.settingsFragment), SettingsGUIFragment.getSelectedMonth(this.settingsFragment), SettingsGUIFragment.getSelectedDay(this.settingsFragment));
        datePicker.setDate(cal);

        Context ctx = this.settingsFragment.getActivity().getApplicationContext();
        Typeface typeface = TypefaceLoader.loadTypeface(ctx, "Sansation-Light.ttf");
        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);

        yesButton.setOnClickListener(new DatePickerConfirmListener(this, datePicker, popupWindow));

        noButton.setOnClickListener(new DatePickerCancelListener(this, popupWindow));

        // The popup is made focusable before it is shown, then centred in the window that holds
        // the clicked view.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.AnimationPopup);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
}
