/*
 * Builds two identical bars, a header and a footer, and switches their spinner and label to match
 * the refresh and load-more states. Each bar is a centred row holding a hidden small spinner and a
 * label. The bars are created on first access and cached along with references to their two
 * children, so the change methods can run before the layout asks for the views. Header states go
 * through showHeader, while footer states set the footer directly.
 */
package com.renbera.ui.list.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Refresh view holder of a {@link BGARefreshLayout}: builds the pull-down header and the load-more
 * footer and shows the state of each. The first flag turns loading more at the bottom on, the
 * second pull-down refresh (on when not given).
 */
public class RefreshViewHolder {

    private final Context context;
    private final boolean loadingMoreEnabled;
    private final boolean pullDownRefreshEnabled;
    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerText;
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this(context, loadingMoreEnabled, true);
    }

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled, boolean pullDownRefreshEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
        this.pullDownRefreshEnabled = pullDownRefreshEnabled;
    }

    /**
     * Whether this holder lets the layout load more at the bottom.
     */
    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    boolean isPullDownRefreshEnabled() {
        return pullDownRefreshEnabled;
    }

    /**
     * Creates the header bar on the first call. The casts rely on createBar adding the spinner
     * first and the label second.
     */
    View getHeaderView() {
        if (headerView == null) {
            headerView = createBar();
            headerProgress = (ProgressBar) headerView.getChildAt(0);
            headerText = (TextView) headerView.getChildAt(1);
        }
        return headerView;
    }

    View getFooterView() {
        if (footerView == null) {
            footerView = createBar();
            footerProgress = (ProgressBar) footerView.getChildAt(0);
            footerText = (TextView) footerView.getChildAt(1);
        }
        return footerView;
    }

    void changeToPullDown() {
        showHeader(false, "下拉刷新");
    }

    void changeToReleaseRefresh() {
        showHeader(false, "释放立即刷新");
    }

    /**
     * Only the refreshing state shows the spinner; the pull-down and release states hide it.
     */
    void changeToRefreshing() {
        showHeader(true, "正在刷新...");
    }

    void changeToLoadingMore() {
        // Called for its side effect of creating the bar, so footerProgress and footerText are set
        // before they are used.
        getFooterView();
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
    }

    void changeToNoMoreData(String tip) {
        getFooterView();
        footerProgress.setVisibility(View.GONE);
        footerText.setText(tip);
    }

    private void showHeader(boolean progress, String text) {
        getHeaderView();
        headerProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        headerText.setText(text);
    }

    private LinearLayout createBar() {
        // Converts 12dp to pixels, e.g. 24px at density 2.0. The value pads the bar on all sides
        // and sets the gap between spinner and label.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Starts hidden, so a fresh bar shows only its label until a state asks for the spinner.
        progressBar.setVisibility(View.GONE);
        bar.addView(progressBar);
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        bar.addView(text);
        return bar;
    }
}
