/*
 * Fetches the child column list for the given iata and columnCode and passes its list to the view.
 * Errors show the message as a toast, and a forced logout only hides loading.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.ColumnContentBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import view.HelpCenterView;

public class HelpCenterPresenter extends BaseRequest<HelpCenterView> {

    public HelpCenterPresenter(Object context, ViewCallback viewCallback, HelpCenterView bodyCallback) {
        super(context, viewCallback, bodyCallback);
    }

    public void requestHelpCenterList(String iata, String columnCode) {
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        // The request key is the lowercase columncode, not the argument's spelling.
        params.put("columncode", columnCode);
        postJson().url(API.childColumnList()).params(params).build().execute(new ResponseCallback<ResponseObject<ColumnContentBean>>() {
            @Override
            public void onSuccess(ResponseObject<ColumnContentBean> content) {
                // A response with no content yields null rather than an empty list, so the view
                // must accept null; present content passes getList() through unchanged.
                body.resultHelpCenterList(content.getContent() == null ? null : content.getContent().getList());
            }

            @Override
            public void onError(String code, String msg, String interCode) {
                presenter.showToast(msg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
