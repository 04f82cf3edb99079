/*
 * Extends DrawableCompatJellybeanImpl and calls the Drawable's own layout-direction methods
 * directly. wrap here returns its argument unwrapped, and every other operation is inherited
 * unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class DrawableCompatApi17Impl extends DrawableCompatJellybeanImpl {

	DrawableCompatApi17Impl() {
	}

	@Override
	public final boolean setLayoutDirection(final Drawable drawable, final int layoutDirection) {
		return drawable.setLayoutDirection(layoutDirection);
	}

	@Override
	public final int getLayoutDirection(final Drawable drawable) {
		return drawable.getLayoutDirection();
	}

	@Override
	public final Drawable wrap(final Drawable drawable) {
		return drawable;
	}
}
