/*
 * RecyclerView that hides the caller's adapter inside WrapperAdapter, which adds header rows,
 * footer rows and, when paging is on, one load-more row after the items. When scrolling stops with
 * no room left downward, startLoadMore adds that row, shows the LoadMoreView and calls the
 * listener; the caller ends the round with setLoadMoreComplete or setNoMore. EmptyStateObserver,
 * registered on the caller's adapter, turns every change there into an emptyView visibility switch
 * and a full refresh of the wrapper. getAdapter returns the caller's adapter, so callers and the
 * observer see only real items.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * {@link RecyclerView}扩展滑动到底自动加载更多
 */

public class LoadMoreRecyclerView extends RecyclerView {

    public static final String TAG = LoadMoreRecyclerView.class.getSimpleName();

    public View emptyView;

    public WrapperAdapter wrapperAdapter;
    public OnLoadMoreRecyclerListener loadMoreListener;

    /**
     * 存放头部和尾部 View
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
    /**
     * Keys double as the view types returned for these rows, so they must differ from the wrapped
     * adapter's view types and from 200000.
     */
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    /**
     * Created only by setLoadMoreEnabled(true); null until then.
     */
    public LoadMoreView loadMoreView;

    /**
     * 加载分页的开关
     */
    public boolean loadMoreEnabled = false;

    public AdapterDataObserver dataObserver = new EmptyStateObserver();


    //////////////////////////分页加载状态//////////////////////////////////////
    /**
     * 是否已经在加载更多，true 正在加载数据
     */
    public boolean loading = false;
    /**
     * 是否全部加载完毕
     */
    public boolean noMore = false;
    /**
     * 为 true 时不显示加载更多的尾部项
     */
    public boolean canLoadMore = true;

    public boolean showNoMoreView = false;

