package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lannoRen.AppFragment;

/**
 * Quick-return header of the Apps page: the panel (date label and spinners) slides up out of view
 * while the list scrolls down, slides back while it scrolls up, and is fully shown at the top.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final AppFragment fragment;
    final LinearLayoutManager layoutManager;
    final LinearLayout panel;

    public RecyclerScrollListener(AppFragment fragment, LinearLayoutManager layoutManager, LinearLayout panel) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        this.panel = panel;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float y = panel.getTranslationY() - dy;
        if (y < -panel.getHeight()) {
            y = -panel.getHeight();
        }
        if (y > 0 || layoutManager.findFirstVisibleItemPosition() <= 0) {
            y = 0;
        }
        panel.setTranslationY(y);
    }
}
