/*
 * Custom view that paints a fixed grey, then the wallpaper from the top-left corner, then the
 * preview bitmap on top. setPreviewBitmap stores the bitmap and invalidates, so onDraw reruns with
 * the new image. Until a bitmap is set, only the grey is drawn.
 */
package com.elreNia.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScreenUtils;
import unnamed.ScaleUtils;

public class WidgetPreviewPanel extends View {
    private Bitmap previewBitmap;
    private Context context;

    public WidgetPreviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(160, 160, 160));

        // The wallpaper is fetched and drawn inside this branch, so it only appears once a preview
        // is set.
        if (previewBitmap != null) {

            Paint paint = new Paint();
            int w = previewBitmap.getWidth();
            int h = previewBitmap.getHeight();

            int width = ScaleUtils.getDesignWidth(context);

            WallpaperManager wm = WallpaperManager.getInstance(context);
            BitmapDrawable wallpaperDrawable = (BitmapDrawable) wm.getDrawable();
            Bitmap wallPaper = wallpaperDrawable.getBitmap();

            canvas.drawBitmap(wallPaper, 0, 0, paint);

            // Centers horizontally in the design width and vertically in a 120 dp band; e.g. width
            // 360 and w 200 give x 80, and a 240 px band with h 100 gives y 70.
            canvas.drawBitmap(previewBitmap, (width - w) / 2, (ScreenUtils.dpToPx(120.0F, context) - h) / 2, paint);

        }
    }
}
