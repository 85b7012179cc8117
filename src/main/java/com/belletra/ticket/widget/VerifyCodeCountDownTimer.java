package com.belletra.ticket.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down after a verification code was sent, showing the seconds left on the bound view;
 * at the end the view is clickable again and reads "获取验证码".
 */
public class VerifyCodeCountDownTimer extends CountDownTimer {

    private static final String DEFAULT_TEXT = "获取验证码";
    private TextView view;

    public VerifyCodeCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void bindView(TextView view) {
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            view.setClickable(false);
            view.setText(String.format("%ds后重新获取", (millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setClickable(true);
            view.setText(DEFAULT_TEXT);
        }
    }
}
