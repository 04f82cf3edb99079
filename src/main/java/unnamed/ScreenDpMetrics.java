/*
 * Reports the screen size in dp from the current resource configuration. It gives height and
 * width, and uses the smallest screen width as the minimum dimension.
 */
package unnamed;

import android.content.res.Resources;

class ScreenDpMetrics extends DimensionProvider
{
  @Override
  public final int getHeight(Resources paramResources)
  {
    return paramResources.getConfiguration().screenHeightDp;
  }

  @Override
  public final int getMinDimension(Resources paramResources)
  {
    return paramResources.getConfiguration().smallestScreenWidthDp;
  }

  @Override
  public final int getWidth(Resources paramResources)
  {
    return paramResources.getConfiguration().screenWidthDp;
  }
}
