/*
 * Footer whose inflated content shows either a hint text or a progress bar, depending on state.
 * The bottom margin of that content is the pull distance that the list reads, sets and animates.
 * hideFooter and showFooter switch the content height between 0 and wrap content without removing
 * the view.
 */
package com.belletra.ticket.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

public class XFooterView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    /**
     * Duration in milliseconds of both rotate animations.
     */
    public final int rotateDuration = 180;

    public View contentView;

    public View progressBar;

    public TextView hintText;

    public Animation rotateUpAnimation;

    public Animation rotateDownAnimation;

    public int state = STATE_NORMAL;

    public XFooterView(Context context) {
        super(context);
        initView(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 隐藏
     */
    public void hideFooter() {
        final LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = 0;
        contentView.setLayoutParams(layoutParams);
    }

    public final void initView(Context context) {
        // Inflating with a null parent gives no layout params, so LinearLayout params are set
        // here; the margin and height methods cast to that type.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_xfooter, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);

        progressBar = contentView.findViewById(R.id.footer_progressbar);
        hintText = contentView.findViewById(R.id.footer_hint_text);

        // The pivot is the center of the view (0.5 of its own width and height), and fillAfter
        // keeps the end angle once the animation finishes.
        rotateUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void showFooter() {
        final LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 获取底部的高度
     * @return 底部的高度
     */
    public int getBottomMargin() {
        // The list starts loading on release only when this value is above 50.
        return (((LayoutParams) contentView.getLayoutParams()).bottomMargin);
    }

    /**
     * 設置底部的高度
     * @param height 高度
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped, so the margin keeps its last value and
        // never drops below 0.
        if (height < 0) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.bottomMargin = height;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 设置状态
     * @param state 状态
     */
    public void setState(int state) {
        // Repeating the current state does nothing. LOADING shows only the progress bar and every
        // other state only the hint; LOADING sets no text, so the hint keeps its earlier text
        // while hidden.
        if (state == this.state) {
            return;
        }

        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(INVISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                hintText.setText(R.string.footer_hint_load_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    hintText.setText(R.string.footer_hint_load_ready);
                }
                break;
        }

        this.state = state;
    }
}
