/*
 * Holds one row view for AppUsageAdapter in a public field that hides the superclass itemView with
 * the same view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public AppViewHolder(View view) {
        super(view);
        this.itemView = view;

    }
}
