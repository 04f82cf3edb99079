/*
 * Opens a popup over the button asking whether to reset the data plan. Its warning text names the
 * stored "KMCOD" amount and the end date of the current period. That date comes from the "KLRP"
 * day and the "KLRPU" value when LicenseChecker reports a licence, and otherwise from day 30 and
 * 0. The popup is kept on the fragment through setPopupWindow. The OK and cancel listeners receive
 * this listener, which gives them the fragment; OK also gets the preferences and both rollover
 * values.
 */
package unnamed;

import com.getbase.floatingactionbutton.FloatingActionButton;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.PlanFragment;
import com.lannoRen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class PlanResetClickListener implements View.OnClickListener {
    final PlanFragment fragment;
    final FloatingActionButton button;

    public PlanResetClickListener(PlanFragment fragment, FloatingActionButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // The actions menu collapses before the popup opens over the button.
        fragment.actionsMenu.collapse();
        Context context = fragment.getActivity().getApplicationContext();
        fragment.getActivity();
        final View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.plan_reset, null);
        TextView m_Title = (TextView) view.findViewById(R.id.m_title);
        TextView m_Title2 = (TextView) view.findViewById(R.id.m_elapsed_title);
        // warning and m_Title2 are the same view, so the warning text replaces that view's title
        // and the view also gets the font.
        TextView warning = (TextView) view.findViewById(R.id.m_elapsed_title);
        SharedPrefs mPrefs = new SharedPrefs(fragment.getActivity().getApplicationContext());
        final int rollover_day = mPrefs.getInt("KLRP");
        final int rollover_time = mPrefs.getInt("KLRPU");
        long rollover_value = mPrefs.getLong("KMCOD");
        UnitEntry dataUsage2 = UsageUnits.toSizeUnit(rollover_value);
        // Starts at now. setPeriodEnd's result isn't used, and the message reads currentDay
        // afterwards, so the call adjusts this Calendar in place.
        Calendar currentDay = Calendar.getInstance();
        if (new LicenseChecker(fragment.getActivity()).isLicensed()) {
            UsageUnits.setPeriodEnd(currentDay, rollover_day, rollover_time);
        } else {
            UsageUnits.setPeriodEnd(currentDay, 30, 0);
        }
        // The text is the reset message, the amount's label and unit name, a comma, and then the
        // period end formatted with the pattern from FontUtils.getDateFormat.
        warning.setText((fragment.getString(R.string.reset_plan_text) + " " + dataUsage2.label + " " + dataUsage2.unit.getName()) + ", " + new SimpleDateFormat(FontUtils.getDateFormat(fragment.getActivity())).format(currentDay.getTime()));
        Button bOk = (Button) view.findViewById(R.id.yes);
        Button bNo = (Button) view.findViewById(R.id.no);
        Typeface sansation = TypefaceLoader.loadTypeface(fragment.getActivity().getApplicationContext(),
                "Sansation-Light.ttf");
        m_Title.setTypeface(sansation);
        m_Title2.setTypeface(sansation);
        bOk.setTypeface(sansation);
        bNo.setTypeface(sansation);
        // -2 is WRAP_CONTENT for width and height. The popup is stored on the fragment rather than
        // held in a local variable.
        PlanFragment.setPopupWindow(fragment, new PopupWindow(view, -2, -2));
        PlanFragment.getPopupWindow(fragment).setFocusable(true);
        PlanFragment.getPopupWindow(fragment).update();
        bOk.setOnClickListener(new PlanResetApplyListener(this, mPrefs, rollover_day, rollover_time));
        bNo.setOnClickListener(new PlanDismissClickListener(this));
        PlanFragment.getPopupWindow(fragment).setAnimationStyle(R.style.AnimationPopup);
        // 17 is Gravity.CENTER, which centres the popup in the window of the button with no
        // offset.
        PlanFragment.getPopupWindow(fragment).showAtLocation(button, 17, 0, 0);
        PlanFragment.getPopupWindow(fragment).showAtLocation(button, 17, 0, 0);
    }
}
