package unnamed;

import android.view.View;

/**
 * Keeps the itemView reference that onBindViewHolder uses to look up the child views.
 */
public  final class PreviewViewHolder extends RecyclerViewHolder {
	public View itemView;
	public PreviewViewHolder(View v) {
		super(v);
		itemView=v;
	}

}
