/*
 * ExpandableListView with pull-to-refresh and pull-to-load. Touch moves resize an XHeaderView
 * added as a header, and push up the bottom margin of an XFooterView added on the first
 * setAdapter. On release, onTouchEvent decides whether a refresh or a load starts, calls the
 * RefreshListener, and animates the header or footer back through one shared Scroller that
 * computeScroll reads, with scrollTarget naming which view it drives. The refreshing and
 * loadingMore flags hold until stopRefresh or stopLoadMore, and headerHeight, measured once after
 * layout, is the pull distance that arms a refresh.
 */
package com.belletra.ticket.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.ClickDebouncer;

public class XExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Values for scrollTarget that tell computeScroll whether the Scroller drives the header
     * height or the footer margin.
     */
    private static final int SCROLL_TARGET_HEADER = 0;

    private static final int SCROLL_TARGET_FOOTER = 1;

    /**
     * Raw Y of the previous touch event, or -1 while no gesture is tracked.
     */
    public float lastRawY = -1;

    public XHeaderView headerView;

    public RelativeLayout headerContent;

    public TextView headerTimeView;

    /**
     * Header content height measured after the first layout; it stays 0 until then, so before
     * measurement any positive pull exceeds it.
     */
    public int headerHeight;

    public XFooterView footerView;

    public boolean pullRefreshEnabled = true;

    public boolean pullLoadEnabled;

    public Scroller scroller;

    public OnScrollListener scrollListener;

    public RefreshListener refreshListener;

    public int totalItemCount;

    public boolean refreshing = false;

    public boolean loadingMore = false;

    public boolean autoLoadEnabled = false;

    public boolean footerAdded = false;

    public int scrollTarget;

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, its current Y becomes the header height or the
        // footer margin, and postInvalidate schedules the next frame until computeScrollOffset
        // returns false.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrolled();
        }
        super.computeScroll();
    }

    public void triggerRefresh() {
        headerView.setVisibleHeight(headerHeight);
        if (pullRefreshEnabled && !refreshing) {
            // The height was just set to headerHeight, so this test picks STATE_NORMAL before the
            // switch to STATE_REFRESHING below; the listener fires only while pull refresh is
            // enabled.
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(XHeaderView.STATE_READY);
            } else {
                headerView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        refreshing = true;
        headerView.setState(XHeaderView.STATE_REFRESHING);
        callRefreshListener();
    }

    public final void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new Scroller(context, new DecelerateInterpolator());

        // The list registers itself as the scroll listener; the overridden setOnScrollListener
        // only stores the caller's listener, which onScroll and onScrollStateChanged forward to.
        super.setOnScrollListener(this);

        headerView = new XHeaderView(context);
        headerContent = headerView.findViewById(R.id.header_content);
        headerTimeView = headerView.findViewById(R.id.header_hint_time);
        addHeaderView(headerView);

        footerView = new XFooterView(context);

        // headerHeight can only be read after layout, so a one-shot global layout listener records
        // the content height and then removes itself.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public final void notifyScrolled() {
        // Only a listener that implements ScrollCallback gets onScrolled, which fires during
        // header drags and on each animation frame.
        if (scrollListener instanceof ScrollCallback) {
            ((ScrollCallback) scrollListener).onScrolled(this);
        }
    }

    /**
     * 判断列表項目是否正在下拉（加載）中
     * @return 是否在下拉ing
     */
    public boolean getRefreshOrLoadStatu() {
        return refreshing || loadingMore;
    }

    public final void callRefreshListener() {
        if (pullRefreshEnabled && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public final void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        // A margin of 0 leaves nothing to animate; otherwise the margin eases to 0 over 400 ms,
        // for example from 120 with a delta of -120.
        if (bottomMargin > 0) {
            scrollTarget = SCROLL_TARGET_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    public final void resetHeader() {
        int currentHeight = headerView.getVisibleHeight();
        // The header rests at 0 when idle and at headerHeight while refreshing. With headerHeight
        // 200, a refreshing header at 300 animates by -100 to 200, one at 150 is left alone, and
        // an idle header at 300 animates by -300 to 0.
        if (currentHeight == 0) {
            return;
        }
        if (refreshing && currentHeight <= headerHeight) {
            return;
        }

        int finalHeight = 0;
        if (refreshing && currentHeight > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollTarget = SCROLL_TARGET_HEADER;
        scroller.startScroll(0, currentHeight, 0, finalHeight - currentHeight, 400);
        invalidate();
    }

    public final void startLoadMore() {
        // The flag blocks repeated onLoadMore calls from auto-load, footer taps and pulls until
        // stopLoadMore clears it.
        if (loadingMore) return;
        loadingMore = true;
        footerView.setState(XFooterView.STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(XFooterView.STATE_NORMAL);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // refreshing is already false when resetHeader runs, so the header animates back to 0.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public final void updateFooterMargin(float delta) {
        // delta is cast to int before the add, so sub-pixel moves are dropped: a margin of 40 plus
        // 15.6 gives 55, over 50, which shows READY. setBottomMargin ignores negative totals.
        int height = ((int) delta) + footerView.getBottomMargin();
        if (pullLoadEnabled && !loadingMore) {
            if (height > 50) {
                footerView.setState(XFooterView.STATE_READY);
            } else {
                footerView.setState(XFooterView.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    public final void updateHeaderHeight(float delta) {
        // setVisibleHeight clamps the new height at 0; setSelection(0) keeps the list pinned to
        // the top while the header changes size.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(XHeaderView.STATE_READY);
            } else {
                headerView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            // With auto-load on, stopping with the last position visible starts loading; getCount
            // includes the footer once it is added.
            if (autoLoadEnabled && getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // Moves are damped by 1.8, so a 90-pixel finger move changes the header by 50. The
                // header follows when the top is visible and the finger moves down or the header
                // is already open; the footer does the same at the list end for upward moves.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrolled();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / 1.8f);
                }
                break;
            default:
                // Any action other than down or move ends the gesture: a header pulled past
                // headerHeight starts a refresh, a footer margin over 50 starts loading, and
                // either view then animates back.
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && headerView.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(XHeaderView.STATE_REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter call, so later adapter swaps do not add
        // it again.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }

        super.setAdapter(adapter);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 是否显示加载更多
     * @param enable 是否显示
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling collapses the footer to zero height and removes its click handler; enabling
        // clears loadingMore, restores the height and makes a footer tap call
        // ClickDebouncer.debounceClick and then startLoadMore.
        if (!pullLoadEnabled) {
            footerView.hideFooter();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.showFooter();
            footerView.setState(XFooterView.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 是否支持下拉刷新
     * @param enable 是否支持
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Only the content's visibility changes; drags still resize the header, but a release
        // starts no refresh while this is disabled.
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(getResources().getString(R.string.refresh_time) + " " + time);
    }

    public void setXListViewListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    public interface ScrollCallback extends OnScrollListener {
        void onScrolled(View view);
    }
}
