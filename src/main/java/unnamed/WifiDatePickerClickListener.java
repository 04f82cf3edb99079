/*
 * Opens the SettingsPlanWifi date picker as a centred popup. It inflates the picker layout, seeds
 * the picker with the stored year, month and day, and wires the yes and no buttons to the confirm
 * and cancel listeners. The popup is stored in the activity so that those listeners can dismiss it
 * later through the same getter.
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

import com.cycle.single.library.DatePickerNew;
import com.lannoRen.R;
import com.lannoRen.SettingsPlanWifi;

import java.util.Calendar;

public final class WifiDatePickerClickListener implements View.OnClickListener {
    final SettingsPlanWifi wifi;
    /**
     * Typeface applied by the confirm listener to the start-date label; the popup buttons below
     * use a separately loaded font.
     */
    final Typeface typeface;

    public WifiDatePickerClickListener(final SettingsPlanWifi wifi, Typeface typeface) {
        super();
        this.wifi = wifi;
        this.typeface = typeface;
    }

    @Override
    public final void onClick(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.wifi.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null root because a popup view has no parent yet, which is
        // why the lint warning is suppressed.
        @SuppressLint("InflateParams") View popView = layoutInflater.inflate(R.layout.datepicker, null);
        Button yesBtn = (Button) popView.findViewById(R.id.yes);
        Button noBtn = (Button) popView.findViewById(R.id.no);
        DatePickerNew datePicker = (DatePickerNew) popView.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.set(SettingsPlanWifi.getYear(this.wifi), SettingsPlanWifi.getMonth(this.wifi), SettingsPlanWifi.getDay(this.wifi));
        datePicker.setDate(calendar);
        Typeface typeface = TypefaceLoader.loadTypeface(this.wifi.getApplicationContext(), "Sansation-Light.ttf");
        yesBtn.setTypeface(typeface);
        noBtn.setTypeface(typeface);
        yesBtn.setOnClickListener(new WifiDatePickerConfirmListener(this, datePicker));
        noBtn.setOnClickListener(new WifiDatePickerCancelListener(this));
        // -2 is WRAP_CONTENT for both width and height. The new popup replaces whatever popup the
        // activity held before, and the other listeners reach it through the shared getter.
        SettingsPlanWifi.setPopupWindow(this.wifi, new PopupWindow(popView, -2, -2));
        SettingsPlanWifi.getPopupWindow(this.wifi).setFocusable(true);
        SettingsPlanWifi.getPopupWindow(this.wifi).update();
        SettingsPlanWifi.getPopupWindow(this.wifi).setAnimationStyle(R.style.AnimationPopup);
        SettingsPlanWifi.getPopupWindow(this.wifi).showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
