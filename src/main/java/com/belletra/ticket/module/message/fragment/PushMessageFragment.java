/*
 * Lists push notifications read from the local database. initData creates the adapter, and
 * initListener registers loadNotifications as the refresh callback. It then calls stopRefresh,
 * which starts an automatic refresh, so the first list comes from that callback.
 */
package com.belletra.ticket.module.message.fragment;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.PushMessageAdapter;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

/**
 * 推送消息
 */

public class PushMessageFragment extends BaseFragment {

    public PtrRecyclerViewLayout refreshLayout;

    public PushMessageAdapter adapter;

    @Override
    public void initListener() {

        refreshLayout.setOnRefreshListener(this::loadNotifications);
        stopRefresh();

    }

    // 从本地数据库读取通知列表
    private void loadNotifications() {
        // The refresh indicator is stopped, and then the adapter gets the full query result with
        // the flag true.
        refreshLayout.stopRefresh(true);
        adapter.setData(SqlDao.getInance().queryNotifications(), true);
    }


    /**
     * Despite the name, this starts an automatic refresh, which runs loadNotifications through the
     * listener.
     */
    public void stopRefresh() {
        refreshLayout.autoRefresh();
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
        adapter = new PushMessageAdapter();
        refreshLayout.setAdapter(adapter);
    }

}
