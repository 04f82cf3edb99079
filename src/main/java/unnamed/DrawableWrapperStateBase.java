/*
 * Shared constant state for the wrapper family. It carries the tint list, the tint mode, the
 * changing configurations and the wrapped drawable's constant state. Each subclass decides which
 * wrapper type newDrawable builds.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public abstract class DrawableWrapperStateBase extends Drawable.ConstantState {

	int changingConfigurations;
	Drawable.ConstantState constantState;
	ColorStateList tintList = null;
	PorterDuff.Mode tintMode = DrawableWrapper.DEFAULT_TINT_MODE;

	/**
	 * Copy constructor. A null orig leaves the defaults: no tint list, DEFAULT_TINT_MODE and zero
	 * configurations. References such as tintList are shared, not cloned.
	 */
	DrawableWrapperStateBase(final DrawableWrapperStateBase orig) {
		if (orig != null) {
			changingConfigurations = orig.changingConfigurations;
			constantState = orig.constantState;
			tintList = orig.tintList;
			tintMode = orig.tintMode;
		}
	}

	@Override
	public Drawable newDrawable() {
		return newDrawable(null);
	}

	/**
	 * For example, 0x1 here and 0x4 from constantState give 0x5.
	 */
	@Override
	public int getChangingConfigurations() {
		return changingConfigurations
				| (constantState != null ? constantState.getChangingConfigurations() : 0);
	}

	@Override
	public abstract Drawable newDrawable(Resources res);
}
