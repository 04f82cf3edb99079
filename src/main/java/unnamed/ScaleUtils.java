/*
 * Turns the screen size into layout scale factors against a 320x480 baseline, sorts devices into
 * phone or tablet by diagonal, and converts dp and font sizes to pixels. The baseline width and
 * height come from SharedPrefs under "REW" and "REH". When a stored value reads -1, it is filled
 * from the default display, so later calls reuse the stored size.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScaleUtils {
	private static int cachedDesignWidth = 0;
	private static int cachedDesignHeight = 0;
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 480;
	
	public static float getWidthScale(Context context) {
		return getDesignWidth(context) / (float) DEFAULT_WIDTH;
	}
	
	public static float getHeightScale(Context context) {
		return getDesignHeight(context) / (float) DEFAULT_HEIGHT;
	}
	
	/**
	 * Pixels are divided by densityDpi with integer division, so each side is cut to whole inches
	 * before the diagonal. At 1080x1920 and 480 dpi the sides are 2 and 4, giving a diagonal of
	 * about 4.47, so the device is not a tablet.
	 */
	public static boolean isTablet( Context context ) {
		Display display = getDisplay(context);		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics( metrics );
		
        int widthInches = metrics.widthPixels/metrics.densityDpi;
        int heightInches = metrics.heightPixels/metrics.densityDpi;
        double diagonalInches = Math.sqrt((widthInches*widthInches) + (heightInches*heightInches));
        if (diagonalInches >= 5.0) {
            return true;
        }
        
        return false;
	}
	
	/**
	 * Below the 5-inch diagonal, a device counts as a phone only when its stored width is at least
	 * the 320-pixel baseline.
	 */
	public static boolean isPhone( Context context ) {
		Display display = getDisplay(context);		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics( metrics );
		
        int widthInches = metrics.widthPixels/metrics.densityDpi;
        int heightInches = metrics.heightPixels/metrics.densityDpi;
        double diagonalInches = Math.sqrt((widthInches*widthInches) + (heightInches*heightInches));
        if (diagonalInches >= 5.0) {
        	return false;
        }
        
        if (diagonalInches < 5.0) {
            return  getWidthScale(context.getApplicationContext()) >= 1;
        }
        
        return false;
	}

	public static int getDesignWidth(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		cachedDesignWidth = prefs.getInt("REW");
		if( cachedDesignWidth == -1 ) {
			cachedDesignWidth = getDisplay(context).getWidth();
			// The size is stored only when the display reports a positive width, so a zero width
			// is fetched again on the next call.
			if( cachedDesignWidth > 0 ) prefs.putInt("REW", cachedDesignWidth);
		}
		return cachedDesignWidth;
	}
	
	private static int getDesignHeight(Context context) {
		SharedPrefs prefs = new SharedPrefs(context);
		cachedDesignHeight = prefs.getInt("REH");
		if( cachedDesignHeight == -1 ) {
			cachedDesignHeight = getDisplay(context).getHeight();
			if( cachedDesignHeight > 0 ) prefs.putInt("REH", cachedDesignHeight);
		}
		return cachedDesignHeight;
	}
	
	private static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}
	
	public static int getDefaultPadding(Context context) {
		return (int) (30 * getWidthScale(context));
	}
	
	public static int scaleVertical(int value, Context context) {
		float scale = value;
		float hScale = getHeightScale(context);
		
		// A height scale between 0.5 and 0.7 gets a small boost. Above 1, only half the excess
		// counts: 1.6 becomes 1.3, so a value of 100 becomes 130.
		if (hScale >0.5f && hScale <0.7f) {
			hScale +=0.05f;			
		} else if (hScale > 1) {
			hScale = 1 + (hScale-1)/2;
		}
		
		scale *= hScale;
		return (int) scale;
	}
	
	public static int scaleHorizontal(int value, Context context) {
		float scale = value;
		scale *= getHeightScale(context);
		return (int) scale;
	}
	
	public static int dpToPx(float dp, Context context){
	    float density = context.getResources().getDisplayMetrics().density;
	    // Rounds half up: 10 dp at density 1.5 gives 15.5, which truncates to 15.
	    return (int)(dp*density+0.5f);
	}
	
	public static int toFontPx(float fontPix, Context context) {
		Display display = getDisplay(context);		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics( metrics );
		
		final float scale = metrics.density;
        // Each font unit is 16 density-scaled pixels plus a half, so at density 2 one unit gives
        // (int) 32.5 = 32.
        return (int) (fontPix * ((16 * scale) + 0.5f));
	}
}
