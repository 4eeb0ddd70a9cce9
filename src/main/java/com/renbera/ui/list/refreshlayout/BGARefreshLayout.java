package com.renbera.ui.list.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh container around one content view (its first child: a ListView, RecyclerView,
 * ScrollView, WebView...). Pulling the content down past its top, or {@link #beginRefreshing()},
 * shows the header of the {@link RefreshViewHolder} holder and calls the delegate's refresh method until
 * {@link #endRefreshing()}. Reaching the bottom calls the delegate's load-more method; when that
 * returns true the footer shows until {@link #endLoadingMore()}. After {@link #setNoMoreData()}
 * reaching the bottom shows the no-more tip instead, until the next refresh or {@link #endAll()}.
 */
public class BGARefreshLayout extends LinearLayout {

    /**
     * Gets the layout's pull-down refresh and its load more at the bottom.
     */
    public interface RefreshDelegate {
        void onRefresh(BGARefreshLayout layout);

        /**
         * @return true when loading has started; the layout then waits for endLoadingMore
         */
        boolean onLoadMore(BGARefreshLayout layout);
    }

    /**
     * RefreshDelegate with onBGARefreshLayoutBegin* method names.
     */
    public interface BGARefreshLayoutDelegate extends RefreshDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout);

        @Override
        default void onRefresh(BGARefreshLayout layout) {
            onBGARefreshLayoutBeginRefreshing(layout);
        }

        @Override
        default boolean onLoadMore(BGARefreshLayout layout) {
            return onBGARefreshLayoutBeginLoadingMore(layout);
        }
    }

    /**
     * RefreshDelegate implemented either with onRefresh/onLoadMore or with
     * onBeginRefreshing/onBeginLoadingMore.
     */
    public interface Delegate extends RefreshDelegate {
        default void onBeginRefreshing(BGARefreshLayout layout) {
        }

        default boolean onBeginLoadingMore(BGARefreshLayout layout) {
            return false;
        }

        @Override
        default void onRefresh(BGARefreshLayout layout) {
            onBeginRefreshing(layout);
        }

        @Override
        default boolean onLoadMore(BGARefreshLayout layout) {
            return onBeginLoadingMore(layout);
        }
    }

    /**
     * Loads the next page itself when the bottom is reached; set with
     * setBGAAdapterAutoRefreshingListener, it is called there in place of the delegate's load more.
     */
    public interface BGAAdapterAutoRefreshingListener {
        void onAutoLoadMore();
    }

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int RELEASE_REFRESH = 2;
    private static final int REFRESHING = 3;

    private RefreshDelegate delegate;
    private BGAAdapterAutoRefreshingListener autoRefreshingListener;
    private RefreshViewHolder refreshViewHolder;
    private View headerView;
    private View footerView;
    private View customHeaderView;
    private View customFooterView;
    private View contentView;
    private int state = IDLE;
    private boolean loadingMore;
    private boolean noMoreData;
    private String noLoadMoreTip = "没有更多了";
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean pulling;
    /** Set once the bottom has been answered, so one gesture or stay at the bottom asks once. */
    private boolean bottomHandled;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Only a content that has been scrolled and can go no further down has reached
                    // its bottom.
                    if (contentView == null || !isShown()) {
                        return;
                    }
                    if (contentView.canScrollVertically(-1) && !contentView.canScrollVertically(1)) {
                        beginLoadingMore();
                    } else {
                        bottomHandled = false;
                    }
                }
            };

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The first child added (from the layout file or by code) is the content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (contentView == null) {
            setContentView(child);
        }
    }

    private void setContentView(View view) {
        contentView = view;
        // The content takes all the height the header and footer leave.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        view.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setDelegate(RefreshDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBGAAdapterAutoRefreshingListener(BGAAdapterAutoRefreshingListener listener) {
        this.autoRefreshingListener = listener;
    }

    /**
     * Replaces the header and footer with those of the given holder.
     */
    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        refreshViewHolder = holder;
        headerView = holder.getHeaderView();
        footerView = holder.getFooterView();
        detach(headerView);
        detach(footerView);
        super.addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (state == REFRESHING) {
            showHeader(LayoutParams.WRAP_CONTENT);
            holder.changeToRefreshing();
        } else {
            headerView.setVisibility(GONE);
        }
        footerView.setVisibility(GONE);
        if (loadingMore) {
            showFooter(false);
        }
    }

    /**
     * Adds a view above the content, under the refresh header. It is not made a header row of a
     * ListView content, so the list's item positions stay the adapter's positions (the pages
     * index their data with them); scrollable is accepted as the pages pass it.
     */
    public void setCustomHeaderView(View view, boolean scrollable) {
        if (customHeaderView != null) {
            removeCustom(customHeaderView);
        }
        customHeaderView = view;
        detach(view);
        super.addView(view, headerView == null ? 0 : 1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a view below the content: the list's footer view for a ListView content.
     */
    public void setCustomFooterView(View view) {
        if (customFooterView != null) {
            removeCustom(customFooterView);
        }
        customFooterView = view;
        detach(view);
        if (contentView instanceof ListView) {
            ((ListView) contentView).addFooterView(view);
        } else {
            int index = footerView == null ? getChildCount() : indexOfChild(footerView);
            super.addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows the given view in place of an AdapterView content while its adapter is empty.
     */
    public void setEmptyView(View view) {
        if (contentView instanceof AdapterView) {
            ((AdapterView<?>) contentView).setEmptyView(view);
        }
    }

    public void setNoLoadMoreTip(String tip) {
        noLoadMoreTip = tip;
        if (noMoreData && refreshViewHolder != null) {
            refreshViewHolder.changeToNoMoreData(tip);
        }
    }

    /**
     * Shows the refreshing header and calls the delegate's refresh, unless already refreshing.
     */
    public void beginRefreshing() {
        if (state == REFRESHING) {
            return;
        }
        state = REFRESHING;
        noMoreData = false;
        if (!loadingMore) {
            hideFooter();
        }
        if (refreshViewHolder != null) {
            showHeader(LayoutParams.WRAP_CONTENT);
            refreshViewHolder.changeToRefreshing();
        }
        if (delegate != null) {
            delegate.onRefresh(this);
        }
    }

    public void endRefreshing() {
        state = IDLE;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (!noMoreData) {
            hideFooter();
        }
    }

    /**
     * Marks the data as complete: load more is no longer started and the footer shows the no-more
     * tip if it is showing, until the next refresh or endAll.
     */
    public void setNoMoreData() {
        noMoreData = true;
        if (footerView != null && footerView.getVisibility() == VISIBLE) {
            showFooter(true);
        }
    }

    /**
     * Ends refreshing and loading more and forgets a no-more mark, ready for a new request.
     */
    public void endAll() {
        endRefreshing();
        loadingMore = false;
        noMoreData = false;
        hideFooter();
    }

    private void beginLoadingMore() {
        if (bottomHandled || delegate == null || loadingMore || state != IDLE || refreshViewHolder == null
                || !refreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        bottomHandled = true;
        if (noMoreData) {
            showFooter(true);
            return;
        }
        loadingMore = true;
        showFooter(false);
        if (autoRefreshingListener != null) {
            autoRefreshingListener.onAutoLoadMore();
        } else if (!delegate.onLoadMore(this)) {
            loadingMore = false;
            hideFooter();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                bottomHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPullOrLoadMore(ev.getY() - downY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                bottomHandled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling || startPullOrLoadMore(ev.getY() - downY)) {
                    // The header follows half the finger distance.
                    int distance = Math.max(0, (int) ((ev.getY() - downY) / 2));
                    showHeader(distance);
                    if (distance >= refreshDistance) {
                        state = RELEASE_REFRESH;
                        refreshViewHolder.changeToReleaseRefresh();
                    } else {
                        state = PULL_DOWN;
                        refreshViewHolder.changeToPullDown();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == RELEASE_REFRESH) {
                        state = IDLE;
                        beginRefreshing();
                    } else {
                        endRefreshing();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag down with the content at its top starts pulling (returns true); a drag up with the
     * content at its bottom starts loading more.
     */
    private boolean startPullOrLoadMore(float dy) {
        if (dy > touchSlop && canPullDown()) {
            pulling = true;
        } else if (dy < -touchSlop && contentView != null && !contentView.canScrollVertically(1)) {
            beginLoadingMore();
        }
        return pulling;
    }

    private boolean canPullDown() {
        return refreshViewHolder != null && refreshViewHolder.isPullDownRefreshEnabled()
                && (state == IDLE || state == PULL_DOWN || state == RELEASE_REFRESH) && !loadingMore
                && (contentView == null || !contentView.canScrollVertically(-1));
    }

    private void showHeader(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        headerView.setVisibility(VISIBLE);
    }

    private void showFooter(boolean noMore) {
        if (refreshViewHolder == null) {
            return;
        }
        if (noMore) {
            refreshViewHolder.changeToNoMoreData(noLoadMoreTip);
        } else {
            refreshViewHolder.changeToLoadingMore();
        }
        footerView.setVisibility(VISIBLE);
    }

    private void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    private void removeCustom(View view) {
        if (contentView instanceof ListView) {
            ListView listView = (ListView) contentView;
            listView.removeHeaderView(view);
            listView.removeFooterView(view);
        }
        if (view.getParent() == this) {
            removeView(view);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
