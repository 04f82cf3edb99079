/*
 * Shows a vertical list of widget-style preview bitmaps drawn over the device wallpaper. onCreate
 * reads the configuration type, sets the list background to the wallpaper, then builds one
 * WidgetUnit per style from the shared colour, alpha and scale fields. Each unit is passed to a
 * renderer class whose output bitmap is collected in order. A PreviewAdapter then receives the
 * list together with the configuration type.
 */
package com.elreNia.widget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elreNia.base.WidgetUnit;
import com.lannoRen.components.MyRecycleView;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIds;
import unnamed.MobileWidgetBitmap;
import unnamed.WifiWidgetBitmap;
import unnamed.PreviewAdapter;
import unnamed.TrafficWidgetImage;
import unnamed.DatedTrafficWidgetImage;
import unnamed.SmallTrafficWidget;
import unnamed.LargeTrafficWidget;
import unnamed.CombinedWidget;
import unnamed.WifiWidget;
import unnamed.TodayWidgetImage;
import unnamed.ElapsedWidgetImage;
import unnamed.GsmWidgetImage;

// Lists previews of the widget styles; the bundle passed to onCreate carries the configuration type.

public class WidgetListBase extends Activity {

    /**
     * Set from the bundle in onCreate and selects which set of styles is rendered; it is also
     * handed to the adapter.
     */
    protected String configType;
    /**
     * Bundle key under which onCreate looks up configType.
     */
    protected String extraKey = "T";
    /**
     * The colour, alpha, stroke and scale fields below are passed unchanged to every WidgetUnit,
     * so all previews share them.
     */
    private int colorOne = Color.WHITE;
    private int colorTwo = Color.WHITE;
    private int colorThree = Color.WHITE;
    /**
     * Parsed once from the hex string into an ARGB int.
     */
    private int defaultColor = Color.parseColor("#2196f3");
    private int alpha = 100;
    private int strokeWidth = Color.WHITE;
    private float scale = 0.95f;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.widget_list);
        // savedInstanceState must be non-null and hold a string under extraKey, because
        // configType.equals is called on the result with no check.
        configType = savedInstanceState.getString(extraKey);

        MyRecycleView recyclerView = (MyRecycleView) findViewById(ViewIds.my_recycler_view);
        // The list content is fixed once the adapter is set, so the RecyclerView size does not
        // depend on its items.
        recyclerView.setHasFixedSize(true);
        Context context = getApplicationContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        // The cast requires the wallpaper drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable wallpaperDrawable = (BitmapDrawable) wm.getDrawable();
        Bitmap wallPaper = wallpaperDrawable.getBitmap();
        Drawable dw = new BitmapDrawable(getResources(), wallPaper);
        recyclerView.setBackground(dw);

        // Only this exact string selects the seven larger styles; any other value, including a
        // different case, falls through to the four smaller ones.
        if (configType.equals("WidgetConfiguration")) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();

            WidgetUnit u = new WidgetUnit("StyleDayMonthGSM12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            LargeTrafficWidget t = new LargeTrafficWidget(this, u);
            // List order here is the order of rows in the adapter, so reordering these blocks
            // reorders the previews.
            bitmaps.add(t.bitmap);

            u = new WidgetUnit("StyleElapsed12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            ElapsedWidgetImage elapsedWidgetImage = new ElapsedWidgetImage(this, u);
            bitmaps.add(elapsedWidgetImage.bitmap);

            u = new WidgetUnit("StyleDayMonthWIFI12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            TodayWidgetImage twi = new TodayWidgetImage(this, u);
            bitmaps.add(twi.bitmap);

            WidgetUnit ulong = new WidgetUnit("StyleDayMonthGSMWIFI12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            CombinedWidget combinedWidget = new CombinedWidget(this, ulong);
            // Some renderers expose their result as image and others as bitmap, so each add reads
            // the field that class provides.
            Bitmap bitMap = combinedWidget.image;
            bitmaps.add(bitMap);

            u = new WidgetUnit("StyleAccountGSMPeriod12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            DatedTrafficWidgetImage twiz = new DatedTrafficWidgetImage(this, u);
            bitmaps.add(twiz.image);

            u = new WidgetUnit("ICSStyleDayMonthGSM12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            MobileWidgetBitmap twi1 = new MobileWidgetBitmap(this, u);
            bitmaps.add(twi1.bitmap);

            u = new WidgetUnit("ICSStyleDayMonthWIFI12", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            WifiWidgetBitmap twi2 = new WifiWidgetBitmap(this, u);
            bitmaps.add(twi2.bitmap);

            RecyclerView.Adapter mAdapter = new PreviewAdapter(this, bitmaps, configType);
            recyclerView.setAdapter(mAdapter);

        } else {
            // Same pattern with the style names ending in 11, giving a four-item list.
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            WidgetUnit u = new WidgetUnit("StyleDayMonthGSM11", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            SmallTrafficWidget t = new SmallTrafficWidget(this, u);
            bitmaps.add(t.bitmap);

            u = new WidgetUnit("StyleDayMonthWIFI11", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            WifiWidget w = new WifiWidget(this, u);
            bitmaps.add(w.image);

            u = new WidgetUnit("StyleElapsedGSM11", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            GsmWidgetImage g = new GsmWidgetImage(this, u);
            bitmaps.add(g.bitmap);

            u = new WidgetUnit("StyleAccountGSM11", strokeWidth, colorOne, colorTwo, colorThree, defaultColor, alpha, scale);
            TrafficWidgetImage tra = new TrafficWidgetImage(this, u);
            bitmaps.add(tra.image);

            RecyclerView.Adapter mAdapter = new PreviewAdapter(this, bitmaps, configType);
            recyclerView.setAdapter(mAdapter);
        }
        super.onCreate(savedInstanceState);
    }

}
