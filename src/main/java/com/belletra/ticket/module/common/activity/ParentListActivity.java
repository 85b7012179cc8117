/*
 * Lists the sub-columns under one parent column and opens a single column when a row is tapped.
 * The title, IATA code and parent column code come from the intent built by start. Each pull to
 * refresh asks HelpCenterPresenter for the list, and the presenter reports back through
 * resultHelpCenterList, which fills the adapter and sets the content status.
 */
package com.belletra.ticket.module.common.activity;

import android.content.Context;
import android.content.Intent;

import cn.belletra.belletraStore.R;
import view.HelpCenterView;
import com.belletra.ticket.adapter.ColumnAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.ColumnContentBean;
import com.belletra.ticket.module.common.presenter.HelpCenterPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import java.util.List;

public class ParentListActivity extends BaseActivity implements HelpCenterView {
    public PtrRecyclerViewLayout refreshLayout;
    public ColumnAdapter columnAdapter;

    public HelpCenterPresenter presenter;

    public String title = "";

    public String parentColumnCode;

    public String iataCode;

    /**
     * Every extra read in initListener is set here, so this is the way to open the screen with its
     * data.
     */
    public static void start(Context context, String title, String iataCode, String parentCode) {
        Intent starter = new Intent(context, ParentListActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("iataCode", iataCode);
        starter.putExtra("parentColumnCode", parentCode);
        context.startActivity(starter);
    }

    private void loadList() {
        // Both codes come from the intent; the same pair is sent on every refresh.
        presenter.requestHelpCenterList(iataCode, parentColumnCode);
    }

    private void onColumnClick(ColumnContentBean.ColumnInfo columnInfo, int i) {
        // The row index is not used; the column is opened by its id with the same IATA code.
        ColumnSingleActivity.startByColumnId(getContext(), columnInfo.getColumnName(), iataCode, columnInfo.getColumnId());
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_showparentlist);
    }

    @Override
    public void initListener() {

        title = getIntent().getStringExtra("title");
        parentColumnCode = getIntent().getStringExtra("parentColumnCode");
        iataCode = getIntent().getStringExtra("iataCode");
        navigationBar.setTitle(title);
        navigationBar.setTitleTextViewShow(true);

        // The activity passes itself as the callback view, so results come back through
        // resultHelpCenterList.
        presenter = new HelpCenterPresenter(this, getUIView(), this);
        columnAdapter = new ColumnAdapter();
        refreshLayout.setAdapter(columnAdapter);

    }

    @Override
    public void resultHelpCenterList(List<ColumnContentBean.ColumnInfo> columnInfoList) {
        columnAdapter.setData(columnInfoList, true);
        // An empty list is passed as the flag to stopRefresh.
        refreshLayout.stopRefresh(ValueUtils.isEmptyCollection(columnInfoList));

        // The data status is set first; an empty list then switches the holder to the no-data
        // message.
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        if (ValueUtils.isEmptyCollection(columnInfoList)) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.no_data_str));
        }
    }

    @Override
    public void loadData() {
        refreshLayout.setOnRefreshListener(this::loadList);

        columnAdapter.setOnItemClickListener(this::onColumnClick);
        // The loading status stays up until resultHelpCenterList changes it.
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindViewModel() {
        refreshLayout = findViewById(R.id.ptr_recycler_view);
    }
}
