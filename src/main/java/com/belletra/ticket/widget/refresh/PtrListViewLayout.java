/*
 * Wraps a LoadMoreListView in the shared pull-to-refresh base layout. initLayout builds the list,
 * places it in an EmptyView that is added as the child, and registers the list as the target view.
 * The adapter, the no-more footer text and the load-more callback are then all forwarded to that
 * list. Every method after initLayout reads loadMoreListView, so initLayout must already have run.
 */
package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belletra.ticket.widget.refresh.view.BasePtrLayout;
import com.belletra.ticket.widget.refresh.view.EmptyView;
import com.belletra.ticket.widget.refresh.view.LoadMoreListView;

import listener.LoadingListener;

public class PtrListViewLayout extends BasePtrLayout<ListAdapter> {
    /**
     * Assigned only in initLayout, so it is null until then.
     */
    public LoadMoreListView loadMoreListView;

    public PtrListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrListViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        loadMoreListView = new LoadMoreListView(getContext());
        loadMoreListView.setShowStateNoMoreView(false);
        loadMoreListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The list is handed to the EmptyView, and only the EmptyView is added here as a child.
        EmptyView emptyView = new EmptyView(getContext(), loadMoreListView);
        addView(emptyView);

        setTargetView(loadMoreListView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        loadMoreListView.setAdapter(adapter);
    }

    /**
     * Returns the same list as the public field, typed as a plain ListView.
     */
    public ListView getTargetView() {
        return loadMoreListView;
    }

    @Override
    public void setNoMoreFooterText(String noMoreFooterText) {
        loadMoreListView.setNoMoreFooterText(noMoreFooterText);
    }

    @Override
    public void setOnLoadingListener(final LoadingListener listener) {
        // The base class receives the listener first, and the list's load-more callback then
        // forwards to the listener's onLoadMore.
        super.setOnLoadingListener(listener);

        // With a null listener the load-more listener on the list is cleared as well.
        if (listener == null) {
            loadMoreListView.setOnLoadMoreListener(null);
        } else {
            loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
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
