/*
 * Sends one page request to the message-centre endpoint and flattens the column items of the
 * answer into a single list for NewsListView. Each of the three callbacks (success, error and
 * forced logout) ends with one showNewsList call, so the view always gets a list and never null.
 */
package newspresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.NewsInfoData;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import newsview.NewsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the system messages of the message centre a page at a time.
 */
public class SystemMessagePresenter extends BaseRequest<NewsListView> {

    /**
     * Sent as pageSize with every request. Only pageNo changes from call to call.
     */
    private static final int PAGE_SIZE = 20;

    public SystemMessagePresenter(Object owner, ViewCallback presenter, NewsListView view) {
        super(owner, presenter, view);
    }

    /**
     * The view gets the page's items, or an empty list on error, which ends paging.
     */
    public void loadNews(int page) {
        RequestParams params = new RequestParams();
        // The page number goes out exactly as the caller passes it, with no check on its range.
        params.put("pageNo", page);
        params.put("pageSize", PAGE_SIZE);
        postJson()
                .url(API.messageCenter())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<NewsInfoData>>() {
                    @Override
                    public void onSuccess(ResponseObject<NewsInfoData> response) {
                        // The list starts empty, so a null content, a null column list or a null
                        // item list all reach the view as an empty page.
                        List<NewsInfoDetail> list = new ArrayList<>();
                        NewsInfoData data = response.getContent();
                        if (data != null && data.getList() != null) {
                            // Items from all columns are joined in server order. For example, two
                            // columns with 3 and 5 items give one list of 8.
                            for (NewsInfoData.ColumnInfoItem item : data.getList()) {
                                if (item.getList() != null) {
                                    list.addAll(item.getList());
                                }
                            }
                        }
                        body.showNewsList(list);
                    }

                    @Override
                    public void onError(String data, String message, String code) {
                        // The toast is skipped when presenter is null, but the view is still told.
                        if (presenter != null) {
                            presenter.showToast(message);
                        }
                        body.showNewsList(new ArrayList<>());
                    }

                    @Override
                    public void onForceLogout() {
                        // A forced logout shows no toast and only ends paging with an empty list.
                        body.showNewsList(new ArrayList<>());
                    }
                });
    }
}
