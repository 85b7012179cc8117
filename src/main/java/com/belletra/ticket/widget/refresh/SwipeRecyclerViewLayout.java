/*
 * Combines the platform SwipeRefreshLayout with a LoadMoreRecyclerView child, without the shared
 * pull-to-refresh base class. The constructor builds the list at once, so it exists before any
 * setter runs. setOnLoadingListener routes the swipe gesture to the listener's onRefresh and the
 * list's load-more callback to its onLoadMore. The refresh wrapper passes through the overridden
 * setOnRefreshListener, which records it in refreshListener.
 */
package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.widget.refresh.layoutmanager.WrapContentLinearLayoutManager;
import com.belletra.ticket.widget.refresh.view.LoadMoreRecyclerView;

import listener.LoadingListener;

public class SwipeRecyclerViewLayout extends SwipeRefreshLayout {
    public LoadMoreRecyclerView recyclerView;
    /**
     * Holds whichever refresh listener was set last, including the wrapper made by
     * setOnLoadingListener.
     */
    public OnRefreshListener refreshListener;
    public LoadingListener loadingListener;

    public SwipeRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LoadMoreRecyclerView getLoadMoreRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setNoMoreFooterText(String noMoreFooterText) {
        recyclerView.setNoMoreFooterText(noMoreFooterText);
    }

    public void setOnLoadingListener(final LoadingListener listener) {
        // This field is stored even when the listener is null. The refresh and load-more listeners
        // are replaced only for a non-null one, so with null the earlier ones stay attached.
        loadingListener = listener;
        if (listener != null) {
            setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            });

            recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreRecyclerListener() {
                @Override
                public void onLoadMore() {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void initView() {
        recyclerView = new LoadMoreRecyclerView(getContext());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the progress spinner color from the app's titleColor resource.
        super.setColorSchemeResources(R.color.titleColor);

        // The list is added directly, with no EmptyView around it.
        addView(recyclerView);
    }
}
