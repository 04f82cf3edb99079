/*
 * Constant state whose newDrawable builds a DrawableWrapperKitKat from itself and the given
 * Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

final class DrawableWrapperStateKitKat extends DrawableWrapperStateBase {

	DrawableWrapperStateKitKat(final DrawableWrapperStateBase orig) {
		super(orig);
	}

	@Override
	public final Drawable newDrawable(final Resources res) {
		return new DrawableWrapperKitKat(this, res);
	}
}
