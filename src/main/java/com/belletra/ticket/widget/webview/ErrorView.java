/*
 * Builds a full-screen white panel that shows a failure message for a web page and a retry button,
 * stacked and centred under an image. The panel starts hidden, so the owner must make it visible
 * when a load fails. A retry click hides the panel and calls the registered RetryCallback.
 * setErrorMessage replaces the default message text.
 */
package com.belletra.ticket.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.DimenUtil;

public class ErrorView extends LinearLayout {

    public TextView m_tvMessage;
    public RetryCallback m_callback;

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call init, so every instance gets the same fixed child views in the
     * same order: image, message, then button.
     */
    public final void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.white));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        m_tvMessage = new TextView(getContext());
        m_tvMessage.setGravity(Gravity.CENTER);
        m_tvMessage.setTextColor(Color.GRAY);
        m_tvMessage.setTextSize(13);
        m_tvMessage.setText("加载页面失败");

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.default_empty_pic);

        TextView m_tvRetry = new TextView(getContext());
        m_tvRetry.setGravity(Gravity.CENTER);
        m_tvRetry.setBackgroundResource(R.drawable.radius_purple_full);
        m_tvRetry.setText("重新加载");
        m_tvRetry.setTextSize(14);
        m_tvRetry.setTextColor(Color.WHITE);
        // The button is a fixed 140 by 35 dp, converted to pixels, with 30 dp of space above it to
        // separate it from the message.
        LayoutParams buttonParams = new LayoutParams(DimenUtil.dpToPx(140.0F), DimenUtil.dpToPx(35.0F));
        buttonParams.topMargin = DimenUtil.dpToPx(30.0F);
        m_tvRetry.setLayoutParams(buttonParams);
        m_tvRetry.setOnClickListener(this::onRetryClick);
        addView(imageView);
        addView(m_tvMessage);
        addView(m_tvRetry);
        // Hidden by default; nothing here shows it again, so showing it is up to the caller.
        setVisibility(GONE);
    }

    /**
     * With no callback set, a click does nothing and the panel stays visible.
     */
    private void onRetryClick(View view) {
        if (m_callback != null) {
            // Hiding happens before onRetry runs, so a callback that fails at once and shows the
            // panel again leaves it visible.
            setVisibility(GONE);
            m_callback.onRetry();
        }
    }

    public void setCallback(RetryCallback callback) {
        m_callback = callback;
    }

    public void setErrorMessage(String message) {
        m_tvMessage.setText(message);
    }

    public interface RetryCallback {
        void onRetry();
    }
}
