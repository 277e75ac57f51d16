/*
 * Runs at most one CountDownTimer and reports to a callback without setting any text itself; the
 * timer stops when the view leaves the window.
 */
package com.solnorio.android.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时文本：start 后每秒回调剩余秒数，结束时回调 onFinish
 */
public class CountDownTextView extends AppCompatTextView {

    public interface Callback {
        void onTick(CountDownTextView view, long secondsLeft);

        void onFinish(CountDownTextView view);
    }

    private Callback callback;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start(long seconds) {
        // Cancels any running timer so only the newest countdown reports.
        stop();
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The callback is read on every tick, so one set mid-countdown takes effect.
                if (callback != null) {
                    // Rounds up, e.g. 4,001 ms left gives 5 and 4,000 gives 4.
                    callback.onTick(CountDownTextView.this, (millisUntilFinished + 999L) / 1000L);
                }
            }

            @Override
            public void onFinish() {
                // Cleared so a later stop does nothing.
                timer = null;
                if (callback != null) {
                    callback.onFinish(CountDownTextView.this);
                }
            }
        }.start();
    }

    public void stop() {
        // A stopped countdown does not call onFinish.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
