/*
 * A LinearLayout that inflates a swipe-refresh container around a RecyclerView and forwards two
 * gestures to one RefreshLoadMoreListener: pull-down becomes onRefresh and scrolling to the last
 * item becomes onLoadMore. The refreshing and loadingMore flags block repeat callbacks until the
 * caller reports completion through finishRefresh or finishLoadMore. Only the (Context,
 * AttributeSet) constructor inflates and wires these views.
 */
package com.renbera.ui.list.my;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivetec.yyfenqi.R;

public class PulltoRefreshRecyclerView extends LinearLayout {
    static final int HORIZONTAL = 0;
    static final int VERTICAL = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Gates both the scroll trigger and loadMore itself, so turning it off stops load-more
     * callbacks even while the flag is clear.
     */
    private boolean pullLoadMoreEnable = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private RefreshLoadMoreListener refreshLoadMoreListener;

    public PulltoRefreshRecyclerView(Context context) {
        super(context);
    }

    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.pulltorefresh_recyclerview, this,
                        true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.all_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items, showing position 19 passes 19 >= 19 and starts a load.
                // On an empty list, findLastVisibleItemPosition gives -1, which also passes -1 >=
                // -1.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Start loading more once the last item has scrolled into view
                if (pullLoadMoreEnable && lastVisibleItem >= totalItemCount - 1) {
                    if (!loadingMore) {
                        // Set before calling loadMore and even if no listener is attached, so it
                        // stays true until finishLoadMore is called.
                        loadingMore = true;
                        loadMore();
                    }
                }
            }
        };
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Extra swipes are ignored until finishRefresh clears the flag.
                if (!refreshing) {
                    refreshing = true;
                    notifyRefresh();
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        // 0 and 1 match LinearLayoutManager's HORIZONTAL and VERTICAL constants, which is why the
        // class constants can be passed straight through.
        layoutManager.setOrientation(VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setOrientation(int orientation) {
        // The base constructor calls this before layoutManager exists.
        if (layoutManager == null) {
            return;
        }
        // Only the list's layout manager changes; the container's own LinearLayout orientation is
        // not set, and any other value falls back to vertical.
        if (orientation == HORIZONTAL || orientation == VERTICAL) {
            layoutManager.setOrientation(orientation);
        } else {
            layoutManager.setOrientation(VERTICAL);
        }
    }

    @Override
    public int getOrientation() {
        // Reports the list's direction, not the container's.
        return layoutManager.getOrientation();
    }

    public void setPullLoadMoreEnable(boolean pullLoadMoreEnable) {
        this.pullLoadMoreEnable = pullLoadMoreEnable;
    }

    public boolean getPullLoadMoreEnable() {
        return this.pullLoadMoreEnable;
    }

    public void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public boolean getPullRefreshEnable() {
        return swipeRefreshLayout.isEnabled();
    }

    /**
     * Registers the same shared scroll listener the constructor already added.
     */
    public void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void loadMore() {
        if (refreshLoadMoreListener != null && pullLoadMoreEnable) {
            refreshLoadMoreListener.onLoadMore();
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishRefresh() {
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setRefreshLoadMoreListener(RefreshLoadMoreListener listener) {
        this.refreshLoadMoreListener = listener;
    }

    /**
     * A direct call reaches the listener without setting the refreshing flag or showing the
     * spinner.
     */
    public void notifyRefresh() {
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, leaving any earlier adapter in place.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public interface RefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
