/*
 * A RecyclerView that feeds each intercept check to its own onTouchEvent but returns false, so the
 * list handles scrolling while events still go on to child views.
 */
package com.lannoRen.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context){
        super(context);
    }
    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return false;
    }
}
