/*
 * Wraps a drawable and forwards drawing, bounds, state, level, visibility, alpha and intrinsic
 * sizes to it. A separate state object holds the tint list and tint mode. Each state change
 * reapplies the tint as a PorterDuff colour filter on the wrapped drawable. The state also stores
 * the wrapped drawable's ConstantState, so a copy can be rebuilt through the two-argument
 * constructor. mutate gives the wrapper a state of its own.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.TintAwareDrawable;

/**
 * Base tint wrapper that DrawableCompatBaseImpl.wrap hands out for a drawable that cannot be tinted
 * itself: drawing, bounds, state and callbacks go to the wrapped drawable, and the tint set here
 * is applied to it as a color filter for its current state.
 */
class DrawableWrapper extends Drawable implements Drawable.Callback, TintAwareDrawable {

	static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

	DrawableWrapperStateBase wrapperState;
	Drawable wrappedDrawable;
	private boolean mutated;

	DrawableWrapper(final Drawable drawable) {
		// The state must exist before setWrappedDrawable, because that method records the
		// drawable's ConstantState in it.
		wrapperState = createState();
		setWrappedDrawable(drawable);
	}

	DrawableWrapper(final DrawableWrapperStateBase state, final Resources resources) {
		wrapperState = state;
		// This is the copy path. The wrapped drawable is rebuilt from the stored constant state,
		// with the given resources when there are any. Without a stored constant state, the copy
		// wraps nothing.
		if (state != null && state.constantState != null) {
			setWrappedDrawable(resources != null ? state.constantState.newDrawable(resources)
					: state.constantState.newDrawable());
		}
	}

	/**
	 * The state that copies of this wrapper are built from; subclasses return their own state so
	 * that copies keep the subclass.
	 */
	DrawableWrapperStateBase createState() {
		return new DrawableWrapperStateDefault(wrapperState);
	}

	final void setWrappedDrawable(final Drawable drawable) {
		if (wrappedDrawable != null) {
			// Detaches the old drawable, so its invalidations no longer reach this wrapper.
			wrappedDrawable.setCallback(null);
		}
		wrappedDrawable = drawable;
		if (drawable != null) {
			drawable.setCallback(this);
			// Brings the new drawable in line with the wrapper's visibility, state, level and
			// bounds, so a swap draws at the same size and look.
			drawable.setVisible(isVisible(), true);
			drawable.setState(getState());
			drawable.setLevel(getLevel());
			drawable.setBounds(getBounds());
			if (wrapperState != null) {
				wrapperState.constantState = drawable.getConstantState();
			}
		}
		invalidateSelf();
	}

	@Override
	public void draw(final Canvas canvas) {
		wrappedDrawable.draw(canvas);
	}

	@Override
	protected void onBoundsChange(final Rect bounds) {
		if (wrappedDrawable != null) {
			wrappedDrawable.setBounds(bounds);
		}
	}

	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations()
				| (wrapperState != null ? wrapperState.getChangingConfigurations() : 0)
				| wrappedDrawable.getChangingConfigurations();
	}

	@Override
	public void setAlpha(final int alpha) {
		wrappedDrawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		wrappedDrawable.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return wrappedDrawable.getOpacity();
	}

	@Override
	public boolean isStateful() {
		final ColorStateList tintList = wrapperState != null ? wrapperState.tintList : null;
		// The wrapper is stateful if either the tint list or the wrapped drawable varies by state.
		// For example, a tint with a pressed colour makes a plain bitmap stateful.
		return (tintList != null && tintList.isStateful()) || wrappedDrawable.isStateful();
	}

	@Override
	protected boolean onStateChange(final int[] state) {
		final boolean handled = wrappedDrawable.setState(state);
		// updateTint runs even when the wrapped drawable reports no change, because the tint
		// colour for the new state may differ.
		return updateTint(state) || handled;
	}

	@Override
	public Drawable getCurrent() {
		return wrappedDrawable.getCurrent();
	}

	@Override
	public boolean setVisible(final boolean visible, final boolean restart) {
		// The non-short-circuit | makes sure the wrapped drawable is updated too.
		return super.setVisible(visible, restart) | wrappedDrawable.setVisible(visible, restart);
	}

	@Override
	protected boolean onLevelChange(final int level) {
		return wrappedDrawable.setLevel(level);
	}

	@Override
	public int getIntrinsicWidth() {
		return wrappedDrawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return wrappedDrawable.getIntrinsicHeight();
	}

	@Override
	public boolean getPadding(final Rect padding) {
		return wrappedDrawable.getPadding(padding);
	}

	@Override
	public ConstantState getConstantState() {
		if (wrapperState != null && wrapperState.constantState != null) {
			// Refreshes the configuration mask before the state is handed out for copying.
			wrapperState.changingConfigurations = getChangingConfigurations();
			return wrapperState;
		}
		return null;
	}

	@Override
	public Drawable mutate() {
		// This runs once. The new state is built from the current one, so the tint carries over,
		// and the wrapped drawable's mutated constant state replaces the shared one.
		if (!mutated && super.mutate() == this) {
			wrapperState = createState();
			if (wrappedDrawable != null) {
				wrappedDrawable.mutate();
				wrapperState.constantState = wrappedDrawable.getConstantState();
			}
			mutated = true;
		}
		return this;
	}

	@Override
	public void setTint(final int tint) {
		setTintList(ColorStateList.valueOf(tint));
	}

	@Override
	public void setTintList(final ColorStateList tint) {
		wrapperState.tintList = tint;
		updateTint(getState());
	}

	@Override
	public void setTintMode(final PorterDuff.Mode tintMode) {
		wrapperState.tintMode = tintMode;
		updateTint(getState());
	}

	/**
	 * Puts the tint color for the given state on the wrapped drawable, or clears its filter when
	 * no tint is set. Returns true when a tint was applied.
	 */
	private boolean updateTint(final int[] state) {
		final ColorStateList tintList = wrapperState.tintList;
		final PorterDuff.Mode tintMode = wrapperState.tintMode;
		if (tintList != null && tintMode != null) {
			// A state with no entry in the list falls back to the default colour. setColorFilter
			// is this class's override, so the filter lands on the wrapped drawable.
			final int color = tintList.getColorForState(state, tintList.getDefaultColor());
			setColorFilter(new PorterDuffColorFilter(color, tintMode));
			return true;
		}
		clearColorFilter();
		return false;
	}

	@Override
	public void invalidateDrawable(final Drawable who) {
		// Callbacks from the wrapped drawable are re-raised as the wrapper's own, so the host
		// redraws and schedules against the wrapper.
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(final Drawable who, final Runnable what) {
		unscheduleSelf(what);
	}
}