    ////////////////////////////////////////////////////////////////////////////////

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        //在全部数据没有加载的状态下检测当前是否活动状态为停止状态，如果是，则加载更多
        if (state == RecyclerView.SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            // noMore blocks this path after setNoMore, and loading blocks it while a round is
            // running.
            if (loadMoreEnabled) {
                if (!noMore && !loading) {
                    startLoadMore();
                }
            }
        }
    }

    public final void startLoadMore() {
        loading = true;
        // noMore is cleared here, so a round started from LoadMoreView's own callback works even
        // after setNoMore.
        noMore = false;
        // The row is present only while canLoadMore is false, so it is inserted only when this
        // call makes that change, which is why rowAdded is taken before clearing. The count is
        // read after clearing, so getItemCount() - 1 is the new row: with 2 headers and 10 items
        // the count becomes 13 and the insert is at 12.
        boolean rowAdded = loadMoreEnabled && canLoadMore;
        canLoadMore = false;
        if (rowAdded && wrapperAdapter != null) {
            wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(VISIBLE);
            loadMoreView.setState(0);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooter(int position) {
        // Example with paging off, 1 header, 5 items and 2 footers: positions 6 and 7 are footers.
        // Reads wrapperAdapter, so setAdapter must have run.
        return getFootersCount() > 0 && position >= getHeadersCount() + wrapperAdapter.getWrappedItemCount();
    }


    public boolean isLoadMoreItem(int position) {
        // True for the last position only while the row is present, which getItemCount counts
        // whenever canLoadMore is false.
        return loadMoreEnabled && position == wrapperAdapter.getItemCount() - 1 && !canLoadMore;
    }

    public void setLoadMoreComplete() {
        loading = false;
        noMore = false;
        // canLoadMore stays false, so the load-more row remains in the list between rounds.
        canLoadMore = false;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(VISIBLE);
            loadMoreView.setState(1);
        }
    }

    public void setNoMore() {
        loading = false;
        noMore = true;
        canLoadMore = false;
        if (loadMoreView != null) {
            // Hidden unless setShowStateNoMoreView(true) was called; noMore now keeps
            // onScrollStateChanged from starting new rounds.
            loadMoreView.setVisibility(showNoMoreView ? VISIBLE : GONE);
            loadMoreView.setState(3);
        }
    }

    @Override
    public Adapter getAdapter() {
        // Returning the wrapped adapter lets EmptyStateObserver count real items only, without
        // headers, footers or the load-more row.
        if (wrapperAdapter != null) {
            return wrapperAdapter.getWrappedAdapter();
        } else {
            return super.getAdapter();
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        // The observer goes on the caller's adapter, which is never given to RecyclerView
        // directly; adapter must not be null. The immediate onChanged sets the initial empty-view
        // state and refreshes the wrapper.
        adapter.registerAdapterDataObserver(dataObserver);
        dataObserver.onChanged();
    }


    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (getFootersCount() > 0) {
            // 已有尾部 View 时不处理
            return;
        }
        // Footers and the load-more row exclude each other, since getItemCount counts footers only
        // while paging is off.
        this.loadMoreEnabled = loadMoreEnabled;
        if (loadMoreEnabled) {
            // Each enabling call builds a new LoadMoreView whose callback starts a round directly,
            // without the idle-at-bottom check.
            loadMoreView = new LoadMoreView(getContext(), new LoadMoreView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    startLoadMore();
                }
            });
        }
    }

    public void setNoMoreFooterText(String ft) {
        // loadMoreView exists only after setLoadMoreEnabled(true) or a non-null
        // setOnLoadMoreListener, so call one of those first.
        loadMoreView.setEndText(ft);
    }

    /**
     * 添加加载更多的监听
     *
     * @param loadMoreListener 加载更多的回调，不为空时开启加载更多
     */
    public void setOnLoadMoreListener(OnLoadMoreRecyclerListener loadMoreListener) {
        // A null listener does not turn paging off; it only removes the callback.
        if (loadMoreListener != null) {
            this.setLoadMoreEnabled(true);
        }
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多的接口
     */
    public interface OnLoadMoreRecyclerListener {
        /**
         * 开始加载更多时回调
         */
        void onLoadMore();
    }

    public void setShowStateNoMoreView(boolean show){
        showNoMoreView = show;
    }

    /**
     * 空列表的监听
     */
    public class EmptyStateObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            // Empty means zero real items: the list goes GONE and emptyView VISIBLE. The switch is
            // skipped when either the adapter or emptyView is missing.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    LoadMoreRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    LoadMoreRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
            // Wrapper positions are shifted by the header count, so instead of translating each
            // change the whole wrapper is refreshed; every range callback below takes this path.
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /**
     * 包装原 Adapter，在其前后加入头部、尾部和加载更多项
     */
    public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Adapter wrappedAdapter;

        public WrapperAdapter(Adapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        public Adapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        public int getWrappedItemCount() {
            return wrappedAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            if (loadMoreEnabled) {
                // Example with paging off: 2 headers, 10 items and 3 footers give 15; with paging
                // on the footers drop out and the load-more row adds 1 only while canLoadMore is
                // false.
                return getHeadersCount() + getWrappedItemCount() + (canLoadMore ? 0 : 1);
            } else {
                return getHeadersCount() + getWrappedItemCount() + getFootersCount();
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Order matters: headers, then footers, then the load-more row, then real items
            // shifted down by the header count.
            if (isHeader(position)) {
                // keyAt(position) works because header positions 0 to n-1 line up with the
                // SparseArray's indices.
                return headerViews.keyAt(position);
            }

            if (isFooter(position)) {
                return footerViews.keyAt(position - getHeadersCount() - getWrappedItemCount());
            }
            if (isLoadMoreItem(position)) {
                // 加载更多项的 viewType
                return 200000;
            }
            return wrappedAdapter.getItemViewType(position - getHeadersCount());
        }

        /**
         * 用于Adapter的与Recyclerview的绑定的方法
         *
         * @param recyclerView Recyclerview
         */
        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The layout manager is read when the adapter attaches, so it must be set before
            // setAdapter for this lookup to apply; it also replaces any span lookup set earlier.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header, footer and load-more rows take every span; items take 1.
                        return (isHeader(position) || isFooter(position)
                                || isLoadMoreItem(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // These rows carry prebuilt views, so there is nothing to bind.
            if (isHeader(position) || isFooter(position) || isLoadMoreItem(position)) {
                return;
            }
            //noinspection unchecked
            wrappedAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //1. headerview
            if (headerViews.get(viewType) != null) {
                View headerView = headerViews.get(viewType);
                return new WrapperViewHolder(headerView);
            }

            //2. footerview
            if (footerViews.get(viewType) != null) {
                View footerView = footerViews.get(viewType);
                return new WrapperViewHolder(footerView);
            }

            //3. 加载视图
            if (viewType == 200000) {
                // One LoadMoreView instance backs every holder of this type.
                return new WrapperViewHolder(loadMoreView);
            }

            //4. 正常的视图
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // Staggered grids have no span lookup, so full width is set on each header, footer or
            // load-more view as it attaches, using its layout position.
            if (layoutParams != null
                    && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(position) || isFooter(position) || isLoadMoreItem(position))) {
                StaggeredGridLayoutManager.LayoutParams slp = ((StaggeredGridLayoutManager.LayoutParams) layoutParams);
                slp.setFullSpan(true);
            }

            // Holders of every kind, WrapperViewHolder rows included, are passed through to the
            // wrapped adapter here and in the detach and recycle calls below.
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            wrappedAdapter.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Observers, including RecyclerView's own from setAdapter, stay on the wrapper; the
            // wrapped adapter's notify calls reach RecyclerView through the empty-state observer.
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        public class WrapperViewHolder extends RecyclerView.ViewHolder {

            public WrapperViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
