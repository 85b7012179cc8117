/*
 * Pull-to-refresh header that inflates ptr_header into itself and drives its LoadingView spinner
 * and label from PtrUIHandler callbacks, once the frame has it registered as BasePtrLayout does.
 * The label moves through pull, release, loading and done texts. The spinner rotates with the pull
 * position, spins from refresh begin on and is stopped only in onUIReset, so it keeps turning
 * through onUIRefreshComplete. Each constructor runs initViews, which every callback depends on
 * for the two child views.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.widget.LoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

public class HeaderView extends FrameLayout implements PtrUIHandler {
    public LoadingView mProgressBar;
    public TextView mTitleTextView;
    public int rotateAniTime = 150;

    public HeaderView(Context context) {
        super(context);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    // 重置
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.cancelAnimation();
    }

    // 准备刷新
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("下拉可以刷新");
    }

    // 开始刷新
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("正在努力加载");
        mProgressBar.startSpinning();
    }

    // 刷新完成
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("加载数据完成");
    }

    // 下拉位置变化
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = indicator.getCurrentPosY();
        final int lastPos = indicator.getLastPosY();

        // Rotation is fed the current pull position, so the spinner turns as the user drags.
        mProgressBar.setProgressRotation(currentPos);
        // Text switches only on the callback where the position crosses the refresh offset while
        // touched with status 2. Example with offset 120: last 118 and current 125 show the
        // release text; last 125 and current 110 show the pull text. Landing exactly on 120
        // matches neither branch, and the crossing is caught on the next move, since lastPos then
        // equals the offset.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showPullToRefresh(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                showReleaseToRefresh(frame);
            }
        }
    }

    public final void showPullToRefresh(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("下拉可以刷新");
    }

    public final void showReleaseToRefresh(PtrFrameLayout frame) {
        // When frame.isPullToRefresh() is true the label is left as it was.
        if (!frame.isPullToRefresh()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText("松开即可刷新");
        }
    }

    public void initViews() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this);
        mProgressBar = header.findViewById(R.id.header_progress);
        mTitleTextView = header.findViewById(R.id.header_text);
    }

    public void setRotateAniTime(int time) {
        // A time of 0 or the current value is ignored, so this setter never sets rotateAniTime to
        // 0.
        if (time == rotateAniTime || time == 0) {
            return;
        }
        rotateAniTime = time;
    }
}
