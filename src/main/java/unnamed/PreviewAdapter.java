/*
 * Feeds widget style previews to a RecyclerView. Each row shows a bitmap from the list given to
 * the constructor and a label chosen by position and mode. Tapping a row starts a
 * PreviewClickListener that opens the configuration popup for that row. The adapter also serves as
 * the shared state of that popup: the listeners store the popup's controls, the widget id, the
 * tapped position, the last style name and the last rendered bitmap in its package-private fields.
 * getScale turns the font seek bar into the scale every renderer receives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elreNia.widget.ColorPanelView;
import com.elreNia.widget.WidgetPreviewPanel;

import java.util.ArrayList;

public final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Supplies both the row count and each row's image, so every bound position is a valid index.
	 */
	private ArrayList<Bitmap> previews;
	protected Button cancelButton, saveButton, standardBoldButton, backgroundColorButton, standardButton, accentuatedButton;
	/**
	 * mode is compared with "WidgetConfiguration" and "WidgetConfigurationSmall"; styleName holds
	 * the style of the last rendered preview.
	 */
	String styleName = "", mode = "";
	WidgetPreviewPanel previewPanel;
	/**
	 * Filled in by PreviewClickListener from the popup layout; render code reads each panel's
	 * color field.
	 */
	ColorPanelView standardBoldColorPanel, accentuatedColorPanel, standardColorPanel, backgroundColorPanel;
	TextView backgroundLabel;
	SeekBar backgroundSeekBar,  fontSizeSeekBar;
	Bitmap previewBitmap;
	/**
	 * widgetId is replaced from the activity's intent when a row is tapped; position is the last
	 * tapped row, set at the end of that listener's onClick.
	 */
	int position, widgetId = 0;
	Activity activity;
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the row take its layout params from the
		// RecyclerView without being added to it here.
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.widgetl_list_item, parent, false);
		PreviewViewHolder vh = new PreviewViewHolder(v);
		return vh;
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
		View itemView = viewHolder.itemView;
		Bitmap itemImage = previews.get(position);
		ImageView imageView = (ImageView) itemView.findViewById(ViewIds.preview_bitmap);
		imageView.setImageBitmap(itemImage);
		TextView textDesc = (TextView) itemView.findViewById(ViewIds.preview_desc);
		// The typeface is loaded again on every bind.
		textDesc.setTypeface(TypefaceLoader.loadTypeface(activity.getApplicationContext(),"Sansation-Light.ttf"));

		// Positions 0 to 3 have one label for WidgetConfiguration and another for every other
		// mode; 4 to 6 are labelled only in WidgetConfiguration, and other positions get no text
		// from this switch.
		switch (position) {	
		case 0:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("GSM DAY MONTH");
			} else {
				textDesc.setText("GSM");
			}
			break;
		case 1:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("ELAPSED GSM");
			} else {
				textDesc.setText("WIFI");
			}
			break;
		case 2:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("WIFI DAY MONTH");
			} else {
				textDesc.setText("PLAN");
			}
			break;
		case 3:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("GSM/WIFI");
			} else {
				textDesc.setText("BILLING");
			}
			break;
		case 4:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("PERIOD");
				
			} 
			break;
		case 5:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("PERIOD 2");
			}
				break;
		case 6:
			if (mode.equals("WidgetConfiguration")) {
				textDesc.setText("GSM/WIFI");
			}

			break;
		}
		// A new listener is attached on every bind and captures this bind's position, so a tap
		// opens the popup for the row as currently shown.
		itemView.setOnClickListener(new PreviewClickListener(this, position));

	}
	public PreviewAdapter(Activity ctx, ArrayList b,String mode) {
		activity = ctx;
		this.mode = mode;
		SharedPrefs sp = new SharedPrefs(ctx);
		
		previews=b;
	}
	// maps the font size seek bar position to a text scale factor
	public final float getScale() {
		// The steps are set one by one and are not evenly spaced: progress 3 gives 0.92f, 6 gives
		// 1.00f and 13 gives 1.25f. Any value outside 0 to 13 keeps the starting 1.0f, and
		// PreviewClickListener sets the bar's max to 13.
		float scale = 1.0f;
		if (fontSizeSeekBar.getProgress() == 0) {
			scale = 0.80f;
		} else if(fontSizeSeekBar.getProgress() == 1) {
			scale = 0.85f;
		} else if (fontSizeSeekBar.getProgress() == 2) {
			scale = 0.90f;
		} else if (fontSizeSeekBar.getProgress() == 3) {
			scale = 0.92f;
		} else if (fontSizeSeekBar.getProgress() == 4) {
			scale = 0.95f;
		} else if (fontSizeSeekBar.getProgress() == 5) {
			scale = 0.97f;
		} else if (fontSizeSeekBar.getProgress() == 6) {
			scale = 1.00f;
		} else if (fontSizeSeekBar.getProgress() == 7) {
			scale = 1.02f;
		} else if (fontSizeSeekBar.getProgress() == 8) {
			scale = 1.05f;
		} else if (fontSizeSeekBar.getProgress() == 9) {
			scale = 1.07f;
		} else if (fontSizeSeekBar.getProgress() == 10) {
			scale = 1.10f;
		} else if (fontSizeSeekBar.getProgress() == 11) {
			scale = 1.15f;
		} else if (fontSizeSeekBar.getProgress() == 12) {
			scale = 1.20f;
		} else if (fontSizeSeekBar.getProgress() == 13) {
			scale = 1.25f;
		}
		return scale;
	}
	@Override
	public final int getItemCount() {      
		// Size of the list passed in; the adapter never adds to it or removes from it.
		return previews.size();
	}


}
