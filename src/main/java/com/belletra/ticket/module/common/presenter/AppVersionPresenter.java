/*
 * Asks the version-check endpoint, with no request parameters, for the newest app version and
 * reports the outcome to the inherited body: onVersionLoaded with the returned content on success,
 * onVersionFailed on error. The inherited presenter is optional here, since each use of it is
 * null-checked, so the check also works without a loading or toast handler.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.version.NewVersionDataBean;

import contract.AppVersionView;
import http.ResponseCallback;
import http.ViewCallback;

public class AppVersionPresenter extends BaseRequest<AppVersionView> {

    public AppVersionPresenter(Object view_h, ViewCallback presenter, AppVersionView view) {
        super(view_h, presenter, view);
    }

    public void checkAppVersion() {
        postJson().url(API.checkAppVersion())
                .build()
                .execute(new ResponseCallback<ResponseObject<NewVersionDataBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<NewVersionDataBean> object) {
                        body.onVersionLoaded(object.getContent());
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        if (presenter != null)
                            presenter.showToast(msg);
                        // onVersionFailed runs whether or not a presenter exists, so the body
                        // learns of every error.
                        body.onVersionFailed();
                    }

                    @Override
                    public void onForceLogout() {
                        if (presenter != null)
                            presenter.hideLoading();
                    }
                });
    }
}
