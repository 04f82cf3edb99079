package unnamed;

import android.graphics.Color;

public final class ColorUtils {

	private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

	public static int blendColors(final int dst, final int src) {

		final int srcAlpha = Color.alpha(src);
		final int dstAlpha = Color.alpha(dst);

		// Standard "over" alpha. Example: src 128, dst 128 gives 255 - 127*127/255 = 255 - 63 =
		// 192.
		final int outAlpha = 255 - ((255 - srcAlpha) * (255 - dstAlpha) / 255);
		return Color.argb(outAlpha, blendChannel(Color.red(dst), dstAlpha, Color.red(src), srcAlpha, outAlpha), blendChannel(Color.green(dst),
				dstAlpha, Color.green(src), srcAlpha, outAlpha),
				blendChannel(Color.blue(dst), dstAlpha, Color.blue(src), srcAlpha, outAlpha));
	}

	private static int blendChannel(int dst, int dstAlpha, int src, int srcAlpha, int outAlpha) {
		// dst is weighted by its full alpha and src only by what dst leaves uncovered, so dst is
		// the upper layer; outAlpha 0 returns 0 instead of dividing by zero.
		return (outAlpha == 0) ? 0 : ((dst * 255 * dstAlpha + src * srcAlpha * (255 - dstAlpha)) / (outAlpha * 255));

	}

	/**
	 * Returns the color with its alpha component replaced.
	 * 
	 * @param color
	 *            the color
	 * @param alpha
	 *            the new alpha, between 0 and 255
	 */
	public static int withAlpha(final int color, final int alpha) {
		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException("alpha must be between 0 and 255.");
		}
		// remove the alpha
		// shift the new alpha to the correct position and return
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

}
