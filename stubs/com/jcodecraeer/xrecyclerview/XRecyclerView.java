package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the XRecyclerView library, which no registry here serves: a
 * RecyclerView with header views above the rows, pull-to-refresh (a downward drag at the top, or
 * refresh()) and load-more (when the last row shows), both told to its LoadingListener.
 */
public class XRecyclerView extends RecyclerView {

    private static final float PULL_DISTANCE_DP = 80;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headers = new ArrayList<>();
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private boolean loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * true: the list is complete and the last row asks for no more.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void refreshComplete() {
        loadingMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * Draws no refresh header, unlike the library, whose refresh() shows its refreshing header
     * before calling onRefresh.
     */
    public void refresh() {
        if (pullRefreshEnabled && listener != null) {
            scrollToPosition(0);
            listener.onRefresh();
        }
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Notes where a gesture starts, also when a row or a header takes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && downY >= 0 && !canScrollVertically(-1)
                && e.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            downY = -1;
            refresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter() is not overridden here, so it gives this header wrapper, unlike the
        // library, which returns the adapter passed in.
        super.setAdapter(adapter == null ? null : new WithHeaders(adapter));
    }

    /**
     * Shows the header views, then the rows of the app's adapter.
     */
    private class WithHeaders extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> rows;

        WithHeaders(Adapter<ViewHolder> rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + rows.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? -1 - position : rows.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                return new ViewHolder(headers.get(-1 - viewType)) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < headers.size()) {
                return;
            }
            rows.onBindViewHolder(holder, position - headers.size());
            // Load-more starts when the last row is bound, not from a scroll-state change as in
            // the library, and no loading footer is drawn.
            if (position == getItemCount() - 1 && loadingMoreEnabled && !noMore && !loadingMore && listener != null) {
                loadingMore = true;
                post(listener::onLoadMore);
            }
        }
    }
}
