/*
 * Runs once the traffic refresh from SettingsPlanSaveClickListener completes, and decides how the
 * plan screen ends. If the chosen day's end has already passed, it shows a centred popup over the
 * save button: yes leads to PlanWrongDateOkListener and no to PlanWrongDateCancelListener.
 * Otherwise it closes the screen directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.R;
import com.lannoRen.SettingsPlan;

import java.util.Calendar;
import java.util.Date;

final class PlanWrongDateCallback implements FinishCallback
{
    final SettingsPlanSaveClickListener owner;
    PlanWrongDateCallback(SettingsPlanSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish()
    {
        Calendar calendar = Calendar.getInstance();
        // The end is 23:59 of the chosen day, the same moment SettingsPlanSaveClickListener
        // checked.
        calendar.set(SettingsPlan.getYear(this.owner.plan), SettingsPlan.getMonth(this.owner.plan), SettingsPlan.getDay(this.owner.plan), 23, 59);
        // The clock is read when the callback runs, not at the click. For example, a plan day of
        // yesterday ends at yesterday 23:59 and takes the popup branch, while a plan day of today
        // closes the screen.
        if (calendar.getTimeInMillis()<new Date().getTime()) {
            LayoutInflater layoutInflater = (LayoutInflater)this.owner.plan.getApplicationContext().getSystemService("layout_inflater");
            final View dialogView = layoutInflater.inflate(R.layout.plan_wrong_date, null);
            final TextView mTitle=(TextView)dialogView.findViewById(R.id.m_title);
            final TextView mElapsedTitle=(TextView)dialogView.findViewById(R.id.m_elapsed_title);
            final Button yesButton=(Button)dialogView.findViewById(R.id.yes);
            final Button noButton=(Button)dialogView.findViewById(R.id.no);
            Context ctx = this.owner.plan.getApplicationContext();
            Typeface typeface = TypefaceLoader.loadTypeface(ctx, "Sansation-Light.ttf");
            mTitle.setTypeface(typeface);
            mElapsedTitle.setTypeface(typeface);
            yesButton.setTypeface(typeface);
            noButton.setTypeface(typeface);
            // The new window replaces the plan's stored popup. The yes and no paths reach it
            // through SettingsPlan.getPopupWindow, so they act on this one.
            SettingsPlan.setPopupWindow(this.owner.plan, new PopupWindow(dialogView, -2, -2));
            SettingsPlan.getPopupWindow(this.owner.plan).setFocusable(true);
            SettingsPlan.getPopupWindow(this.owner.plan).update();

            yesButton.setOnClickListener(new PlanWrongDateOkListener(this));
            noButton.setOnClickListener(new PlanWrongDateCancelListener(this));
            SettingsPlan.getPopupWindow(this.owner.plan).setAnimationStyle(R.style.AnimationPopup);
            SettingsPlan.getPopupWindow(this.owner.plan).showAtLocation(SettingsPlan.getSaveButton(this.owner.plan), Gravity.CENTER, 0, 0);

        } else {
            // No save happens here. Saving when the end is in the future is done by
            // SettingsPlanSaveClickListener before the refresh starts.
            if (Build.VERSION.SDK_INT >= 21) {
                this.owner.plan.finishAfterTransition();
            } else {
                this.owner.plan.finish();
            }
        }
    }
}
