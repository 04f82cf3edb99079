/*
 * A pager title strip that sets one loaded typeface on each of its TextView children after every
 * layout pass.
 */
package com.lannoRen.components;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerTitleStrip;
import android.util.AttributeSet;
import android.widget.TextView;
import unnamed.TypefaceLoader;


public class SettingsTitle extends PagerTitleStrip {
    Context context;

    public SettingsTitle(final Context context) {
        super(context);
        this.context=context;
    }
    public SettingsTitle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Applying the font after super.onLayout covers every TextView child present at that
        // moment; the typeface is requested from TypefaceLoader again on each layout pass.
        Typeface myfont=TypefaceLoader.loadTypeface(context, "Sansation-Light.ttf");

        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof TextView)
            {
                ((TextView) getChildAt(i)).setTypeface(myfont);
            }
    }
}
