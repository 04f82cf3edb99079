/*
 * Forwards auto-mirroring to the wrapped drawable and inherits state jumping. Through createState,
 * rebuilt copies become DrawableWrapperKitKat instances.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

@TargetApi(19)
class DrawableWrapperKitKat extends DrawableWrapperHoneycomb {

	DrawableWrapperKitKat(Drawable drawable) {
		super(drawable);
	}

	DrawableWrapperKitKat(DrawableWrapperStateBase state, Resources resources) {
		super(state, resources);
	}

	@Override
	public void setAutoMirrored(final boolean mirrored) {
		wrappedDrawable.setAutoMirrored(mirrored);
	}

	@Override
	public boolean isAutoMirrored() {
		return wrappedDrawable.isAutoMirrored();
	}

	/**
	 * Overrides the Honeycomb choice. Without it, copies would be DrawableWrapperHoneycomb and
	 * would lose the auto-mirroring forwarding.
	 */
	@Override
	DrawableWrapperStateBase createState() {
		return new DrawableWrapperStateKitKat(wrapperState);
	}
}
