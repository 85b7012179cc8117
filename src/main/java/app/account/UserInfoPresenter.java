/*
 * Requests the current user's profile from the user-info endpoint with no parameters and passes
 * the returned content to the view.
 */
package app.account;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import app.account.view.UserInfoView;
import http.ResponseCallback;
import http.ViewCallback;

public class UserInfoPresenter extends BaseRequest<UserInfoView> {

    public UserInfoPresenter(Object view, ViewCallback helper, UserInfoView view1) {
        super(view, helper, view1);
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // No loading indicator is shown before this request, and onSuccess does not use the
        // helper.
        postJson()
                .url(API.userInfo())
                .build()
                .execute(new ResponseCallback<ResponseObject<UserInfoContentBean>>() {

                    @Override
                    public void onSuccess(ResponseObject<UserInfoContentBean> response) {
                        view.onUserInfoLoaded(response.getContent());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                        // helper is null-checked in the error and forced-logout callbacks, so a
                        // presenter built with a null helper drops the error message and skips
                        // hiding the loading state.
                        if (null != helper)
                            helper.showToast(errorMsg);
                    }

                    @Override
                    public void onForceLogout() {
                        if (null != helper)
                            helper.hideLoading();
                    }
                });
    }

}
