package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view that counts down from the milliseconds given to {@link #start(long)} (or
 * {@link #setTime(long)}), shows the time left as hours:minutes:seconds (hours may pass 24) and
 * tells its end listener when it reaches zero. The count stops when the view leaves its window.
 */
public class CountdownView extends TextView {

    /** Told when the count reaches zero. */
    public interface CountdownEndListener {
        void onCountdownEnd(CountdownView view);
    }

    /** The same, under the name the seckill list uses. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownEndListener countdownEndListener;
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                showTime(0);
                if (countdownEndListener != null) {
                    countdownEndListener.onCountdownEnd(CountdownView.this);
                }
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(remain);
            // The next tick falls where the shown second changes.
            long delay = remain % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from millis, replacing any count already running.
     */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public void setTime(long millis) {
        start(millis);
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.countdownEndListener = listener;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void showTime(long millis) {
        // Rounds up, so 1500 ms left shows 00:00:02 and the display reaches 00:00:00 only at the end.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
