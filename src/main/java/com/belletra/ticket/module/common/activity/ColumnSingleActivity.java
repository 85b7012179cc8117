/*
 * Shows one news column as a paged list, or a single news item as HTML in an embedded web view.
 * The start method used decides the mode, and loadData checks it in a fixed order: newsId, then
 * newsCode, then columnId, then columnCode. Column pages come back through resultColumnInfoSingle,
 * which keeps the shared page counter, and single items come back through resultNewsInfo. Those
 * results either stay on this screen or open ShowWebActivity. The web view's lifecycle is tied to
 * the activity's pause, resume and destroy.
 */
package com.belletra.ticket.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.NewsTitleAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.InputValidator;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.UrlValidator;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;
import com.belletra.ticket.widget.webview.ReWebView;

import java.util.ArrayList;
import java.util.List;

import contract.NewsInfoView;
import news.NewsView;
import listener.LoadingListener;

public class ColumnSingleActivity extends BaseActivity
        implements NewsView, NewsInfoView {

    public NewsTitleAdapter newsAdapter;
    public NewsPresenter columnPresenter;
    public NewsInfoPresenter newsPresenter;
    public String newsId;
    public List<NewsInfoDetail> newsList;

    public String title = "";

    public String newsCode;
    public String iataCode;
    public String columnId = "";
    public String columnCode = "";
    /**
     * The next column page to request; it starts at 1 and only advances after a non-empty result.
     */
    public int page = 1;

    public PtrRecyclerViewLayout recyclerLayout;
    public RelativeLayout rootLayout;
    public ReWebView webView;

    /**
     * Each start method sets just one lookup key, and that key selects the mode in loadData.
     */
    public static void startByColumnId(Context context,String title,String iataCode,String columnId){
        Intent intent = new Intent(context, ColumnSingleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("iataCode",iataCode);
        intent.putExtra("columnId", columnId);
        context.startActivity(intent);
    }

    public static void startByColumnCode(Context context,String title,String iataCode,String columnCode){
        Intent intent = new Intent(context, ColumnSingleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("iataCode",iataCode);
        intent.putExtra("columnCode", columnCode);
        context.startActivity(intent);
    }

    public static void startByNewsId(Context context,String title,String iataCode,String newsId){
        Intent intent = new Intent(context, ColumnSingleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("iataCode",iataCode);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    public static void startByNewsCode(Context context,String title,String iataCode,String newsCode){
        Intent intent = new Intent(context, ColumnSingleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("iataCode",iataCode);
        intent.putExtra("newsCode", newsCode);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_showlist);
    }

    @Override
    public void afterInitialization() {
        columnPresenter = new NewsPresenter(this,getUIView(),this);
        newsPresenter = new NewsInfoPresenter(this,getUIView(),this);
        title = getIntent().getStringExtra("title");
        iataCode = getIntent().getStringExtra("iataCode");
        columnId = getIntent().getStringExtra("columnId");
        newsId = getIntent().getStringExtra("newsId");
        columnCode = getIntent().getStringExtra("columnCode");
        newsCode = getIntent().getStringExtra("newsCode");
        newsList = new ArrayList<>();
        navigationBar.setTitle(title);
        navigationBar.setTitleTextViewShow(true);
        newsAdapter = new NewsTitleAdapter();
        recyclerLayout.setAdapter(newsAdapter);
    }

    @Override
    public void linkViewListener() {
        // Item clicks either drill into a sub-column or fetch the item's details; pull and
        // load-more both go through loadData.
        newsAdapter.setOnItemClickListener((item,position)->onNewsItemClick(item,position));
        recyclerLayout.setOnLoadingListener(new LoadingListener(){

            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        // Every link the web view tries to open is handled by shouldOverrideUrl and never loaded
        // in place.
        webView.setOverrideUrlLoadingCallback((view,url)->shouldOverrideUrl(view,url));
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        // No loadData call is made here; the first request depends on autoRefresh.
        recyclerLayout.autoRefresh();
    }

    /**
     * An item with no news id opens a new instance of this screen for its column, keeping the
     * current title. Otherwise the item is fetched by id with a loading indicator, and the result
     * arrives in resultNewsInfo.
     */
    private void onNewsItemClick(NewsInfoDetail value,int position){
        if (TextUtils.isEmpty(value.getNewsId())) {
            startByColumnId(getContext(), title,iataCode,value.getColumnId());
        } else {
            newsPresenter.setShowLoading(true);
            newsPresenter.fetchNewsById(iataCode,value.getNewsId());
        }
    }

    /**
     * A tel: link dials the number taken from it, and a valid URL opens in ShowWebActivity.
     * Returning true in every case keeps the embedded view on its current page.
     */
    private boolean shouldOverrideUrl(ReWebView webView,String url){

        if ( InputValidator.matches("^(tel|TEL|Tel)", url) ) {
            DeviceUtil.dialPhone(getContext(),InputValidator.extractPhoneNumber(url));
        }

        if ( UrlValidator.INSTANCE.isValidUrl(url) ) {
            ShowWebActivity.start(getContext(),"",url,(JavaScriptExecutor) null);
        }

        return true;
    }

    @Override
    public void initView() {
        recyclerLayout = findViewById(R.id.ptr_recycler_view);
        rootLayout = findViewById(R.id.rllt_root);
        webView = findViewById(R.id.wv_show);
    }

    /**
     * The single-item modes ignore reset and paging. Column mode asks for 40 rows per page. For
     * example, after a first page of 40 rows, page is 2, so load-more asks for page 2, while a
     * refresh resets page to 1.
     */
    public final void loadData(boolean reset){

        if (!TextUtils.isEmpty(newsId)) {
            newsPresenter.setShowLoading(false);
            newsPresenter.fetchNewsById(iataCode,newsId);
        }else if (!TextUtils.isEmpty(newsCode)) {
            newsPresenter.setShowLoading(false);
            newsPresenter.fetchNewsInfo(iataCode,newsCode);
        }else {
            // A load-more keeps the current page, because page was already advanced by the
            // previous result.
            page = reset ? 1 : page;
            if (ValueUtils.isNotEmptyText(columnId)) {
                columnPresenter.loadColumnById(iataCode,columnId,false,page,
                        40);
            }else {
                columnPresenter.loadColumnInfo(iataCode,columnCode,false,page,
                        40);
            }
        }
    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> newsInfoDetails, String iataCode, boolean requireLogin) {

        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        // A first-page result starts a fresh list, and later pages are appended.
        if (page == 1) {
            this.newsList = new ArrayList<>();
        }
        if (ValueUtils.isNotEmptyCollection(newsInfoDetails)) {
            this.newsList.addAll(newsInfoDetails);
        }

        // Only the newly received batch is passed for display, not the whole accumulated list.
        showNewsList(newsInfoDetails);

        if (ValueUtils.isNotEmptyCollection(newsInfoDetails)) {
            // An empty batch leaves page unchanged and tells stopRefresh that there is nothing
            // more, so a later load-more asks for the same page again.
            page++;
        }

        recyclerLayout.stopRefresh(ValueUtils.isEmptyCollection(newsInfoDetails));
    }

    /**
     * Swaps the list for the web view. If TicketHelper finds a link in the content, that URL is
     * loaded; otherwise the content is rendered as HTML with the pictures URL as base. Items with
     * empty content change nothing.
     */
    public final void showNewsDetail(NewsInfoDetail item){
        if (TextUtils.isEmpty(item.getContent())) {
            return;
        }

        recyclerLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        navigationBar.setTitle(item.getNewsTitle());
        String urlString = TicketHelper.getInstance().getLinkUrl(item.getContent()); ///如果使用了h5 跳转
        if (!TextUtils.isEmpty(urlString)) {
            webView.loadWebUrl(urlString);
        }else {
            webView.loadDataWithBaseURL(item.getPicturesUrls(),item.getContent(), "text/html", "utf-8", null);
        }
    }

    public final void showNewsList(List<NewsInfoDetail> newsList){
        if (ValueUtils.isEmptyCollection(newsList)) {
            return;
        }

        // More than one item, or any page after the first, keeps list mode. A first page holding
        // exactly one item is shown directly as detail.
        if (newsList.size() > 1 || page > 1) {
            recyclerLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            // The second argument tells the adapter whether this batch is the first page.
            newsAdapter.setData(newsList,page == 1);
        } else if(newsList.size() == 1){
            showNewsDetail(newsList.get(0));
        }
    }

    @Override
    public void resultNewsInfo(NewsInfoDetail newsInfoDetail, String iataCode) {
        // A null item puts the screen in the empty state, whichever mode asked for it.
        if (newsInfoDetail == null) {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.EMPTY_DATA);
            return;
        }

        // In newsCode mode the item is rendered inline, and the refresh is closed as having no
        // more data.
        if (!TextUtils.isEmpty(newsCode)) {
            //显示在页面上
            showNewsDetail(newsInfoDetail);
            recyclerLayout.stopRefresh(true);
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);

        } else {

            // Items fetched by id, either from the start key or from a list click, open in
            // ShowWebActivity. This screen closes when its list held at most one item, which is
            // always true in newsId mode because no list is loaded.
            ShowWebActivity.start(getContext(),newsInfoDetail.getNewsTitle(),false,false,false,newsInfoDetail.getContent());

            if (newsList.size() == 1 || newsList.size() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view is detached from its parent before destroyWeb is called.
        rootLayout.removeView(webView);
        webView.destroyWeb();
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause and resumed before its own
        // resume.
        webView.pauseWeb();

        super.onPause();
    }

    @Override
    public void onResume() {
        webView.resumeWeb();

        super.onResume();
    }
}
