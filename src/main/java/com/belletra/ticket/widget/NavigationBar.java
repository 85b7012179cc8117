/*
 * Custom title bar that inflates its layout into itself and keeps references to the left, title
 * and right views, a status-bar offset strip, a content frame and a bottom line. The constructor's
 * call to initViews fills these fields, and the other methods read them, so the setters rely on
 * that inflation having run. Callers change text, icons, colors, click listeners and visibility
 * through the setters. setOpenTranslucentStatusBar makes the status bar translucent and then grows
 * the offset strip to the status bar's height.
 */
package com.belletra.ticket.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.DeviceUtil;

import statusbar.StatusBarHelper;

/**
 * 导航栏
 */

public class NavigationBar extends RelativeLayout {

    public View offsetView; // 透明状态栏偏移

    public ImageView leftImageView;

    public TextView leftTextView;

    public TextView titleTextView;

    public TextView rightTextView;

    public ImageView rightImageView;

    /**
     * Slot for a caller-supplied view, which setContentView replaces as a whole.
     */
    public FrameLayout contentFrame;

    public View bottomLine;

    /**
     * Bar area behind the left, title and right views; setNavigationBarBackgroundColor colors it
     * separately from the offset strip.
     */
    public View contentBarView;

    @SuppressWarnings("unused")
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Sets the given view's height to the status bar height; the view must already have layout
     * params, as children of an inflated layout do.
     */
    public void adjustHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DeviceUtil.getStatusBarHeight(getContext());
        view.setLayoutParams(params);
    }

    /**
     * Passing this as the root attaches the inflated layout as children of the bar, so the lookups
     * search its own tree. The method is final because the constructor calls it, so no subclass
     * override can run before the subclass is initialized.
     */
    public final void initViews(Context context) {
        View root = View.inflate(context, R.layout.navigation_bar, this);

        offsetView = root.findViewById(R.id.navigation_bar_offset);
        contentBarView = root.findViewById(R.id.navigation_bar_rl_content);

        leftTextView = root.findViewById(R.id.navigation_bar_tv_left);
        leftImageView = root.findViewById(R.id.navigation_bar_iv_left);

        titleTextView = root.findViewById(R.id.navigation_bar_tv_title);

        rightTextView = root.findViewById(R.id.navigation_bar_tv_right);
        rightImageView = root.findViewById(R.id.navigation_bar_iv_right);

        contentFrame = root.findViewById(R.id.navigation_content);

        bottomLine = root.findViewById(R.id.navigation_bar_bottom_line);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Only the three text views change color; both image views keep their look.
     */
    public void setAllTextColor(int color) {
        leftTextView.setTextColor(color);
        titleTextView.setTextColor(color);
        rightTextView.setTextColor(color);
    }

    /**
     * 底部线显示
     */
    @SuppressWarnings("unused")
    public void setBottomLineViewShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden line also frees its space in the layout; the
        // other visibility setters work the same way.
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    public void setContentView(View view) {
        // Clearing first keeps at most one custom view in the frame; addView throws if the view
        // already has another parent.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @SuppressWarnings("unused")
    public void setContentViewShow(boolean show) {
        contentFrame.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setLeftImageView(int resId) {
        leftImageView.setImageResource(resId);
    }

    @SuppressWarnings("unused")
    public void setLeftImageViewClickListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    public void setLeftImageViewShow(boolean show) {
        leftImageView.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setLeftText(String text) {
        leftTextView.setText(text);
        invalidate();
    }

    public void setLeftTextViewClickListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    @SuppressWarnings("unused")
    public void setLeftTextViewShow(boolean show) {
        leftTextView.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    public void setNavigationBarBackgroundColor(int color) {
        contentBarView.setBackgroundColor(color);
    }

    /**
     * Colors only the status-bar strip, so it can differ from the bar below it.
     */
    public void setOffsetViewBackgroundColor(int color) {
        offsetView.setBackgroundColor(color);
    }

    @SuppressWarnings("unused")
    public void setOpenTranslucentStatusBar(Activity activity) {
        // Order matters: the status bar becomes translucent first, then the offset strip takes the
        // status bar's height so the bar content stays below it.
        StatusBarHelper.setTranslucentStatusBar(activity, 0, null);
        adjustHeight(offsetView);
    }

    public void setRightImageView(int resId) {
        rightImageView.setImageResource(resId);
    }

    @SuppressWarnings("unused")
    public void setRightImageViewClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    public void setRightImageViewShow(boolean show) {
        rightImageView.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        invalidate();
    }

    public void setRightTextViewClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextViewShow(boolean show) {
        rightTextView.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
        invalidate();
    }

    public void setTitleTextViewShow(boolean show) {
        titleTextView.setVisibility(show ? VISIBLE : GONE);
        invalidate();
    }



}
