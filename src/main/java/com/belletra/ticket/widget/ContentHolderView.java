/*
 * Overlay that stands in for a target view while its content loads or is empty, showing a spinning
 * loading badge, an empty-state picture and a message. The constructor builds the children and
 * inserts the holder into the target's parent just before the target, using the same layout
 * params. applyStatus switches between the three ContentStatus modes; showStatus and
 * setContentStatus are shorthands that pass no drawable and, for setContentStatus, no message. The
 * children are dropped on detach and re-added on attach, so a holder can be detached and attached
 * again.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DimenUtil;

/**
 * 目标view的加载动画以及内容为空时的显示
 */
public class ContentHolderView extends LinearLayout {
    public View targetView;
    public RelativeLayout loadingLayout;
    public ImageView emptyImage;
    public TextView messageText;
    /**
     * Shared by the start and cancel calls in applyStatus and by detach; it is set on loadingBg,
     * not on the layout.
     */
    public RotateAnimation loadingAnimation;
    
    public ContentHolderView(Context context, View target) {
        super(context);
        this.targetView = target;
        initViews();
        // target must already have a parent ViewGroup; inserting at the target's index places the
        // holder right before it and pushes the target one slot later.
        ViewGroup parent = (ViewGroup) target.getParent();
        // The same LayoutParams object is used, so the holder takes the target's size and
        // placement.
        this.setLayoutParams(target.getLayoutParams());
        parent.addView(this, parent.indexOfChild(target));
    }

    public final void initViews(){
        // Hidden until applyStatus shows a loading or empty state.
        this.setVisibility(View.GONE);
        setBackgroundColor(Color.WHITE);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);

        // Turns from 0 to 359 degrees about its own centre, so the last frame differs from the
        // first when the cycle restarts.
        loadingAnimation = new RotateAnimation(0.0f, 359.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new DecelerateInterpolator(1));
        loadingAnimation.setDuration(800);
        // -1 equals Animation.INFINITE, so it spins until cancelled.
        loadingAnimation.setRepeatCount(-1);


        int padding = DimenUtil.dpToPx(11.0F);
        loadingLayout = new RelativeLayout(getContext());
        loadingLayout.setBackgroundResource(R.mipmap.icon_yellow_circle);
        // With 11 dp margins on each side, the logo inside this 60 dp circle is 38 dp square.
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(60.0F), DimenUtil.dpToPx(60.0F)));
        ImageView loadingLogo = new ImageView(getContext());
        loadingLogo.setBackgroundResource(R.mipmap.icon_logo);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        logoParams.leftMargin = padding;
        logoParams.rightMargin = padding;
        logoParams.topMargin = padding;
        logoParams.bottomMargin = padding;
        loadingLogo.setLayoutParams(logoParams);
        ImageView loadingBg = new ImageView(getContext());
        loadingBg.setImageResource(R.mipmap.icon_content_loading);
        loadingBg.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingBg.setAnimation(loadingAnimation);

        loadingLayout.addView(loadingLogo);
        // Added after the logo, so the spinning ring is drawn above it.
        loadingLayout.addView(loadingBg);

        emptyImage = new ImageView(getContext());
        emptyImage.setImageResource(R.mipmap.default_empty_pic);
        emptyImage.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(85.0F), DimenUtil.dpToPx(85.0F)));
        emptyImage.setVisibility(View.GONE);
        messageText = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DimenUtil.dpToPx(7.0F);
        messageText.setLayoutParams(textParams);
        // 13 here is in scaled pixels.
        messageText.setTextSize(13);
        messageText.setTextColor(AppResources.getColor2(R.color.gray_text_color));
        messageText.setText("加载中");
        addView(loadingLayout);
        addView(emptyImage);
        addView(messageText);
    }

    public void showStatus(ContentStatus status, String message){
        applyStatus(status,message,null);
    }

    public void applyStatus(ContentStatus status, String message, Integer emptyDrawable){
        // LOADING_DATA and EMPTY_DATA show the holder but leave targetView's visibility unchanged;
        // only SHOW_DATA touches the target.
        switch (status){
            case LOADING_DATA:
                this.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                // The image is swapped only in this branch, so a custom empty picture must be
                // passed with a loading call to appear in a later EMPTY_DATA.
                if (null != emptyDrawable) {
                    emptyImage.setImageResource(emptyDrawable);
                }
                // A null or empty message falls back to the default loading text.
                messageText.setText(TextUtils.isEmpty(message) ? "加载中" : message);
                break;
            case EMPTY_DATA:
                this.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadingAnimation.cancel();
                messageText.setText(TextUtils.isEmpty(message) ? "暂无数据内容" : message);
                break;
            case SHOW_DATA:
                this.setVisibility(View.GONE);
                targetView.setVisibility(View.VISIBLE);
                loadingAnimation.cancel();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        // The children are removed here and added back in onAttachedToWindow.
        removeAllViews();
        super.onDetachedFromWindow();   
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children are missing only after a detach removed them; on first attach the ones added by
        // initViews are kept.
        if (getChildCount() == 0) {
            addView(loadingLayout);
            addView(emptyImage);
            addView(messageText);
        }
    }

    public void setContentStatus(ContentStatus status){
        applyStatus(status,null,null);
    }

    public enum ContentStatus{
        /**
         * 加载中
         */
        LOADING_DATA,

        /**
         * 数据为空
         */
        EMPTY_DATA,

        /**
         * 展示数据
         */
        SHOW_DATA
    }
}
