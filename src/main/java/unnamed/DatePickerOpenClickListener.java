/*
 * Builds and shows a centered date picker popup for the plan screen. The picker starts at the
 * plan's stored date, the confirm button gets a DatePickerApplyClickListener and the cancel button
 * a DatePickerCancelClickListener. The popup is stored in the plan so those listeners can dismiss
 * it later through getPopup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.ConfigWizardPlan;
import com.lannoRen.R;

import java.util.Calendar;

public final class DatePickerOpenClickListener implements View.OnClickListener {
    final ConfigWizardPlan plan;
    /**
     * Handed to the apply listener, which sets it on the start date label; the popup's own buttons
     * use a separately loaded font.
     */
    final Typeface typeface;

    public DatePickerOpenClickListener(ConfigWizardPlan configWizardPlan, Typeface typeface) {
        plan = configWizardPlan;
        this.typeface = typeface;
    }

    @Override
    public final void onClick(View view) {
        LayoutInflater inflater = (LayoutInflater) plan.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.datepicker, null);
        Button confirm = (Button) layout.findViewById(R.id.yes);
        Button dismiss = (Button) layout.findViewById(R.id.no);
        DatePickerNew picker = (DatePickerNew) layout.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are overwritten; the time of day keeps the current clock value.
        calendar.set(ConfigWizardPlan.getYear(plan), ConfigWizardPlan.getMonth(plan), ConfigWizardPlan.getDay(plan));
        picker.setDate(calendar);
        Typeface sansLight1 = TypefaceLoader.loadTypeface(plan.getApplicationContext(), "Sansation-Light.ttf");
        confirm.setTypeface(sansLight1);
        dismiss.setTypeface(sansLight1);
        confirm.setOnClickListener(new DatePickerApplyClickListener(this, picker));
        dismiss.setOnClickListener(new DatePickerCancelClickListener(this));
        // -2 is WRAP_CONTENT for both width and height. The popup must be stored before any click,
        // because both button listeners fetch it from the plan when they are clicked.
        ConfigWizardPlan.setPopup(plan, new PopupWindow(layout, -2, -2));
        ConfigWizardPlan.getPopup(plan).setFocusable(true);
        ConfigWizardPlan.getPopup(plan).update();
        ConfigWizardPlan.getPopup(plan).setAnimationStyle(R.style.AnimationPopup);
        // Gravity value 17 is CENTER, so the popup is centered in the window that holds the
        // clicked view.
        ConfigWizardPlan.getPopup(plan).showAtLocation(view, 17, 0, 0);
    }
}
