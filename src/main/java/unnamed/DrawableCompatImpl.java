/*
 * Declares the operations a compatibility implementation provides for a Drawable: state jumping,
 * hotspots, tinting, theming, inflation, auto-mirroring, layout direction, alpha, color filter and
 * wrapping. DrawableCompatBaseImpl gives defaults for all of them, and each subclass in the chain
 * overrides a subset.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

interface DrawableCompatImpl {
	void jumpToCurrentState(Drawable drawable);

	void setHotspot(Drawable drawable, float x, float y);

	void setTint(Drawable drawable, int tint);

	void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom);

	void setTintList(Drawable drawable, ColorStateList tint);

	void applyTheme(Drawable drawable, Resources.Theme t);

	/**
	 * The theme may or may not be applied, depending on the implementation that handles the call.
	 */
	void inflate(Drawable drawable, Resources r, XmlPullParser parser, AttributeSet attrs,
			Resources.Theme t) throws IOException, XmlPullParserException;

	void setTintMode(Drawable drawable, PorterDuff.Mode tintMode);

	void setAutoMirrored(Drawable drawable, boolean mirrored);

	boolean isAutoMirrored(Drawable drawable);

	boolean setLayoutDirection(Drawable drawable, int layoutDirection);

	boolean canApplyTheme(Drawable drawable);

	/**
	 * Implementations return either the argument itself or a new wrapper around it, depending on
	 * the drawable and the implementation.
	 */
	Drawable wrap(Drawable drawable);

	int getLayoutDirection(Drawable drawable);

	int getAlpha(Drawable drawable);

	ColorFilter getColorFilter(Drawable drawable);
}
