/*
 * Cancel handler for the color dialog opened by FourthDialogLauncher. It does nothing, so nothing
 * is written and the preview stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class FourthDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final FourthDialogLauncher launcher;

  FourthDialogCancelListener(FourthDialogLauncher paramFourthDialogLauncher)
  {
    this.launcher = paramFourthDialogLauncher;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
