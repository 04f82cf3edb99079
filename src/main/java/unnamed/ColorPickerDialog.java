package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour chooser of the widget configuration screens: an AlertDialog whose content is a
 * palette of colour swatches, opened at a given colour. The caller prepares the palette, adds its
 * own Ok and Cancel buttons (setButton / setButton2) and, on Ok, reads the chosen colour from the
 * palette (colorPicker).
 */
public final class ColorPickerDialog extends AlertDialog {

	public final Palette colorPicker;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		colorPicker = new Palette(context, initialColor);
		setView(colorPicker);
	}

	/**
	 * A grid of swatches: twelve hues in a light, a full and a dark shade, and a row of greys from
	 * white to black, above a strip that shows the current colour. A touch on a swatch makes its
	 * colour the current one; until then the current colour is the one the dialog was opened at.
	 */
	public static final class Palette extends View {
		private static final int COLUMNS = 12;
		private static final int ROWS = 4;
		private final int[] swatches = new int[COLUMNS * ROWS];
		private final Paint paint = new Paint();
		private int color;
		private int selected = -1;

		Palette(Context context, int initialColor) {
			super(context);
			color = initialColor;
		}

		/**
		 * Fills the swatch table and marks the swatch equal to the current colour, if any.
		 */
		public void prepare() {
			float[][] shades = { { 0.4f, 1f }, { 1f, 1f }, { 1f, 0.6f } };
			for (int row = 0; row < shades.length; row++) {
				for (int col = 0; col < COLUMNS; col++) {
					swatches[row * COLUMNS + col] = Color.HSVToColor(new float[] { col * 30f, shades[row][0], shades[row][1] });
				}
			}
			for (int col = 0; col < COLUMNS; col++) {
				int grey = 255 - col * 255 / (COLUMNS - 1);
				swatches[(ROWS - 1) * COLUMNS + col] = Color.rgb(grey, grey, grey);
			}
			selected = -1;
			for (int i = 0; i < swatches.length; i++) {
				if (swatches[i] == color) {
					selected = i;
				}
			}
			invalidate();
		}

		/**
		 * The current colour (opaque for a picked swatch).
		 */
		public int getColor() {
			return color;
		}

		private int cellSize() {
			return Math.max(1, getWidth() / COLUMNS);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (width == 0) {
				width = (int) (COLUMNS * 32 * getResources().getDisplayMetrics().density);
			}
			int cell = width / COLUMNS;
			setMeasuredDimension(width, cell * (ROWS + 1));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int cell = cellSize();
			paint.setStyle(Paint.Style.FILL);
			// A grey grid between the swatches keeps the white one visible.
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(0, 0, COLUMNS * cell, ROWS * cell, paint);
			for (int i = 0; i < swatches.length; i++) {
				int left = (i % COLUMNS) * cell;
				int top = (i / COLUMNS) * cell;
				paint.setColor(swatches[i]);
				canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, paint);
			}
			paint.setColor(color);
			canvas.drawRect(0, ROWS * cell + 4, getWidth(), (ROWS + 1) * cell, paint);
			if (selected >= 0) {
				int left = (selected % COLUMNS) * cell;
				int top = (selected / COLUMNS) * cell;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(Color.BLACK);
				canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, paint);
				paint.setColor(Color.WHITE);
				canvas.drawRect(left + 4, top + 4, left + cell - 4, top + cell - 4, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int cell = cellSize();
			int col = (int) (event.getX() / cell);
			int row = (int) (event.getY() / cell);
			if (col >= 0 && col < COLUMNS && row >= 0 && row < ROWS) {
				selected = row * COLUMNS + col;
				color = swatches[selected];
				invalidate();
			}
			return true;
		}
	}
}
