/*
 * Static pass-throughs that hand a drawable's layout direction to and from support-v4
 * DrawableCompat, returning its results unchanged. The private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Layout direction for DrawableCompatIcsImpl, handed on to support-v4's DrawableCompat.
 */
final class DrawableCompatIcsHelper {

	private DrawableCompatIcsHelper() {
	}

	static boolean setLayoutDirection(final Drawable drawable, final int layoutDirection) {
		return DrawableCompat.setLayoutDirection(drawable, layoutDirection);
	}

	static int getLayoutDirection(final Drawable drawable) {
		return DrawableCompat.getLayoutDirection(drawable);
	}
}
