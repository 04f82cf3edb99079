/*
 * Cancel button of the wizard's start-date popup: the picked date is left unapplied, and the owner
 * is held but not read here.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup without writing any wizard state.
 */
final class WizardDatePickerCancelListener implements View.OnClickListener {
    final WizardOwner owner;
    final PopupWindow popup;

    WizardDatePickerCancelListener(WizardOwner owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
