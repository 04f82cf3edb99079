package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Adds real jumpToCurrentState and a Honeycomb wrapper; everything else stays as in the base.
 */
class DrawableCompatHoneycombImpl extends DrawableCompatBaseImpl {

	DrawableCompatHoneycombImpl() {
	}

	@Override
	public final void jumpToCurrentState(final Drawable drawable) {
		drawable.jumpToCurrentState();
	}

	@Override
	public Drawable wrap(final Drawable drawable) {
		return drawable instanceof TintableDrawable ? drawable : new DrawableWrapperHoneycomb(
				drawable);
	}
}
