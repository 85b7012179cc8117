/*
 * Posts to an H5 redirect endpoint without following redirects and hands the view either the
 * response body or the redirect target URL. Null params and uri fall back to an empty map and
 * API.h5Redirect(). showInfo(null) is called before the request, and each of the four callbacks
 * calls showFailure(null).
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;

import java.util.HashMap;

import http.ResponseCallback;
import http.ViewCallback;
import view.H5RedirectView;

/**
 * Function: H5重定向
 */
public class H5RedirectPresenter extends BaseRequest<H5RedirectView> {

    public H5RedirectPresenter(Object context, ViewCallback viewCallback, H5RedirectView bodyCallback) {
        super(context, viewCallback, bodyCallback);
    }

    public void loadH5Redirect(HashMap<String, Object> params, String uri) {
        if(params == null) params = new HashMap<>();
        if(uri == null) uri = API.h5Redirect();
        presenter.showInfo(null);
        // With redirects not followed, a redirect arrives in onRedirect with its URL, and that URL
        // is passed to the view the same way a body is.
        postJson().url(uri).params(params).followRedirects(false).build().execute(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String content) {
                body.resultH5Redirect(content);
                presenter.showFailure(null);
            }

            @Override
            public void onRedirect(String url) {
                body.resultH5Redirect(url);
                presenter.showFailure(null);
            }

            @Override
            public void onError(String code, String msg, String interCode) {
                presenter.showFailure(null);
            }

            @Override
            public void onForceLogout() {
                presenter.showFailure(null);
                presenter.hideLoading();
            }
        });
    }
}
