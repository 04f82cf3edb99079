package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Bitmap helpers of the widget renderers and the application lists: scaling an icon to a given
 * size, and the final step of every widget image, a copy of the drawn bitmap with rounded
 * corners.
 */
public final class BitmapUtils {

	/**
	 * Corner radius of a widget image, in dp.
	 */
	private static final float CORNER_RADIUS_DP = 8f;

	private BitmapUtils() {
	}

	/**
	 * Returns the bitmap scaled to width x height pixels (filtered).
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Returns a copy of the bitmap, same size, whose corners are cut round (transparent outside a
	 * rounded rectangle of CORNER_RADIUS_DP). The source is left unchanged.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, Context context) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float radius = ScaleUtils.dpToPx(CORNER_RADIUS_DP, context);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
