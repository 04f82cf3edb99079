package unnamed;

import android.graphics.Bitmap;

/**
 * Supplies a single Bitmap, with implementations deciding how it is produced.
 */
public interface IconProvider {
	public Bitmap getBitmap();
}
