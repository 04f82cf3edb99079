/*
 * Opens the date-picker popup for the plan screen, with the picker starting at the plan's stored
 * year, month and day and Sansation-Light.ttf on both buttons. Confirm goes to
 * PlanDatePickListener and cancel to PlanDatePickerCancelListener. Neither handler is given the
 * popup; it is stored on SettingsPlan instead.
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
import com.lannoRen.SettingsPlan;

import java.util.Calendar;

public final class PlanDatePickerOpenListener implements View.OnClickListener
{
	final SettingsPlan plan;
	final Typeface typeface;
	public PlanDatePickerOpenListener(SettingsPlan plan, Typeface typeface) {
		this.plan = plan;
		this.typeface = typeface;
	}


	@Override
	public final void onClick(View view)
	{
		View dialogView = ((LayoutInflater)this.plan.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.datepicker, null);
		Button yesButton = (Button)dialogView.findViewById(R.id.yes);
		Button noButton = (Button)dialogView.findViewById(R.id.no);
		DatePickerNew datePicker = (DatePickerNew)dialogView.findViewById(R.id.date_picker);
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are set, so the time fields keep the current time.
		cal.set(SettingsPlan.getYear(this.plan), SettingsPlan.getMonth(this.plan), SettingsPlan.getDay(this.plan));
		datePicker.setDate(cal);
		Context ctx = this.plan.getApplicationContext();
		Typeface typeface = TypefaceLoader.loadTypeface(ctx, "Sansation-Light.ttf");
		yesButton.setTypeface(typeface);
		noButton.setTypeface(typeface);

		Button button = yesButton;
		button.setOnClickListener(new PlanDatePickListener(this, datePicker));

		Button button1 = noButton;
		button1.setOnClickListener(new PlanDatePickerCancelListener(this));

		// The window is stored before any setup, and each later step reads it back through
		// SettingsPlan.getPopupWindow. Opening again replaces the stored reference.
		SettingsPlan.setPopupWindow(this.plan, new PopupWindow(dialogView, -2, -2));
		SettingsPlan.getPopupWindow(this.plan).setFocusable(true);
		SettingsPlan.getPopupWindow(this.plan).update();
		SettingsPlan.getPopupWindow(this.plan).setAnimationStyle(R.style.AnimationPopup);
		SettingsPlan.getPopupWindow(this.plan).showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
