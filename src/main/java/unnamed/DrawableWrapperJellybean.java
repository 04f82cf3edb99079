package unnamed;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;

/**
 * The wrapper that DrawableCompatJellybeanImpl.wrap hands out; it keeps the KitKat wrapper's
 * forwarding and tint handling.
 */
@TargetApi(21)
class DrawableWrapperJellybean extends DrawableWrapperKitKat {

	DrawableWrapperJellybean(final Drawable drawable) {
		super(drawable);
	}
}
