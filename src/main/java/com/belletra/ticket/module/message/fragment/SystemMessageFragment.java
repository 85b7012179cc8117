/*
 * Shows a paged list of system messages. Pulling to refresh asks SystemMessagePresenter for page
 * 1, and loading more asks for the current value of page. Results come back through showNewsList,
 * which fills the adapter and moves page forward. Tapping an item opens MessageDetailActivity with
 * the message title, content and publish time.
 */
package com.belletra.ticket.module.message.fragment;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.NewsAdapter2;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.message.MessageDetailActivity;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import java.util.List;

import listener.LoadingListener;
import newspresenter.SystemMessagePresenter;
import newsview.NewsListView;

/**
 * 系统消息
 */

public class SystemMessageFragment extends BaseFragment implements NewsListView {

    public PtrRecyclerViewLayout refreshLayout;

    /**
     * The next page to request; it starts at 1 and moves forward only when a page comes back
     * non-empty.
     */
    public int page = 1;

    public NewsAdapter2 adapter;

    public SystemMessagePresenter presenter3;//消息接口

    @Override
    public void initListener() {
        refreshLayout.setOnLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        adapter.setOnItemClickListener(SystemMessageFragment.this::onItemClick);
        refreshLayout.autoRefresh();
    }

    private void onItemClick(NewsInfoDetail info, int index) {
        MessageDetailActivity.start(getContext(), info.getNewsTitle(), info.getContent(), info.getPublishTime());
    }

    public final void loadPage(boolean b) {
        // Refresh resets to 1, while load-more keeps the current value. For example, after
        // non-empty pages 1 and 2, page is 3, so load-more asks for 3.
        page = b ? 1 : page;
        presenter3.loadNews(page);
    }

    @Override
    public void initView() {
        refreshLayout = (PtrRecyclerViewLayout) findView(R.id.ptr_recycler_view);
    }

    @Override
    public void initBeforeInflate() {
        setLayoutId(R.layout.view_ptr_recycler_view);
    }

    @Override
    public void initData() {
        // initListener uses both this presenter and the adapter, so they must exist before it
        // runs.
        presenter3 = new SystemMessagePresenter(this, getPresenter(), this);
        adapter = new NewsAdapter2();
        refreshLayout.setAdapter(adapter);
    }


    @Override
    public void showNewsList(List<NewsInfoDetail> list) {
        // page still holds the number just requested here, so page 1 tells the adapter that this
        // is the first page.
        adapter.setData(list, page == 1);
        // An empty result leaves page unchanged, so the next load-more asks for the same page
        // again.
        page = ValueUtils.isNotEmptyCollection(list) ? page + 1 : page;
        refreshLayout.stopRefresh(ValueUtils.isEmptyCollection(list));
    }


}
