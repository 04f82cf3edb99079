/*
 * Saves the wizard's period settings into the activity's preferences and the database. It then
 * requests a traffic refresh whose SaveCompleteCallback finishes this screen and opens the next
 * one.
 */
package unnamed;

import android.view.View;

import com.lannoRen.ConfigWizardActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class WizardPeriodSaveClickListener implements View.OnClickListener {
    final ConfigWizardActivity activity;

    public WizardPeriodSaveClickListener(ConfigWizardActivity configWizardActivity) {
        activity = configWizardActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.prefs.putInt("KSTT", activity.typeSpinner.getSelectedItemPosition());
        Calendar calendar = Calendar.getInstance();
        // The chosen date is stored as yyyy-MM-dd, so the 23:59 time set here does not reach the
        // database.
        calendar.set(activity.year, activity.month, activity.day, 23, 59);
        Date date = calendar.getTime();
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String displayValue = dateformat.format(date);
        PreferencesHolder.getDatabase(activity.getApplicationContext()).setPeriodDate(displayValue);
        // The amount field must hold an integer string; otherwise Integer.valueOf throws
        // NumberFormatException after KSTT and the period date are already written, and no refresh
        // starts. The repeat unit is saved as the selected item id, not the position.
        activity.prefs.putInt("KLRPB", Integer.valueOf(activity.amountEdit.getText().toString()));
        activity.prefs.putInt("KLRPUB", (int) activity.repeatUnitSpinner.getSelectedItemId());
        FontUtils.getInstance().getTrafficService().refresh(activity, new SaveCompleteCallback(this));
    }
}
