package unnamed;

import com.lannoRen.R;

/**
 * Holder of the drawable ids the code reads: each one is the generated R.drawable value of the
 * same name (status-bar icons, widget and app-list icons, the app icon).
 */
public final class DrawableIds {

    public static final int notificon = R.drawable.notificon;

    public static final int notificon_white = R.drawable.notificon_white;

    public static final int mobile2 = R.drawable.mobile2;

    public static final int wireless = R.drawable.wireless;

    public static final int tetheringapp = R.drawable.tetheringapp;

    public static final int ic_launcher = R.drawable.ic_launcher;

    private DrawableIds() {
    }
}
