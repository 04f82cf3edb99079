/*
 * Forwards state jumps to the wrapped drawable and keeps the Honeycomb wrapper type across copies
 * made from its constant state.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

@TargetApi(11)
class DrawableWrapperHoneycomb extends DrawableWrapper {

	DrawableWrapperHoneycomb(final Drawable drawable) {
		super(drawable);
	}

	DrawableWrapperHoneycomb(final DrawableWrapperStateBase state, final Resources resources) {
		super(state, resources);
	}

	@Override
	public void jumpToCurrentState() {
		wrappedDrawable.jumpToCurrentState();
	}

	/**
	 * The state's newDrawable builds a DrawableWrapperHoneycomb, so rebuilt copies stay this
	 * subclass.
	 */
	@Override
	DrawableWrapperStateBase createState() {
		return new DrawableWrapperStateHoneycomb(wrapperState);
	}
}
