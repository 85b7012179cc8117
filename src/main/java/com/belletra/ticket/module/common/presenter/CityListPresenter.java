/*
 * Supplies the city list to the view, preferring a locally stored copy when no filter is given. An
 * unfiltered request (all four strings empty and key4 false) is answered from the SqlDao cache
 * when possible. Otherwise the list is requested from the server, and a successful unfiltered
 * reply with a non-empty city map is stored under the city-list URL for later calls. On a network
 * error the same cache is tried as a fallback, so a filtered query that fails shows only a toast.
 */
package com.belletra.ticket.module.common.presenter;

import android.text.TextUtils;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.util.ValueUtils;

import app.common.JsonUtils;
import contract.CityListView;
import http.ResponseCallback;
import http.ViewCallback;

public class CityListPresenter extends BaseRequest<CityListView> {

    public CityListPresenter(Object body, ViewCallback callback, CityListView view) {
        super(body, callback, view);
    }

    @SuppressWarnings("unchecked")
    public void loadCityList(String key, String key1, String key2, String key3, boolean key4) {
        // A true result means the view already got cached data, so no request is sent; filtered
        // queries always get false and go to the network.
        if (loadCachedCityList(key, key1, key2, key3, key4)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("beginCity", key);
        params.put("endCity", key1);
        params.put("result", key2);
        params.put("iata", key3);
        params.put("isHotel", key4);
        postJson().url(API.getCityList())
                .params(params).build()
                .execute(new ResponseCallback<ResponseObject<CityContentBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<CityContentBean> object) {
                        // Only unfiltered replies are stored, because the cache has a single slot
                        // keyed by the URL and a filtered result would overwrite the full list.
                        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(key1) && TextUtils.isEmpty(key2) &&
                                TextUtils.isEmpty(key3) && !key4 && null != object.getContent()) {
                            if (ValueUtils.isNotEmptyMap(object.getContent().getCity_list()))
                                SqlDao.getInance().insert(API.getCityList(), JsonUtils.toJsonString(object.getContent()));
                        }
                        if (view != null)
                            view.resultCityList(object.getContent());
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        if (presenter != null)
                            presenter.showToast(msg);
                        loadCachedCityList(key, key1, key2, key3, key4);
                    }

                    @Override
                    public void onForceLogout() {
                        if (presenter != null)
                            presenter.hideLoading();
                    }
                });
    }

    // Only the unfiltered city list is cached
    private boolean loadCachedCityList(String key, String key1, String key2, String key3, boolean key4) {
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(key1)
                    && TextUtils.isEmpty(key2) && TextUtils.isEmpty(key3) && !key4) {
            String json = SqlDao.getInance().query(API.getCityList());
            CityContentBean bean = JsonUtils.parseObject(json, CityContentBean.class);
            if (bean != null && ValueUtils.isNotEmptyMap(bean.getCity_list())) {
                // Without a view the cached data cannot be delivered, so false is returned and the
                // caller goes to the network.
                if (view != null) {
                    view.resultCityList(bean);
                    return true;
                }
            }
        }
        return false;
    }
}
