/*
 * A text button whose click runs a stored callback and which, on startCountDown, disables itself
 * and runs a one-second timer that rewrites its label until the timer finishes.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "获取验证码" button. A click runs the click callback (which requests the code); once the code
 * has been sent the screen calls startCountDown, and the button stays disabled for 60 seconds
 * showing the seconds left.
 */
public class CountDownTimerButton extends TextView {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private static final String DEFAULT_TEXT = "获取验证码";

    private Runnable onClickCallback;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text from the layout is kept until the first countdown ends, which resets the label to
        // DEFAULT_TEXT.
        if (getText().length() == 0) {
            setText(DEFAULT_TEXT);
        }
        setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.run();
            }
        });
    }

    public void setOnClickCallback(Runnable onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public void startCountDown() {
        // A running countdown is cancelled first, so restarting never leaves two timers writing
        // the label.
        cancelTimer();
        // A disabled view does not deliver clicks, so the callback cannot run again until onFinish
        // enables the button.
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left reads 60s, and the last tick under a second reads 1s.
                setText(String.format("%ds后重新获取", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(DEFAULT_TEXT);
                setEnabled(true);
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
