/*
 * Constant state whose newDrawable builds a DrawableWrapperHoneycomb from itself and the given
 * Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class DrawableWrapperStateHoneycomb extends DrawableWrapperStateBase {

	DrawableWrapperStateHoneycomb(final DrawableWrapperStateBase orig) {
		super(orig);
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		return new DrawableWrapperHoneycomb(this, res);
	}
}
