/*
 * Cancel button handler for the date-picker popup built by DatePickerOpenListener. It only
 * dismisses the window and leaves the fragment's selected date untouched.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class DatePickerCancelListener implements View.OnClickListener
{
    final DatePickerOpenListener owner;
    final PopupWindow window;
    DatePickerCancelListener(DatePickerOpenListener owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void onClick(View view)
    {
        this.window.dismiss();
    }
}
