/*
 * Pull-to-refresh header whose visible size is the height of its inflated content, starting at 0.
 * Bottom gravity pins the content so it is revealed from below as the list grows it. setState
 * swaps the hint text and starts or cancels the LoadingView spinner. The list reads and writes the
 * height through getVisibleHeight and setVisibleHeight.
 */
package com.belletra.ticket.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.widget.LoadingView;

public class XHeaderView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public final int rotateDuration = 180;
    public LinearLayout contentView;

    public LoadingView loadingView;

    public TextView hintText;

    public Animation rotateUpAnimation;

    public Animation rotateDownAnimation;

    public int state = STATE_NORMAL;

    public XHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // A height of 0 keeps the header hidden until a drag or triggerRefresh sets it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_xheader, null);
        addView(contentView, layoutParams);
        setGravity(Gravity.BOTTOM);

        // findViewById searches the content that was just added, so these lookups must come after
        // addView.
        loadingView = findViewById(R.id.lv_loading);
        hintText = findViewById(R.id.header_hint_text);
        hintText.setText(R.string.header_hint_refresh_normal);

        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 获取可视高度
     * @return 可视高度
     */
    public int getVisibleHeight() {
        // Reads the height field of the layout params rather than the measured height, so it
        // returns the last value set, even before layout runs.
        return (contentView.getLayoutParams().height);
    }

    /**
     * 设置状态
     * @param state 新的状态
     */
    public void setState(int state) {
        // Setting the same state twice is ignored, so the spinner is not restarted. READY changes
        // only the text and leaves the spinner as it was.
        if (state == this.state) {
            return;
        }

        switch (state) {
            case STATE_NORMAL:
                hintText.setText(R.string.header_hint_refresh_normal);
                loadingView.cancelAnimation();
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    hintText.setText(R.string.header_hint_refresh_ready);
                }
                break;
            // Entering the refreshing state starts the spinner; going back to normal stops it.
            case STATE_REFRESHING:
                hintText.setText(R.string.header_hint_refresh_loading);
                loadingView.startSpinning();
                break;
            default:
                break;
        }

        this.state = state;
    }

    /**
     * 设置可视高度
     * @param height 高度
     */
    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so a height of 30 plus a -50 drag becomes 0 rather than
        // -20.
        if (height < 0) {
            height = 0;
        }
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = height;
        contentView.setLayoutParams(layoutParams);
    }

}
