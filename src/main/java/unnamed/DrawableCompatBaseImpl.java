/*
 * Supplies the lowest level of the DrawableCompatImpl contract, which each subclass in the chain
 * refines. Most operations are no-ops or return fixed defaults (false, 0 or null), so callers get
 * a harmless answer when nothing more capable is available. Tinting reaches the drawable only when
 * it implements TintAwareDrawable. wrap puts any other drawable inside a DrawableWrapper.
 * Inflation drops the theme argument.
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

class DrawableCompatBaseImpl implements DrawableCompatImpl {

	DrawableCompatBaseImpl() {
	}

	@Override
	public void jumpToCurrentState(final Drawable drawable) {
	}

	@Override
	public void setAutoMirrored(final Drawable drawable, final boolean mirrored) {
	}

	/**
	 * Always false at this level, since setAutoMirrored above stores nothing.
	 */
	@Override
	public boolean isAutoMirrored(final Drawable drawable) {
		return false;
	}

	@Override
	public void setHotspot(final Drawable drawable, final float x, final float y) {
	}

	@Override
	public void setHotspotBounds(final Drawable drawable, final int left, final int top,
			final int right, final int bottom) {
	}

	/**
	 * A drawable that does not implement TintAwareDrawable is left untinted without any error. The
	 * same rule holds for setTintList and setTintMode below.
	 */
	@Override
	public void setTint(final Drawable drawable, final int tint) {
		if (drawable instanceof TintAwareDrawable) {
			((TintAwareDrawable) drawable).setTint(tint);
		}
	}

	@Override
	public void setTintList(final Drawable drawable, final ColorStateList tint) {
		if (drawable instanceof TintAwareDrawable) {
			((TintAwareDrawable) drawable).setTintList(tint);
		}
	}

	@Override
	public void setTintMode(final Drawable drawable, final PorterDuff.Mode tintMode) {
		if (drawable instanceof TintAwareDrawable) {
			((TintAwareDrawable) drawable).setTintMode(tintMode);
		}
	}

	/**
	 * A tint-aware drawable comes back as the same instance. Any other drawable gets a new
	 * DrawableWrapper on every call.
	 */
	@Override
	public Drawable wrap(final Drawable drawable) {
		return drawable instanceof TintAwareDrawable ? drawable : new DrawableWrapper(drawable);
	}

	@Override
	public boolean setLayoutDirection(final Drawable drawable, final int layoutDirection) {
		// Do nothing, return failure
		return false;
	}

	/**
	 * Reports 0 whatever direction the drawable really has, consistent with setLayoutDirection
	 * reporting failure.
	 */
	@Override
	public int getLayoutDirection(final Drawable drawable) {
		return 0;
	}

	/**
	 * Returns 0 rather than the drawable's real alpha, so a caller here cannot tell full
	 * transparency from no support.
	 */
	@Override
	public int getAlpha(final Drawable drawable) {
		return 0;
	}

	@Override
	public void applyTheme(final Drawable drawable, final Resources.Theme t) {
	}

	@Override
	public boolean canApplyTheme(final Drawable drawable) {
		return false;
	}

	/**
	 * No filter is reported, even if one was set on the drawable.
	 */
	@Override
	public ColorFilter getColorFilter(final Drawable drawable) {
		return null;
	}

	@Override
	public void inflate(final Drawable drawable, final Resources r, final XmlPullParser parser,
			final AttributeSet attrs, final Resources.Theme t) throws XmlPullParserException,
			IOException {
		// The theme t is not passed on; the three-argument Drawable.inflate is used, so no theme
		// reaches the drawable at this level.
		drawable.inflate(r, parser, attrs);
	}
}
