package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen width and height in dp worked out from the display metrics, for DimensionProvider.
 */
final class ResourceDimens {

    private ResourceDimens() {
    }

    static int getWidth(Resources r) {
        final DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    static int getHeight(Resources r) {
        final DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
