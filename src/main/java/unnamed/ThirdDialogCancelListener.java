/*
 * Cancel handler for the color dialog opened by ThirdDialogLauncher. It does nothing, so nothing
 * is written and the preview stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class ThirdDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final ThirdDialogLauncher launcher;

  ThirdDialogCancelListener(ThirdDialogLauncher paramThirdDialogLauncher)
  {
    this.launcher = paramThirdDialogLauncher;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
