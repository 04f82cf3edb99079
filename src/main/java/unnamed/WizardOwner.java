/*
 * Each click builds a fresh popup with its own picker and listeners, so nothing from an earlier
 * popup carries over to the next one.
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
import com.lannoRen.ConfigWizardActivity;
import com.lannoRen.R;

import java.util.Calendar;

/**
 * Opens the wizard's start-date picker in a centered popup, preset to the wizard's day, month and
 * year. The popup is local: DateSetClickListener and WizardDatePickerCancelListener get it to
 * dismiss it.
 */
public final class WizardOwner implements View.OnClickListener
{
    final ConfigWizardActivity activity;
    public WizardOwner(ConfigWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Context context = this.activity.getApplicationContext();
        // The layout is inflated with no parent, since the popup window holds it and no view group
        // does.
        View dialogView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datepicker, null);
        // -2 is WRAP_CONTENT.
        PopupWindow popupWindow = new PopupWindow(dialogView, -2, -2);

        Button yesButton = (Button)dialogView.findViewById(R.id.yes);
        Button noButton = (Button)dialogView.findViewById(R.id.no);
        DatePickerNew datePicker = (DatePickerNew)dialogView.findViewById(R.id.date_picker);
        Calendar cal = Calendar.getInstance();
        // Only the year, month and day are set, so the hour and minute stay those of the current
        // time.
        cal.set(ConfigWizardActivity.getYear(this.activity), ConfigWizardActivity.getMonth(this.activity), ConfigWizardActivity.getDay(this.activity));
        datePicker.setDate(cal);

        // Both buttons share the asset font, which TypefaceLoader loads once and caches.
        Typeface typeface = TypefaceLoader.loadTypeface(context, "Sansation-Light.ttf");
        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setOnClickListener(new DateSetClickListener(this, datePicker, popupWindow));
        noButton.setOnClickListener(new WizardDatePickerCancelListener(this, popupWindow));

        // Making the popup focusable lets its picker and buttons receive key input.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.AnimationPopup);
        // The popup is centered in the window of the clicked view, with no offset.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
