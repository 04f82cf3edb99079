/*
 * Supplies screen width and height by delegating to ResourceDimens, and reports the smaller of the
 * two as the minimum dimension.
 */
package unnamed;

import android.content.res.Resources;

class DimensionProvider implements DimensionSource {

    @Override
    public int getWidth(Resources r) {
        return ResourceDimens.getWidth(r);
    }

    @Override
    public int getHeight(Resources r) {
        return ResourceDimens.getHeight(r);
    }

    @Override
    public int getMinDimension(Resources r) {
        return Math.min(ResourceDimens.getHeight(r), ResourceDimens.getWidth(r));
    }
}
