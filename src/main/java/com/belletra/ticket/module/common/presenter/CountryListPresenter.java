/*
 * Serves the passport country list, a map from string keys to lists of CountryItemInfo, and
 * prefers a copy stored in SqlDao under the list's API URL over a network call. requestCountryList
 * tries the stored copy first and returns early if it parses. Otherwise it posts to the endpoint,
 * stores the raw JSON content under that same key, and parses it for the view. On error it shows
 * the message and tries the stored copy again, so insert and query must keep using one key.
 */
package com.belletra.ticket.module.common.presenter;

import com.alibaba.fastjson.TypeReference;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.model.response.country.CountryItemInfo;

import java.util.HashMap;
import java.util.List;

import http.ResponseCallback;
import http.ViewCallback;
import app.common.JsonUtils;
import view.CountryListView;

public class CountryListPresenter extends BaseRequest<CountryListView> {

    public CountryListPresenter(Object context, ViewCallback viewCallback, CountryListView callback) {
        super(context, viewCallback, callback);
    }

    public void requestCountryList() {
        // A stored copy that parses ends the call here, so no network refresh happens while one
        // exists.
        if (applyCachedCountryList()) {
            return;
        }

        postJson().url(API.passportCountryList()).build().execute(new ResponseCallback<ResponseObject<String>>() {
            @Override
            public void onSuccess(ResponseObject<String> content) {
                // The raw content string is stored before parsing, which is the same form
                // readCountryListCache later parses.
                SqlDao.getInance().insert(API.passportCountryList(), content.getContent());
                if(body != null)
                    body.resultCountryList(JsonUtils.parseWithReference(content.getContent(), new TypeReference<HashMap<String, List<CountryItemInfo>>>() {}));
            }

            @Override
            public void onError(String code, String msg, String interCode) {
                if (presenter != null) presenter.showToast(msg);
                // Falls back to a copy stored by an earlier success; if nothing parses, the view
                // receives no result at all.
                applyCachedCountryList();
            }

            @Override
            public void onForceLogout() {
                if (presenter != null) presenter.hideLoading();
            }
        });
    }

    /**
     * Returns true only when a view is attached and the stored JSON parses to a non-null map; with
     * no view the cache is not read.
     */
    private boolean applyCachedCountryList() {
        if(body != null) {
            HashMap<String, List<CountryItemInfo>> countryItemInfos = readCountryListCache();
            if(countryItemInfos != null) {
                body.resultCountryList(countryItemInfos);
                return true;
            }
        }
        return false;
    }

    public static HashMap<String, List<CountryItemInfo>> readCountryListCache() {
        return JsonUtils.parseWithReference(SqlDao.getInance().query(API.passportCountryList()), new TypeReference<HashMap<String, List<CountryItemInfo>>>() {});
    }
}
