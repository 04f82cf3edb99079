/*
 * Adds direct auto-mirroring and alpha reads on top of the ICS layout-direction behavior. It also
 * makes wrap use DrawableWrapperKitKat for drawables that are not tint-aware.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.TintAwareDrawable;

class DrawableCompatKitKatImpl extends DrawableCompatIcsImpl {

	DrawableCompatKitKatImpl() {
	}

	@Override
	public final void setAutoMirrored(final Drawable drawable, final boolean mirrored) {
		drawable.setAutoMirrored(mirrored);
	}

	@Override
	public final boolean isAutoMirrored(final Drawable drawable) {
		return drawable.isAutoMirrored();
	}

	@Override
	public Drawable wrap(final Drawable drawable) {
		return drawable instanceof TintAwareDrawable ? drawable : new DrawableWrapperKitKat(drawable);
	}

	/**
	 * Replaces the base default of 0 with the drawable's real alpha.
	 */
	@Override
	public final int getAlpha(final Drawable drawable) {
		return drawable.getAlpha();
	}
}
