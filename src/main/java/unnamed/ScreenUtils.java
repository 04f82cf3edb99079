/*
 * Reads screen size and density from the default display and resources, converts between dp, sp
 * and pixels, and sorts screens into large-layout, small-tablet and large-tablet classes. Both
 * tablet checks use the smallest side in dp, found by dividing densityDpi by the 160-dpi baseline
 * and dividing pixels by that factor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context c) {
	    Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    
		return dm.heightPixels;
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context c) {
	    Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    
		return dm.widthPixels;
	}
	
	public static int dpToPx(float dp, Context context){
	    float density=context.getResources().getDisplayMetrics().density;
	    return (int)(dp*density+0.5f);
	}
	
	public static int pxToDp(float px, Context context){
	    float density=context.getResources().getDisplayMetrics().density;
	    // This is the inverse of dpToPx and also rounds half up: 90 px at density 3 gives 30.5,
	    // stored as 30.
	    return (int)(px/density+0.5f);
	}
	
	public static int spToPx(float sp, Context context){
		// Large layouts raise the requested sp by half before the platform conversion, so 10 sp is
		// converted as 15 sp.
		if( isLargeScreen(context) ) sp *= 1.5f;
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	
	public static boolean isLargeScreen(Context context){
		// The size bits are masked out of screenLayout and compared by value, so both large and
		// xlarge layouts count.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
    public static int sizeA = 11;
    public static int sizeB = 9;
    public static int sizeC = 6;
    public static int sizeD = 9;
    public static int sizeE = 7;
    
    @SuppressWarnings("deprecation")
    public static boolean isSmallTablet(Context context) {
        Display dsp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        dsp.getMetrics(displaymetrics);

        // pixels per dp
        float dens = displaymetrics.densityDpi / 160f;
        float wi = (float) displaymetrics.widthPixels / dens;
        float hi = (float) displaymetrics.heightPixels / dens;

        float smallestWidthDp = Math.min(wi, hi);

        // Both width bounds and the density test must hold. At 1080x1920 and 480 dpi the factor is
        // 3, giving sides of 360 and 640 dp. The smallest side, 360, is in range and 480 is at
        // least 320, so the result is true.
        if ((smallestWidthDp >= 360.0f) && (smallestWidthDp < 600.0f))
            return  displaymetrics.densityDpi >= 320;

        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isLargeTablet(Context context) {
        Display dsp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        dsp.getMetrics(displaymetrics);

        // pixels per dp
        float dens = displaymetrics.densityDpi / 160f;
        float wi = (float) displaymetrics.widthPixels / dens;
        float hi = (float) displaymetrics.heightPixels / dens;

        float smallestWidthDp = Math.min(wi, hi);

        // At 1600x2560 and 320 dpi the factor is 2, so the smallest side is 800 dp and the result
        // is true.
        if (smallestWidthDp >= 600.0f)
            return true;

        return false;
    }
 }
