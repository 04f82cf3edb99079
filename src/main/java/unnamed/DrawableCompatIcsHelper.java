package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

/**
 * Layout direction for DrawableCompatIcsImpl: calls the Drawable methods by reflection, since
 * they are not public on the platform levels that use this class. A failed call gives false, or
 * -1 from getLayoutDirection.
 */
final class DrawableCompatIcsHelper {

	private DrawableCompatIcsHelper() {
	}

	static boolean setLayoutDirection(final Drawable drawable, final int layoutDirection) {
		try {
			final Method method = Drawable.class.getDeclaredMethod("setLayoutDirection", int.class);
			method.setAccessible(true);
			method.invoke(drawable, layoutDirection);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static int getLayoutDirection(final Drawable drawable) {
		try {
			final Method method = Drawable.class.getDeclaredMethod("getLayoutDirection");
			method.setAccessible(true);
			return (Integer) method.invoke(drawable);
		} catch (Exception e) {
			return -1;
		}
	}
}
