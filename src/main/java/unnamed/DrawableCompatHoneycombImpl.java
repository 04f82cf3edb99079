/*
 * Adds real state jumping on top of the base defaults. It also makes wrap produce a
 * DrawableWrapperHoneycomb for drawables that are not tint-aware.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.TintAwareDrawable;

class DrawableCompatHoneycombImpl extends DrawableCompatBaseImpl {

	DrawableCompatHoneycombImpl() {
	}

	@Override
	public final void jumpToCurrentState(final Drawable drawable) {
		drawable.jumpToCurrentState();
	}

	@Override
	public Drawable wrap(final Drawable drawable) {
		return drawable instanceof TintAwareDrawable ? drawable : new DrawableWrapperHoneycomb(
				drawable);
	}
}
