/*
 * Toggles an app's selected flag when its card in the excluded-apps list is tapped, and mirrors
 * the flag onto the row's checkbox. The flag lives on the same Application object held in
 * ExcludedAppsAdapter's list. Nothing here writes it to preferences.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.elreNia.base.Application;

final class ExcludedAppClickListener extends ClickableTouchListener {
    final Application application;
    final ExcludedAppsAdapter adapter;
    final CheckBox checkBox;

    ExcludedAppClickListener(ExcludedAppsAdapter adapter, Context context, final Application application, CheckBox checkBox) {
        super(context);
        this.adapter = adapter;
        this.application = application;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick() {
        // The model flips first and the checkbox copies it. The adapter cleared the box's change
        // listener at bind time, so setChecked sets off no other callback.
        application.selected = !application.selected;
        checkBox.setChecked(application.selected);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return super.onTouch(view, motionEvent);
    }


}
