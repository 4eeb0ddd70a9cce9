/*
 * Reaches the feedback page through the mine tab, the about page and its feedback entry, then
 * types text and checks the counter, the send button and what the server stored for the user. The
 * first test sends valid text and reads it back from the server's user record. The second shows
 * that text that is too short keeps the button disabled, while text that is too long is refused
 * with a toast and nothing is stored.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.open;
import static com.brivetec.yyfenqi.help.Customer.page;
import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.AboutFragment;
import com.brivetec.yyfenqi.activity.FeedbackFragment;
import com.brivetec.yyfenqi.activity.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Feedback, written on the about page's feedback page and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWrittenFromTheAboutPageReachesTheServer() throws Exception {
        Customer c = Customer.register();
        Activity feedback = feedbackPage(c.mineTab());
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.theme_title)).getText().toString());
        ((EditText) feedback.findViewById(R.id.feedback)).setText(" 搜索 结果太少了 ");
        // The counter leaves out spaces: 搜索 is 2 characters and 结果太少了 is 5, which gives 7 of 250.
        assertEquals("7/250", ((TextView) feedback.findViewById(R.id.feedback_prograss_tv)).getText().toString());
        assertTrue(feedback.findViewById(R.id.sendBtn).isEnabled());
        tap(feedback.findViewById(R.id.sendBtn));
        assertEquals("提交成功，感谢你对产品的支持！", ShadowToast.getTextOfLatestToast());
        // A successful send shows the thanks toast and closes the page.
        assertTrue(feedback.isFinishing());
        // spaces are left out of what is sent
        assertEquals(Arrays.asList("搜索结果太少了"), c.user().feedback);
    }

    @Test
    public void feedbackOfFewerThanFiveOrMoreThan250CharactersIsNotSent() throws Exception {
        Customer c = Customer.register();
        Activity feedback = feedbackPage(c.mineTab());
        EditText input = (EditText) feedback.findViewById(R.id.feedback);
        TextView count = (TextView) feedback.findViewById(R.id.feedback_prograss_tv);
        // With the input still empty, send starts out disabled.
        assertFalse(feedback.findViewById(R.id.sendBtn).isEnabled());
        input.setText("不 好 用  ");
        // 不 好 用 with its spaces counts 3, under the minimum of five, so send stays disabled.
        assertEquals("3/250", count.getText().toString());
        assertFalse(feedback.findViewById(R.id.sendBtn).isEnabled());

        char[] longText = new char[251];
        Arrays.fill(longText, '慢');
        input.setText(new String(longText));
        // 251 copies of one character go one over the limit, and the counter shows the full count
        // rather than stopping at 250.
        assertEquals("251/250", count.getText().toString());
        tap(feedback.findViewById(R.id.sendBtn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("意见反馈字数请限制在"));
        // Tapping send shows the length-limit toast and keeps the page open, and the empty
        // feedback list shows that nothing reached the server.
        assertFalse(feedback.isFinishing());
        assertTrue(c.user().feedback.isEmpty());
    }

    /** "mine" tab → about → feedback. */
    private static Activity feedbackPage(MainTabsActivity tabs) {
        tap(tabs.findViewById(R.id.about));
        Intent about = started(tabs);
        // Each step checks the page by its fragment class before opening it.
        assertEquals(AboutFragment.class.getName(), page(about));
        Activity aboutPage = open(about);
        // The feedback page is reached through the view with id known_bugs.
        tap(aboutPage.findViewById(R.id.known_bugs));
        Intent feedback = started(aboutPage);
        assertEquals(FeedbackFragment.class.getName(), page(feedback));
        return open(feedback);
    }
}
