package com.lannoRen.testing;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for Robolectric's ShadowWallpaperManager, which cannot load on SDK 35 (it names SDK 36 types): the home screen's wallpaper is a plain picture of the screen's size. */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    @Implementation
    protected Drawable getDrawable() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        Bitmap b = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 90, 60));
        return new BitmapDrawable(Resources.getSystem(), b);
    }
}
