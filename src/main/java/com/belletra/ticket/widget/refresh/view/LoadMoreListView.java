/*
 * ListView that appends a footer row with a rotating progress view and asks an OnLoadMoreListener
 * for more data when the user scrolls onto the last row. Each onScroll callback counts how many
 * callbacks in a row have seen the last row in lastPositionCount, and shouldLoadMore fires only on
 * the first of them, provided the list can scroll, is not already loading and still has more.
 * getMore sets loading and shows the footer; the caller must call getMoreComplete when the data
 * arrives, which clears loading and hides the footer. The footer joins the list only through
 * setOnLoadMoreListener.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

public class LoadMoreListView extends ListView {
    public OnLoadMoreListener loadMoreListener;  //加载更多回调接口
    public TextView footerText;
    public View footerView;
    public View progressBar;
    public View leftLine;
    public View rightLine;
    public LayoutInflater inflater;
    public RotateAnimation rotateAnimation;

    /**
     * Keeps setOnLoadMoreListener from adding footerView a second time.
     */
    public boolean footerAdded;

    public String noMoreText = "我是有底线的";//没有更多的话


    //是否还有更多
    public boolean hasMore = true;
    //是否显示没有更多状态
    public boolean showNoMoreView = false;

    /**
     * Number of onScroll callbacks in a row that found the last row visible; reset to 0 as soon as
     * one does not.
     */
    public int lastPositionCount = 0;

    public boolean loading = false;

    public LoadMoreListView(Context context) {
        this(context, null, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public final boolean shouldLoadMore() {
        if (footerView == null) {
            return false;
        }
        if (loadMoreListener == null) {
            return false;
        }
        if (loading) {
            return false;
        }
        if (!hasMore) {
            return false;
        }
        if (getAdapter() == null) {
            return false;
        }
        // A list whose rows all fit on screen can scroll neither way, so reaching its last row
        // does not load.
        if (!canScroll(1) && !canScroll(-1)) {//上滑和下滑都动不了
            return false;
        }
        // Once the footer is added, ListView's getAdapter returns a wrapper whose count includes
        // the footer, so this compares against the footer's position.
        if (getLastVisiblePosition() != getAdapter().getCount() - 1) {
            return false;
        }
        // Only the first callback at the bottom loads: counts 1, 2, 3 arrive while the list rests
        // there and only 1 passes. If that first call is blocked, for example because loading is
        // still true, the user must scroll away and back before a load can start.
        if (lastPositionCount == 1) {//首次滑到最后一项时加载更多
            return true;
        }
        return false;
    }

    /**
     * 判断是否可以滚动
     *
     * @param direction 滚动方向
     * @return 是否还能向该方向滚动
     */
    public final boolean canScroll(int direction) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return false;
        }
        int firstVisiPosition = getFirstVisiblePosition();
        int firstVisiChildTop = getChildAt(0).getTop();
        int paddingTop = getPaddingTop();

        int lastVisiChildBottom = getChildAt(childCount - 1).getBottom();
        int paddingBottom = getPaddingBottom();
        // getAdapter is read without a null check, so an adapter must be set; shouldLoadMore
        // checks this before calling here.
        int allItemCount = getAdapter().getCount();
        if (direction > 0) {//向下滑
            // Example: first visible 5, 8 children and 14 items give 13 < 14, so rows remain
            // below; failing that, a last child extending past the bottom padding still counts as
            // scrollable.
            return (firstVisiPosition + childCount < allItemCount) || (lastVisiChildBottom > getHeight() - paddingBottom);
        } else {
            return (firstVisiPosition > 0) || (firstVisiChildTop < paddingTop);
        }
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        setSelector(android.R.color.transparent);
        inflater = LayoutInflater.from(context);
        // Full turn about the view's center, linear and repeating every 1200 ms, used to spin
        // progressBar while loading.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // Inflated without attaching, so setOnLoadMoreListener can add it later as a footer.
        footerView = inflater.inflate(R.layout.ptr_footer, this, false);
        footerText = footerView.findViewById(R.id.footer_text);
        progressBar = footerView.findViewById(R.id.footer_progress);
        leftLine = footerView.findViewById(R.id.footer_left_line);
        rightLine = footerView.findViewById(R.id.footer_right_line);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LoadMoreListView.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LoadMoreListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() == null) {
            return;
        }
        if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
            lastPositionCount++;
        } else {//最后一个位置上滑了，所以应该把之前滑动记录清零
            lastPositionCount = 0;
        }
        if (shouldLoadMore()) {
            getMore();
        }
    }

    private void getMore() {
        if (loadMoreListener != null) {
            // loading is set before the callback, so onScroll events arriving meanwhile cannot
            // start a second load.
            loading = true;
            progressBar.setVisibility(VISIBLE);
            progressBar.startAnimation(rotateAnimation);

            footerView.setVisibility(VISIBLE);

            leftLine.setVisibility(GONE);
            rightLine.setVisibility(GONE);
            footerText.setText("正在加载更多...");
            loadMoreListener.onLoadMore();
        }
    }

    public void getMoreComplete() {
        loading = false;
        // Clearing the animation is needed because it repeats forever once started.
        progressBar.clearAnimation();
        progressBar.setVisibility(GONE);
        footerView.setVisibility(GONE);
        footerText.setText("加载更多");
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setNoMoreFooterText(String ft) {//底部信息
        noMoreText = ft;
    }

    public void setShowStateNoMoreView(boolean show) {
        showNoMoreView = show;
    }
}
