/*
 * Checks with Robolectric that BaseActivity and BaseFragment fill annotated view fields and wire
 * annotated click methods by the time the page is created. Page covers the activity path with
 * ViewInject and InjectView fields and an OnClick method. Part covers the fragment path with
 * BindView and ClickEvent in their value, id, array and raw-number forms. Each click method
 * appends a tag to its page's clicks list, so a test can compare the list's text with the order of
 * its taps.
 */
package com.brivetec.yyfenqi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.InjectView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The base classes bind annotated fields and click methods, private ones and every id form included. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    /**
     * The layout must hold num1 and num2, because the bound fields are looked up among the views
     * of this content layout.
     */
    @ContentView(R.layout.activity_guide)
    public static class Page extends BaseActivity {
        @ViewInject(R.id.num1)
        private TextView first;
        @InjectView(R.id.num2)
        private TextView second;
        /**
         * Package-visible so the tests can read it; each handler appends exactly one tag per call,
         * so the list records the taps in order.
         */
        final List<String> clicks = new ArrayList<>();

        /**
         * The method is private, so a passing test shows that private handlers are reached too.
         */
        @OnClick(R.id.num1)
        private void onFirst(View v) {
            clicks.add("first");
        }

        @Override
        public Activity getActivity() {
            return this;
        }

        @Override
        public BaseActivity getBaseActivity() {
            return this;
        }
    }

    @LayoutId(R.layout.home_activity_html5)
    public static class Part extends BaseFragment {
        @BindView(R.id.search_text)
        private TextView search;
        /**
         * This is the named id form, next to the value form on search; the field is
         * package-private rather than private.
         */
        @BindView(id = R.id.find_title)
        View title;
        final List<String> clicks = new ArrayList<>();

        /**
         * One method is bound to two ids through the array form, so a tap on either view records
         * "either".
         */
        @ClickEvent(value = {R.id.search_text, R.id.find_title})
        private void onEither(View v) {
            clicks.add("either");
        }

        @ClickEvent(id = R.id.h5_back)
        public void onBack(View v) {
            clicks.add("back");
        }

        /**
         * This is the raw integer form of an id instead of an R constant; the fragment test
         * expects a tap on the view found by R.id.share to arrive here.
         */
        @ClickEvent(value = 2131755191)
        private void share(View v) {
            clicks.add("share");
        }
    }

    @Test
    public void activityBindsFieldsAndClicksInsideOnCreate() {
        // setup() takes the activity through create, start and resume, so the binding done at
        // creation is finished before the asserts run.
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // assertSame checks identity: the field must be the very view in the hierarchy, not an
        // equal copy.
        assertSame(page.findViewById(R.id.num1), page.first);
        assertSame(page.findViewById(R.id.num2), page.second);
        page.first.performClick();
        assertEquals("[first]", page.clicks.toString());
    }

    @Test
    public void fragmentBindsValueIdArrayAndRawIdForms() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Part part = new Part();
        // commitNow attaches the fragment synchronously, so its view and bindings exist as soon as
        // this line returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        assertSame(part.getView().findViewById(R.id.search_text), part.search);
        assertSame(part.getView().findViewById(R.id.find_title), part.title);
        part.search.performClick();
        part.title.performClick();
        part.getView().findViewById(R.id.h5_back).performClick();
        part.getView().findViewById(R.id.share).performClick();
        // The expected text follows the four taps in order: two through the shared handler, then
        // back, then share.
        assertEquals("[either, either, back, share]", part.clicks.toString());
    }
}
