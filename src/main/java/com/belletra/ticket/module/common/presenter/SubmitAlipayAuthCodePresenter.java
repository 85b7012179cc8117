/*
 * Posts a user id and an Alipay auth code to the submit endpoint and reports the result to the
 * inherited body through onSubmitAlipayAuthCodeResponse. On success the reply's code and message
 * fields are passed on. On error the callback's url and message are passed in the same two
 * positions, so the body receives the same two-argument call for both outcomes.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;

import contract.AlipayAuthSignView;
import http.ResponseCallback;
import http.ViewCallback;

public class SubmitAlipayAuthCodePresenter extends BaseRequest<AlipayAuthSignView> {

    public SubmitAlipayAuthCodePresenter(Object body, ViewCallback callback, AlipayAuthSignView view) {
        super(body, callback, view);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public void submitAlipayAuthCode(String userId, String authCode) {
        RequestParams params = new RequestParams();
        params.put("target_id", userId);
        params.put("authCode", authCode);
        postJson().url(API.submitAliPayAuthCode())
                .params(params)
                .build()
                .execute(new ResponseCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData object) {
                        body.onSubmitAlipayAuthCodeResponse(object.code, object.message);
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        body.onSubmitAlipayAuthCodeResponse(url, msg);
                    }

                    @Override
                    public void onForceLogout() {
                    }
                });
    }
}
