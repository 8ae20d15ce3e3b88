/*
 * Catches, in StaggeredGridLayoutManager's layout pass, the IndexOutOfBoundsException that
 * RecyclerView throws when adapter data and layout disagree.
 */
package android.core.compat.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager that survives RecyclerView's inconsistency error when the data
 * changes during a layout.
 */
public class RecyclerViewNoBugStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public RecyclerViewNoBugStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed; this layout pass ends early and the app keeps
            // running.
            e.printStackTrace();
        }
    }
}
