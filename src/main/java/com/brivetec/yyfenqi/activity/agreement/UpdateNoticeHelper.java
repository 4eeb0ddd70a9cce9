/*
 * Fills two status TextViews with a fixed update-schedule notice or a countdown sentence, and
 * supplies a clickable span that passes taps to a listener and draws in the app's style color
 * without an underline. Both notice methods hide the time view and show the warning view, so
 * calling one of them switches a screen from the countdown to the schedule notice.
 */
package com.brivetec.yyfenqi.activity.agreement;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class UpdateNoticeHelper {

    public interface Callback2 {
        void onAction();
    }

    /**
     * Hides the countdown view, then shows a fixed two-line notice whose literal embeds the clock
     * times 10:30, 14:30 and 20:00 and breaks its lines with \n.
     */
    public static void showWorkdayNotice(final Context context, TextView txtWarning, TextView txtTime) {
        txtTime.setVisibility(View.GONE);
        txtWarning.setVisibility(View.VISIBLE);
        String text = "\u5de5\u4f5c\u65e510:30\u300114:30\u300120:00\uff0c\u5468\u672b10:30\u66f4\u65b0\u989d\u5ea6\n\u5176\u4f59\u65f6\u95f4\u4e0d\u5b9a\u65f6\u66f4\u65b0";
        txtWarning.setText(new SpannableStringBuilder(text));
    }

    /**
     * Does the same view switch as showWorkdayNotice, with a one-line text that also lists 17:30
     * among the times.
     */
    public static void showWorkdayNoticeEn(final Context context, TextView txtWarning, TextView txtTime) {
        txtTime.setVisibility(View.GONE);
        txtWarning.setVisibility(View.VISIBLE);
        String text = "\u5de5\u4f5c\u65e510:30, 14:30, 17:30, 20:00\u53d1\u5e03, \u975e\u5de5\u4f5c\u65e5\u4e0d\u5b9a\u65f6\u53d1\u5e03";
        txtWarning.setText(new SpannableStringBuilder(text));
    }

    /**
     * Places minute and second between fixed words exactly as given, with no padding, so "5" and
     * "9" appear as-is rather than as "05" and "09".
     */
    public static void showCountdownText(TextView txtTime, String minute, String second) {
        String text = "\u8fd8\u6709" + minute + "\u5206" + second + "\u79d2\uff0c\u989d\u5ea6\u5373\u5c06\u66f4\u65b0";
        txtTime.setText(new SpannableStringBuilder(text));
    }

    @NBSInstrumented
    public static class LinkSpan extends ClickableSpan implements OnClickListener {
        private Context context;
        private final OnClickListener listener;

        public LinkSpan(OnClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The trace calls bracket the delegated click, so the tracing engine records the
            // listener's work between enter and exit.
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            this.listener.onClick(widget);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Looks the color up through the stored context on every redraw; clearing the
            // underline overrides ClickableSpan's default underlined link look.
            ds.setColor(context.getResources().getColor(R.color.style_color));
            ds.setUnderlineText(false);
        }
    }
}
