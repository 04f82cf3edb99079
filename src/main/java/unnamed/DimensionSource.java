package unnamed;

import android.content.res.Resources;

/**
 * Screen size in dp read from Resources; DimensionProvider and ScreenDpMetrics implement it.
 */
interface DimensionSource {

    int getWidth(Resources r);

    int getHeight(Resources r);

    int getMinDimension(Resources r);
}
