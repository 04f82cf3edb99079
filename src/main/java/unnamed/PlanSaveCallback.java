/*
 * Runs after the refresh requested by the plan's save button and decides how the save ends. If the
 * chosen day's 23:59 has already passed, it shows a popup: its confirm button refreshes again and
 * then saves and closes through ConfirmCallback, and its dismiss button only closes the popup.
 * Otherwise the plan screen is finished and, when FontUtils holds a view, a help popup is shown
 * over that view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.ConfigWizardPlan;
import com.lannoRen.R;

import java.util.Calendar;
import java.util.Date;

final class PlanSaveCallback implements FinishCallback {
    final PlanSaveClickListener parent;

    PlanSaveCallback(PlanSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
        Calendar instance = Calendar.getInstance();
        // E.g. a plan date of yesterday gives yesterday 23:59, which is earlier than now, so the
        // wrong-date popup opens; today's date gives a later time and skips the popup.
        instance.set(ConfigWizardPlan.getYear(parent.plan), ConfigWizardPlan.getMonth(parent.plan), ConfigWizardPlan.getDay(parent.plan), 23, 59);
        if (instance.getTimeInMillis() < new Date().getTime()) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.plan.getApplicationContext().getSystemService("layout_inflater");
            View inflate = layoutInflater.inflate(R.layout.plan_wrong_date, null);
            TextView title = (TextView) inflate.findViewById(R.id.m_title);
            TextView elapsedTitle = (TextView) inflate.findViewById(R.id.m_elapsed_title);
            Button confirm = (Button) inflate.findViewById(R.id.yes);
            Button dismiss = (Button) inflate.findViewById(R.id.no);
            Typeface sansLight = TypefaceLoader.loadTypeface(parent.plan.getApplicationContext(), "Sansation-Light.ttf");
            title.setTypeface(sansLight);
            elapsedTitle.setTypeface(sansLight);
            confirm.setTypeface(sansLight);
            dismiss.setTypeface(sansLight);
            // The popup is stored in the plan because ConfirmCallback and
            // DismissPopupClickListener dismiss it through getPopup; -2 is WRAP_CONTENT.
            ConfigWizardPlan.setPopup(parent.plan, new PopupWindow(inflate, -2, -2));
            ConfigWizardPlan.getPopup(parent.plan).setFocusable(true);
            ConfigWizardPlan.getPopup(parent.plan).update();
            confirm.setOnClickListener(new ConfirmClickListener(this));
            dismiss.setOnClickListener(new DismissPopupClickListener(this));
            ConfigWizardPlan.getPopup(parent.plan).setAnimationStyle(R.style.AnimationPopup);
            // The popup is not shown if the plan activity is finishing. Either way the method
            // returns here without finishing the plan.
            if (!parent.plan.isFinishing()) {
                ConfigWizardPlan.getPopup(parent.plan).showAtLocation(ConfigWizardPlan.getSaveButton(parent.plan), 17, 0, 0);
                return;
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= 21)
        	parent.plan.finishAfterTransition();
        else
        	parent.plan.finish();
        if (FontUtils.getInstance() != null && FontUtils.getInstance().view != null) {
            Context context = ConfigWizardPlan.getPlanContext(parent.plan);
            View view = FontUtils.getInstance().view;
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService("layout_inflater");
            // Chooses the help_blue layout when the package name equals the one written in the
            // code, and the help layout otherwise.
            View layout = context.getApplicationContext().getPackageName().equals("com.lannoRen") ? inflater.inflate(R.layout.help_blue, null) :  inflater.inflate(R.layout.help, null);
            TextView description = (TextView) layout.findViewById(R.id.swipe_finger);
            description.setText("Swipe your finger from right to left to see other screens");
            TextView title = (TextView) layout.findViewById(R.id.m_elapsed_title);
            Button ok = (Button) layout.findViewById(R.id.yes);
            Typeface sansLight = TypefaceLoader.loadTypeface(context.getApplicationContext(), "Sansation-Light.ttf");
            title.setTypeface(sansLight);
            description.setTypeface(sansLight);
            title.setText("");
            ok.setTypeface(sansLight);
            // This popup is local and not stored in the plan; the OK button's DismissListener is
            // its only dismissal shown here.
            PopupWindow popup = new PopupWindow(layout, -2, -2);
            popup.setFocusable(true);
            popup.update();
            ok.setOnClickListener(new DismissListener(popup));
            popup.setAnimationStyle(R.style.AnimationPopup);
            // The check uses ActivityHolder's activity rather than the plan, which has just been
            // asked to finish, and the popup is anchored to the FontUtils view.
            if (!ActivityHolder.activity.isFinishing()) {
                popup.showAtLocation(view, 17, 0, 0);
            }
        }
    }
}
