package com.elreNia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small colour swatch of the widget configuration screens: it fills itself with the colour
 * chosen for one part of the widget (background, standard, standard bold or accentuated text).
 * The colour is read straight from the public field; setColor changes it and redraws.
 */
public class ColorPanelView extends View {

	/**
	 * The colour shown, as an ARGB int.
	 */
	public int color = Color.BLACK;
	private final Paint paint = new Paint();

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A grey frame keeps a white or transparent colour visible on a light background.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(color);
		canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
	}
}
