/*
 * Sends one JSON POST carrying a user id as target_id to the Alipay auth-sign endpoint, and hands
 * the returned content to the inherited body through resultAliPayAuthSign. Errors show up only as
 * a toast through the inherited presenter, and a forced logout only hides the loading indicator.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AlipayAuthSignRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import contract.AlipayAuthView;
import http.ResponseCallback;
import http.ViewCallback;

public class AlipayAuthSignPresenter extends BaseRequest<AlipayAuthView> {

    public AlipayAuthSignPresenter(Object body, ViewCallback callback, AlipayAuthView view) {
        super(body, callback, view);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public void queryAlipayAuthSign(String uid) {
        RequestParams params = new RequestParams();
        params.put("target_id", uid);
        postJson().url(API.getAuthAliPaySign())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<AlipayAuthSignRes>>() {
                    @Override
                    public void onSuccess(ResponseObject<AlipayAuthSignRes> object) {
                        // Only the response content is passed on; the wrapper's other fields are
                        // dropped here.
                        body.resultAliPayAuthSign(object.getContent());
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        // On error the body receives nothing; the server message is shown only as
                        // a toast.
                        presenter.showToast(msg);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                });
    }
}
