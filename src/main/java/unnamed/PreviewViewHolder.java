/*
 * Holds one preview row's root view; the adapter looks up the image and label inside it on every
 * bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public  final class PreviewViewHolder extends RecyclerView.ViewHolder {
	public View itemView;
	public PreviewViewHolder(View v) {
		super(v);
		itemView=v;
	}

}
