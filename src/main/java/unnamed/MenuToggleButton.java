/*
 * A floating action button whose icon is a RotatingDrawable animated by the given
 * FloatingActionsMenu. c() copies three values from the menu into inherited fields and then runs
 * the superclass's c(). a() wraps the superclass's icon, registers it with the menu and hands the
 * menu an expand animation and a collapse animation.
 */
package unnamed;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

public final class MenuToggleButton extends AddFloatingActionButton {
	
	final FloatingActionsMenu menu;
	
	public MenuToggleButton(FloatingActionsMenu menu, Context context) {
		super(context);
		this.menu = menu;
	}

	/**
	 * The three fields are assigned before super.c() runs, so they already hold the menu's values
	 * during that call.
	 */
	void c() {
		this.a = FloatingActionsMenu.a(this.menu);
		this.b = FloatingActionsMenu.b(this.menu);
		this.c = FloatingActionsMenu.c(this.menu);
		super.c();
	}

	Drawable a() {
		RotatingDrawable rotatingDrawable = new RotatingDrawable(super.a());
		FloatingActionsMenu.a(this.menu, rotatingDrawable);
		OvershootInterpolator interpolator = new OvershootInterpolator();
		// ObjectAnimator drives the "rotation" property by name, so RotatingDrawable needs a
		// matching setRotation(float). Expand turns from 0 to 135 and collapse turns from 135 back
		// to 0. Each animation passes its end value and then settles because of the shared
		// OvershootInterpolator.
		ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", new float[]{135.0F, 0.0F});
		ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", new float[]{0.0F, 135.0F});
		collapseAnimator.setInterpolator(interpolator);
		expandAnimator.setInterpolator(interpolator);
		FloatingActionsMenu.d(this.menu).play(expandAnimator);
		FloatingActionsMenu.e(this.menu).play(collapseAnimator);
		return rotatingDrawable;
	}
}
