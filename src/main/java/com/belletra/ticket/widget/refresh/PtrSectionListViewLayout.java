/*
 * Wraps a PinnedSectionListView in the shared pull-to-refresh base layout. initLayout builds the
 * list with its no-more view and shadow turned off, places it in an EmptyView child and makes it
 * the target view. The adapter, footer text and load-more callback then go to that list, so
 * initLayout must run before any of them.
 */
package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.belletra.ticket.widget.refresh.view.BasePtrLayout;
import com.belletra.ticket.widget.refresh.view.EmptyView;
import com.belletra.ticket.widget.refresh.view.LoadMoreListView;
import com.belletra.ticket.widget.refresh.view.PinnedSectionListView;

import listener.LoadingListener;

/**
 * PTR + SectionListView
 *
 */
public class PtrSectionListViewLayout extends BasePtrLayout<ListAdapter> {
    /**
     * Assigned only in initLayout.
     */
    public PinnedSectionListView pinnedListView;

    public PtrSectionListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSectionListViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        pinnedListView = new PinnedSectionListView(getContext());
        pinnedListView.setShowStateNoMoreView(false);
        pinnedListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pinnedListView.setShadowVisible(false);

        EmptyView emptyView = new EmptyView(getContext(), pinnedListView);
        addView(emptyView);

        setTargetView(pinnedListView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedListView.setAdapter(adapter);
    }

    @Override
    public void setNoMoreFooterText(String noMoreFooterText) {
        pinnedListView.setNoMoreFooterText(noMoreFooterText);
    }

    @Override
    public void setOnLoadingListener(final LoadingListener listener) {
        // A null listener is passed to the base class only and is not forwarded to the list.
        super.setOnLoadingListener(listener);

        if (listener != null) {
            // The list takes the LoadMoreListView listener type, the same one PtrListViewLayout
            // uses.
            pinnedListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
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
