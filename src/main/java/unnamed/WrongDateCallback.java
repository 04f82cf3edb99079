/*
 * Runs after the traffic refresh started by the save button and decides how the SettingsPlanWifi
 * activity ends. If 23:59 on the chosen day has passed, it shows a confirmation popup: its yes
 * button saves and closes, and its no button only dismisses the popup. Otherwise it closes the
 * activity straight away, since a date still ahead was saved by the click listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannoRen.R;
import com.lannoRen.SettingsPlanWifi;

import java.util.Calendar;
import java.util.Date;

final class WrongDateCallback implements FinishCallback {
    final PlanWifiSaveClickListener parent;

    WrongDateCallback(final PlanWifiSaveClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onFinish() {

        // Seconds and milliseconds still come from the current time, so the comparison is against
        // 23:59 plus the current seconds of the chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlanWifi.getYear(this.parent.wifi), SettingsPlanWifi.getMonth(this.parent.wifi), SettingsPlanWifi.getDay(this.parent.wifi), 23, 59);
        // the chosen date has already passed: ask before saving
        if (calendar.getTimeInMillis() < (new Date()).getTime()) {
            LayoutInflater layoutInflater = (LayoutInflater) this.parent.wifi.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with a null root because the popup view has no parent yet.
            @SuppressLint("inflateParams") View popView = layoutInflater.inflate(R.layout.plan_wrong_date, null);
            TextView mTitle = (TextView) popView.findViewById(R.id.m_title);
            TextView mTitle2 = (TextView) popView.findViewById(R.id.m_elapsed_title);
            Button yesBtn = (Button) popView.findViewById(R.id.yes);
            Button noBtn = (Button) popView.findViewById(R.id.no);

            Typeface typeface = TypefaceLoader.loadTypeface(this.parent.wifi.getApplicationContext(), "Sansation-Light.ttf");
            mTitle.setTypeface(typeface);
            mTitle2.setTypeface(typeface);
            yesBtn.setTypeface(typeface);
            noBtn.setTypeface(typeface);

            // This popup replaces the one the activity holds, so WrongDateYesCallback and
            // WrongDateNoListener dismiss this one through the same getter.
            SettingsPlanWifi.setPopupWindow(this.parent.wifi, new PopupWindow(popView, -2, -2));
            SettingsPlanWifi.getPopupWindow(this.parent.wifi).setFocusable(true);
            SettingsPlanWifi.getPopupWindow(this.parent.wifi).update();
            yesBtn.setOnClickListener(new WrongDateYesListener(this));

            noBtn.setOnClickListener(new WrongDateNoListener(this));

            SettingsPlanWifi.getPopupWindow(this.parent.wifi).setAnimationStyle(R.style.AnimationPopup);
            // The popup is anchored on the save button's window and centred on screen.
            SettingsPlanWifi.getPopupWindow(this.parent.wifi).showAtLocation(SettingsPlanWifi.getSaveButton(this.parent.wifi), Gravity.CENTER, 0, 0);

        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // finishAfterTransition requires API 21; older versions use finish.
                this.parent.wifi.finishAfterTransition();
            } else {
                this.parent.wifi.finish();
            }
    }
}
