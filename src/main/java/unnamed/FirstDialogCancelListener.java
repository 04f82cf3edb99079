/*
 * Cancel handler for the color dialog opened by FirstDialogLauncher. It does nothing, so nothing
 * is written and the preview stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class FirstDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FirstDialogLauncher launcher;

  FirstDialogCancelListener(FirstDialogLauncher paramFirstDialogLauncher)
  {
    this.launcher = paramFirstDialogLauncher;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
