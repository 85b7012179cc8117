/*
 * Pages through the user's trip orders in a pull-to-refresh list. A refresh requests page 1 and a
 * load-more requests the current pageIndex. resultTripOrderList replaces the adapter contents on
 * page 1 and appends otherwise, moving pageIndex forward only after a non-empty page. onResume
 * triggers autoRefresh, so each return to the screen reloads from page 1.
 */
package com.belletra.ticket.module.trip;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.adapter.ItineraryOrderAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.TripOrderListBean;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import listener.LoadingListener;
import ticket.TripOrderListPresenter;
import ticket.order.callback.TripOrderListListener;

/**
 * 我的行程
 */
public class MyItineraryListActivity extends BaseActivity implements TripOrderListListener {

    public PtrRecyclerViewLayout listLayout;
    public TripOrderListPresenter listPresenter;
    public ItineraryOrderAdapter itineraryAdapter;
    /**
     * Next page to request, counting from 1.
     */
    public int pageIndex = 1;

    @Override
    public void initView() {
        setContentView(R.layout.view_ptr_recycler_view);
    }

    @Override
    public void loadData() {
        listLayout.setOnLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.my_itinerart));
        navigationBar.setTitleTextViewShow(true);
        listPresenter = new TripOrderListPresenter(this, getUIView(), this);
        itineraryAdapter = new ItineraryOrderAdapter();
        listLayout.setAdapter(itineraryAdapter);
    }

    @Override
    public void bindViewModel() {
        listLayout = findViewById(R.id.ptr_recycler_view);
    }

    public final void loadPage(boolean isRefresh) {
        pageIndex = isRefresh ? 1 : pageIndex;
        listPresenter.loadTripOrderList(pageIndex);
    }

    @Override
    public void resultTripOrderList(TripOrderListBean data) {
        // Replace or append is decided before pageIndex advances. A refresh asks for page 1,
        // replaces the data and moves to 2; the next load-more asks for 2, appends and moves to 3.
        // An empty or null page leaves pageIndex unchanged, so the same page is asked for again.
        itineraryAdapter.setData(data == null ? null : data.getAppOrders(), pageIndex == 1);
        if (data != null && data.getAppOrders() != null && !data.getAppOrders().isEmpty()) {
            pageIndex++;
        }
        // stopRefresh is passed true when no orders arrived.
        listLayout.stopRefresh(data == null || data.getAppOrders() == null || data.getAppOrders().isEmpty());
    }

    @Override
    public void onResume() {
        super.onResume();
        listLayout.autoRefresh();
    }
}
