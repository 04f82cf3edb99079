/*
 * Forwards hotspot, tint, theme, color-filter and themed inflation calls straight to the
 * Drawable's own methods, on top of the KitKat behavior it extends. Every override here except
 * wrap is final. As a result, DrawableCompatApi17Impl can change only wrap and the two
 * layout-direction methods. wrap now uses DrawableWrapperJellybean for drawables that are not
 * tint-aware.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.TintAwareDrawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class DrawableCompatJellybeanImpl extends DrawableCompatKitKatImpl {

	DrawableCompatJellybeanImpl() {
	}

	@Override
	public final void setHotspot(final Drawable drawable, final float x, final float y) {
		drawable.setHotspot(x, y);
	}

	@Override
	public final void setHotspotBounds(final Drawable drawable, final int left, final int top,
			final int right, final int bottom) {
		drawable.setHotspotBounds(left, top, right, bottom);
	}

	/**
	 * Unlike the base version, every drawable is tinted directly, whether or not it is tint-aware.
	 * The same holds for setTintList and setTintMode.
	 */
	@Override
	public final void setTint(final Drawable drawable, final int tint) {
		drawable.setTint(tint);
	}

	@Override
	public final void setTintList(final Drawable drawable, final ColorStateList tint) {
		drawable.setTintList(tint);
	}

	@Override
	public final void setTintMode(final Drawable drawable, final PorterDuff.Mode tintMode) {
		drawable.setTintMode(tintMode);
	}

	@Override
	public Drawable wrap(final Drawable drawable) {
		return drawable instanceof TintAwareDrawable ? drawable : new DrawableWrapperJellybean(
				drawable);
	}

	@Override
	public final void applyTheme(final Drawable drawable, final Resources.Theme t) {
		drawable.applyTheme(t);
	}

	@Override
	public final boolean canApplyTheme(final Drawable drawable) {
		return drawable.canApplyTheme();
	}

	/**
	 * Returns the filter actually set on the drawable, which is null when none is set.
	 */
	@Override
	public final ColorFilter getColorFilter(final Drawable drawable) {
		return drawable.getColorFilter();
	}

	/**
	 * Passes the theme t through, so unlike the base version the theme reaches the drawable during
	 * inflation.
	 */
	@Override
	public final void inflate(final Drawable drawable, final Resources r,
			final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme t)
			throws XmlPullParserException, IOException {
		drawable.inflate(r, parser, attrs, t);
	}
}
