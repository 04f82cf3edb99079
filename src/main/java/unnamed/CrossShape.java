/*
 * Draws a plus sign as two rectangles of thickness 2*halfThickness. The vertical bar reuses the
 * horizontal bar's coordinates with x and y swapped, so the arms cross at the centre only when
 * that centre is at (centerY, centerY).
 */
package unnamed;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public final class CrossShape extends Shape {

    final AddFloatingActionButton button;
    final float startX;
    final float centerY;
    final float halfThickness;
    final float length;

    public CrossShape(AddFloatingActionButton button, final float startX, final float centerY, final float halfThickness, final float length) {
        this.button = button;
        this.startX = startX;
        this.centerY = centerY;
        this.halfThickness = halfThickness;
        this.length = length;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Example: startX 4, centerY 10, halfThickness 1, length 20 gives (4,9)-(16,11) here and
        // (9,4)-(11,16) on the next line.
        canvas.drawRect(this.startX, this.centerY - this.halfThickness, this.length - this.startX, this.centerY + this.halfThickness, paint);
        canvas.drawRect(this.centerY - this.halfThickness, this.startX, this.centerY + this.halfThickness, this.length - this.startX, paint);
    }
}
