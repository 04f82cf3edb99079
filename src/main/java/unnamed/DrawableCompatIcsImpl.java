/*
 * Routes getting and setting the layout direction through DrawableCompatIcsHelper and inherits
 * everything else from DrawableCompatHoneycombImpl.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCompatIcsImpl extends DrawableCompatHoneycombImpl {

	DrawableCompatIcsImpl() {
	}

	@Override
	public boolean setLayoutDirection(final Drawable drawable, final int layoutDirection) {
		return DrawableCompatIcsHelper.setLayoutDirection(drawable, layoutDirection);
	}

	@Override
	public int getLayoutDirection(final Drawable drawable) {
		// For example, a helper result of -1 becomes 0, while a result of 1 is returned as 1.
		final int result = DrawableCompatIcsHelper.getLayoutDirection(drawable);
		// A negative result means the call failed; default to 0 (LTR)
		return result < 0 ? 0 : result;
	}
}
