/*
 * Wraps a LoadMoreRecyclerView in the shared pull-to-refresh base layout, in the same way as the
 * ListView variant. initLayout creates the list with a vertical, non-reversed
 * WrapContentLinearLayoutManager, places it in an EmptyView child and makes it the target view.
 * The adapter, layout manager, footer text and load-more callback are forwarded to the list, and
 * stopRefresh also updates the list's load-more state. All of these need initLayout to have
 * assigned loadMoreRecyclerView.
 */
package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletra.ticket.widget.refresh.layoutmanager.WrapContentLinearLayoutManager;
import com.belletra.ticket.widget.refresh.view.BasePtrLayout;
import com.belletra.ticket.widget.refresh.view.EmptyView;
import com.belletra.ticket.widget.refresh.view.LoadMoreRecyclerView;

import listener.LoadingListener;

public class PtrRecyclerViewLayout extends BasePtrLayout<RecyclerView.Adapter> {

    public LoadMoreRecyclerView loadMoreRecyclerView;

    public PtrRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void stopRefresh(boolean hasNoMore) {
        if (hasNoMore) {
            loadMoreRecyclerView.setNoMore();
        } else {
            loadMoreRecyclerView.setLoadMoreComplete();
        }
        super.stopRefresh(hasNoMore);
    }

    @Override
    public void initLayout() {
        loadMoreRecyclerView = new LoadMoreRecyclerView(getContext());
        loadMoreRecyclerView.setShowStateNoMoreView(false);
        loadMoreRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadMoreRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        EmptyView emptyView = new EmptyView(getContext(), loadMoreRecyclerView);
        addView(emptyView);

        setTargetView(loadMoreRecyclerView);
    }

    public LoadMoreRecyclerView getLoadMoreRecyclerView() {
        return loadMoreRecyclerView;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        loadMoreRecyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the default WrapContentLinearLayoutManager set in initLayout.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        getLoadMoreRecyclerView().setLayoutManager(layout);
    }

    @Override
    public void setNoMoreFooterText(String noMoreFooterText) {
        loadMoreRecyclerView.setNoMoreFooterText(noMoreFooterText);
    }

    @Override
    public void setOnLoadingListener(final LoadingListener listener) {
        // Only a non-null listener is hooked up to the list's load-more callback; a null one
        // reaches just the base class.
        super.setOnLoadingListener(listener);

        if (listener != null) {
            loadMoreRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreRecyclerListener() {
                @Override
                public void onLoadMore() {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

}
