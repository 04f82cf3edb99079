package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that turns a tap into onClick(): a press and a release with no movement beyond
 * the touch slop in between. Set on cards (MyCardView) that take every touch of their children.
 */
public abstract class ClickableTouchListener implements View.OnTouchListener {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean pressed;

    public ClickableTouchListener(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called once per tap, on the release.
     */
    public abstract void onClick();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                // Taking the press is what makes the release arrive here too.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    pressed = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                return true;
            default:
                return false;
        }
    }
}
