/*
 * Cancel handler for the color dialog opened by SecondDialogLauncher. It does nothing, so nothing
 * is written and the preview stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class SecondDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final SecondDialogLauncher launcher;

  SecondDialogCancelListener(SecondDialogLauncher paramSecondDialogLauncher)
  {
    this.launcher = paramSecondDialogLauncher;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
