/*
 * Loads index banner data from the network and from stored copies. loadIndexBanner stores the
 * whole serialized response under the banner API URL. It then gives the view the inner list of the
 * first content item, or an empty list when any level is empty. loadCachedIndexBanner reads that
 * copy, falls back to CacheManager under the same key, and delivers only when every level is
 * present.
 */
package com.belletra.ticket.module.common.presenter;

import com.alibaba.fastjson.TypeReference;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.NewsInfoData;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.util.ValueUtils;

import java.util.ArrayList;

import cache.CacheManager;
import http.ResponseCallback;
import http.ViewCallback;
import app.common.JsonUtils;
import view.IndexBannerView;

public class IndexBannerPresenter extends BaseRequest<IndexBannerView> {

    public IndexBannerPresenter(Object context, ViewCallback viewCallback, IndexBannerView bodyCallback) {
        super(context, viewCallback, bodyCallback);
    }

    public void loadIndexBanner() {
        postJson().url(API.indexBanner()).build().execute(new ResponseCallback<ResponseObject<NewsInfoData>>() {
            @Override
            public void onSuccess(ResponseObject<NewsInfoData> content) {
                // The whole ResponseObject is serialized, not just its content, because
                // loadCachedIndexBanner parses it back as ResponseObject<NewsInfoData> with code
                // and message.
                SqlDao.getInance().insert(API.indexBanner(), JsonUtils.toJsonString(content));
                // The checks run left to right, so get(0) is reached only after the list is known
                // to be non-empty; for example, content whose list is [] sends a new empty
                // ArrayList.
                if (!ValueUtils.isEmptyValue(content.getContent()) && !ValueUtils.isEmptyCollection(content.getContent().getList()) && !ValueUtils.isEmptyValue(content.getContent().getList().get(0))) {
                    body.resultIndexBanner(content.getContent().getList().get(0).getList(), content.code, content.message);
                } else {
                    body.resultIndexBanner(new ArrayList<>(), content.code, content.message);
                }

            }

            @Override
            public void onError(String code, String msg, String interCode) {
                // Null, not an empty list, marks failure here, and interCode is passed in the code
                // position.
                body.resultIndexBanner(null, interCode, msg);
                presenter.showToast(msg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }

    public void loadCachedIndexBanner() {
        ResponseObject<NewsInfoData> content = JsonUtils.parseWithReference(SqlDao.getInance().query(API.indexBanner()), new TypeReference<ResponseObject<NewsInfoData>>(){});
        // CacheManager is read only when SqlDao returns nothing that parses.
        if (content == null) content = CacheManager.getInstance().read(API.indexBanner(), new TypeReference<ResponseObject<NewsInfoData>>(){});
        // When nothing usable is stored, the view gets no callback, unlike the network path's
        // empty list.
        if (content != null && !ValueUtils.isEmptyValue(content.getContent()) && !ValueUtils.isEmptyCollection(content.getContent().getList()) && !ValueUtils.isEmptyValue(content.getContent().getList().get(0))) {
            body.resultIndexBanner(content.getContent().getList().get(0).getList(), content.code, content.message);
        }
    }
}
