/*
 * Drives BGARefreshLayout, with a tall ScrollView as content, through direct begin and end calls
 * and through finger drags built by drag, counting how often the Screen delegate is asked to
 * refresh or load more. The RefreshViewHolder set in setUp supplies the header, read as the
 * layout's first child, and the footer, its last child. Their visibility and the text of their
 * second child show the state, and the holder's boolean turns load more on or off. A downward drag
 * acts at the content's top and an upward one at its bottom.
 */
package com.renbera.ui.list.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pull-to-refresh layout: refreshing and loading more reach the delegate once per request and
 * end on endRefreshing / endLoadingMore; "no more data" stops load more until a refresh or endAll.
 */
@RunWith(RobolectricTestRunner.class)
public class BGARefreshLayoutTest {

    /** A screen's delegate, as the list screens implement it. */
    static class Screen implements BGARefreshLayout.BGARefreshLayoutDelegate {
        int refreshes;
        int loads;
        /**
         * The delegate's answer when asked to load more; false means no load started, which hides
         * the footer and lets the layout ask again.
         */
        boolean startsLoading = true;

        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
            refreshes++;
        }

        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
            // Counted before answering, so a refused load still counts as a request.
            loads++;
            return startsLoading;
        }
    }

    private Activity activity;
    private BGARefreshLayout layout;
    private ScrollView content;
    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new BGARefreshLayout(activity);
        content = new ScrollView(activity);
        View tall = new View(activity);
        // Much taller than the screen, so the ScrollView has a separate top and bottom to scroll
        // between.
        tall.setMinimumHeight(5000);
        content.addView(tall);
        layout.addView(content);
        layout.setRefreshViewHolder(new RefreshViewHolder(activity, true));
        layout.setDelegate(screen);
        activity.setContentView(layout);
        // Runs the first layout pass so the header and footer are in place before any drag.
        ShadowLooper.idleMainLooper();
    }

    private View header() {
        return layout.getChildAt(0);
    }

    private View footer() {
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    private static String textOf(View bar) {
        // Both bars are expected to be ViewGroups with their status TextView as second child; the
        // casts fail if that changes.
        return ((TextView) ((ViewGroup) bar).getChildAt(1)).getText().toString();
    }

    private void scrollContentToBottom() {
        // Past any real range: ScrollView clamps it to the bottom, which the asserts confirm by it
        // still scrolling up but not down.
        content.scrollTo(0, 100000);
        assertTrue(content.canScrollVertically(-1));
        assertFalse(content.canScrollVertically(1));
    }

    /** A finger put down on the layout at y = 300, moved to each given offset from there, then lifted. */
    private void drag(float... steps) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        float y = 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        float last = y;
        for (float dy : steps) {
            // Offsets count from the start point, not the previous step: drag(20, 100, 400) moves
            // to y 320, 400 and 700, and negative offsets drag upward.
            last = y + dy;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, last, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, last, 0));
    }

    @Test
    public void beginRefreshingCallsTheDelegateOnceUntilEndRefreshing() {
        layout.beginRefreshing();
        assertEquals(1, screen.refreshes);
        assertEquals(View.VISIBLE, header().getVisibility());
        assertEquals("正在刷新...", textOf(header()));

        layout.beginRefreshing();
        assertEquals("a refresh under way is not started again", 1, screen.refreshes);

        layout.endRefreshing();
        assertEquals(View.GONE, header().getVisibility());
        layout.beginRefreshing();
        assertEquals(2, screen.refreshes);
    }

    @Test
    public void pullingDownFarEnoughAtTheTopRefreshesAndAShortPullDoesNot() {
        // The farthest point, 60 below the start, is short of the refresh distance, so the release
        // starts no refresh.
        drag(20, 40, 60);
        assertEquals("a pull shorter than the refresh distance", 0, screen.refreshes);
        assertEquals(View.GONE, header().getVisibility());

        drag(20, 100, 400);
        assertEquals(1, screen.refreshes);
        assertEquals("正在刷新...", textOf(header()));
        layout.endRefreshing();

        // With the content scrolled off its top, a downward drag does not pull the header.
        content.scrollTo(0, 200);
        drag(20, 100, 400);
        assertEquals("no pull while the content is not at its top", 1, screen.refreshes);
    }

    @Test
    public void reachingTheBottomLoadsMoreOnceUntilEndLoadingMore() {
        scrollContentToBottom();

        drag(-20, -100);
        assertEquals(1, screen.loads);
        assertEquals(View.VISIBLE, footer().getVisibility());
        assertEquals("正在加载...", textOf(footer()));

        drag(-20, -100);
        assertEquals("a load under way is not started again", 1, screen.loads);
        // Back to the top to try a pull during the load, then to the bottom again for the next
        // load.
        content.scrollTo(0, 0);
        drag(20, 100, 400);
        assertEquals("no pull to refresh while loading more", 0, screen.refreshes);
        scrollContentToBottom();

        layout.endLoadingMore();
        assertEquals(View.GONE, footer().getVisibility());
        drag(-20, -100);
        assertEquals(2, screen.loads);
    }

    @Test
    public void loadMoreWaitsForTheRefreshAndIsOffWhenTheHolderSaysSo() {
        scrollContentToBottom();
        layout.beginRefreshing();
        drag(-20, -100);
        assertEquals("no load more while refreshing", 0, screen.loads);
        layout.endRefreshing();
        drag(-20, -100);
        assertEquals(1, screen.loads);
        layout.endLoadingMore();

        // A new holder with false turns load more off at once, though the content is still at its
        // bottom.
        layout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        drag(-20, -100);
        assertEquals("the holder turned load more off", 1, screen.loads);
    }

    @Test
    public void aDelegateThatStartsNoLoadHidesTheFooterAndIsAskedAgain() {
        screen.startsLoading = false;
        scrollContentToBottom();
        drag(-20, -100);
        assertEquals(1, screen.loads);
        assertEquals(View.GONE, footer().getVisibility());
        drag(-20, -100);
        assertEquals(2, screen.loads);
    }

    @Test
    public void noMoreDataStopsLoadMoreUntilEndAllOrARefresh() {
        scrollContentToBottom();
        drag(-20, -100);
        // Marking no more data before ending the load keeps the footer shown with the no-more text
        // instead of hiding it.
        layout.setNoMoreData();
        layout.endLoadingMore();
        assertEquals(View.VISIBLE, footer().getVisibility());
        assertEquals("没有更多了", textOf(footer()));

        drag(-20, -100);
        assertEquals("no load more after the last page", 1, screen.loads);
        assertEquals("没有更多了", textOf(footer()));

        // endAll clears the mark and hides the footer, so the next bottom drag loads again.
        layout.endAll();
        assertEquals(View.GONE, footer().getVisibility());
        drag(-20, -100);
        assertEquals(2, screen.loads);

        layout.setNoMoreData();
        layout.endLoadingMore();
        // A refresh cycle also clears the mark.
        layout.beginRefreshing();
        layout.endRefreshing();
        drag(-20, -100);
        assertEquals("a refresh forgets the no-more mark", 3, screen.loads);
    }
}
