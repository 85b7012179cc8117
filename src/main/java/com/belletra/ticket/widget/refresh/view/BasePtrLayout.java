/*
 * Pull-to-refresh frame built on PtrClassicFrameLayout. Each constructor runs initHeader, which
 * lets the subclass build its content, installs a HeaderView as both header and UI handler, sets
 * pull resistance and close timings, and installs a handler. That handler allows a pull only when
 * the target view, or the content when none is set, cannot scroll further up. On refresh start it
 * calls both LoadingListener and RefreshListener, and can refuse repeats that come within
 * SHORT_TIME_MS of the last one. Callers end a refresh with stopRefresh; subclasses supply
 * initLayout, setAdapter and setNoMoreFooterText.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import listener.LoadingListener;
import listener.RefreshListener;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Subclasses build their content in initLayout and take adapters of type T.
 */
public abstract class BasePtrLayout<T> extends PtrClassicFrameLayout {
    public LoadingListener loadingListener;

    public RefreshListener refreshListener;

    public View targetView;

    /**
     * When false, a pull that begins less than SHORT_TIME_MS after the last refresh began is
     * closed at once without reaching the listeners.
     */
    public boolean shortTimeCanRepeatLoad = true;

    public static final long SHORT_TIME_MS = 2000L;

    /**
     * Elapsed-realtime timestamp of the last refresh that reached the listeners; 0 means none yet,
     * and the throttle check treats 0 as no earlier refresh.
     */
    public long lastRefreshTime;

    public BasePtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public BasePtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    @Override
    public void autoRefresh() {
        // 延迟 200ms，有监听时才交给父类处理
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the delayed task fires, so a listener set during the 200 ms
                // wait still counts.
                if (loadingListener != null || refreshListener != null) {
                    BasePtrLayout.super.autoRefresh();
                }
            }
        }, 200L);
    }

    public void stopRefresh(boolean success) {
        super.refreshComplete();
    }

    /**
     * 设置用于判断是否可以下拉刷新的View
     *
     * @param targetView 判断滚动状态的view，为空时使用内容view
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Called from the constructors, so a subclass's initLayout runs before that subclass's own
     * field initializers, which can then overwrite what it set.
     */
    public final void initHeader() {
        // 子类进行初始化操作
        initLayout();

        //设置刷新头
        HeaderView headerView = new HeaderView(getContext());
        setHeaderView(headerView);
        // Registering the header as a UI handler is what makes it receive the reset, prepare,
        // begin, complete and position callbacks.
        addPtrUIHandler(headerView);

        setResistance(2.5f);
        // A ratio of 1.0 makes the refresh offset equal to the header height.
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(500);
        setDurationToCloseHeader(800);

        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                long now = SystemClock.elapsedRealtime();
                // Example with repeats disabled: last refresh at 10000 ms and a pull at 11500 ms
                // give 1500 < 2000, so the header closes, no listener runs and lastRefreshTime
                // stays 10000; a pull at 12100 ms passes and becomes the new timestamp.
                if (!shortTimeCanRepeatLoad && lastRefreshTime != 0 && now - lastRefreshTime < SHORT_TIME_MS) {
                    refreshComplete();
                    return;
                }
                lastRefreshTime = now;
                if (loadingListener != null) {
                    loadingListener.onRefresh();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                             View content, View header) {
                // Returning true only when the view cannot scroll up means a pull starts a refresh
                // only from the top of the list.
                return !PtrDefaultHandler.canChildScrollUp(
                        targetView != null ? targetView : content);//默认是content
            }
        });
    }

    public void setShortTimeCanRepeatLoad(boolean canRepeat) {
        this.shortTimeCanRepeatLoad = canRepeat;
    }

    public void setOnLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public abstract void setAdapter(T adapter);

    public abstract void setNoMoreFooterText(String text);

    public abstract void initLayout();
}
