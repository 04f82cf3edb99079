/*
 * Constant state whose newDrawable builds a plain DrawableWrapper from itself and the given
 * Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class DrawableWrapperStateDefault extends DrawableWrapperStateBase {

	DrawableWrapperStateDefault(final DrawableWrapperStateBase orig) {
		super(orig);
	}

	@Override
	public final Drawable newDrawable(final Resources res) {
		return new DrawableWrapper(this, res);
	}
}
