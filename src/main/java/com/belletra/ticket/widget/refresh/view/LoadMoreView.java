/*
 * Renders a list footer in one of four states, namely loading, empty, error and end, each with its
 * own text, a spinning progress indicator and side lines. The constructor stores the listener and
 * calls initView, which inflates the footer layout and builds the endless rotation. setState then
 * switches the visuals and the clickability. Taps reach OnLoadMoreListener only while the view is
 * clickable, which setState allows for the empty and error states.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

public class LoadMoreView extends FrameLayout implements View.OnClickListener {

    public RotateAnimation rotateAnimation;
    public TextView footerText;
    public View footerLeftLine;
    public View footerRightLine;
    public View footerProgress;
    public OnLoadMoreListener listener;
    public String loadingText;// 加载更多文本
    public String emptyText;// 空数据文本
    public String errorText;// 错误文本
    public String endText;// 底部的文本

    public LoadMoreView(Context context, OnLoadMoreListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    /**
     * setOnClickListener makes the view clickable, so the final setClickable(false) keeps taps
     * inert until setState enables them.
     */
    public final void initView() {
        loadingText = "正在加载更多数据...";
        emptyText = "";
        errorText = "加载出错，点击重试";
        endText = "我是有底线的";

        // 底部
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.ptr_footer, null);
        footerLeftLine = headView.findViewById(R.id.footer_left_line);
        footerRightLine = headView.findViewById(R.id.footer_right_line);
        footerProgress = headView.findViewById(R.id.footer_progress);
        footerText = headView.findViewById(R.id.footer_text);
        addView(headView);
        // 底部环形菊花
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //设置一次播放时间 单位毫秒
        rotateAnimation.setDuration(1200);
        //一直重复播放
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //添加点击方法
        setOnClickListener(this);
        //设置是否允许点击事件
        setClickable(false);
    }

    /**
     * Returns this for chaining; the new text appears only on the next setState(3), not on the
     * current display.
     */
    public LoadMoreView setEndText(String text) {
        this.endText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The constructor accepts a null listener, so a tap then does nothing.
        if (listener != null)
            listener.onLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置当前的状态
     * @param state 状态：0 正在加载，1 空数据，2 加载出错，3 加载完毕
     */
    public void setState(int state) {
        // The side lines frame the text only in the end state; INVISIBLE keeps their space in the
        // layout.
        if (3 == state) {
            footerLeftLine.setVisibility(VISIBLE);
            footerRightLine.setVisibility(VISIBLE);
        } else {
            footerLeftLine.setVisibility(INVISIBLE);
            footerRightLine.setVisibility(INVISIBLE);
        }
        //底部菊花的动画
        if (state == 0) {
            // The rotation runs only while loading; every other state clears it so it does not
            // keep spinning.
            footerProgress.startAnimation(rotateAnimation);
        } else {
            footerProgress.clearAnimation();
        }
        // For example, setState(2) hides the lines, stops the spin, shows errorText, removes the
        // progress view and enables clicks so a tap retries. Values outside 0 to 3 leave the text
        // and clickability unchanged.
        switch (state) {
            case 0:// 正在加载更多
                footerText.setText(loadingText);
                footerProgress.setVisibility(View.VISIBLE);
                setClickable(false);
                break;
            case 1:// 空数据
                footerText.setText(emptyText);
                footerProgress.setVisibility(View.GONE);
                setClickable(true);
                break;
            case 2:// 加载出错
                footerText.setText(errorText);
                footerProgress.setVisibility(View.GONE);
                setClickable(true);
                break;
            case 3:// 加载完毕
                footerText.setText(endText);
                footerProgress.setVisibility(View.GONE);
                setClickable(false);
                break;
            default:
                break;
        }
    }
}
