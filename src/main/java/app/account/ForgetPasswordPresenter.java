/*
 * Sends a password-recovery request once the phone, verification code and third input pass local
 * checks. submitForgetPassword runs validateForgetInput with messages on, shows a wait prompt and
 * posts the three values as JSON. The callback reports success to both the view and the presenter,
 * shows the error message on failure, and only hides loading on a forced logout.
 */
package app.account;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.util.InputValidator;

import http.ResponseCallback;
import http.ViewCallback;

import app.view.ForgetPasswordView;

public class ForgetPasswordPresenter extends com.belletra.ticket.base.BaseRequest<ForgetPasswordView> {

    public ForgetPasswordPresenter(Object lifecycleTag, ViewCallback viewCallback,
                                   ForgetPasswordView body) {
        super(lifecycleTag, viewCallback, body);
    }

    /**
     * 过滤修改密码输入
     */
    public void submitForgetPassword(final String userName, final String password,
                                     final String smp) {
        // Bad input ends here with its reason already shown, before any prompt is shown or any
        // request is sent.
        if (!validateForgetInput(true, userName, password, smp)) return;

        presenter.showInfo("请稍等");  //提示loading

        //传入参数拼装
        RequestParams params = new RequestParams();
        params.put("mobile", userName);
        params.put("name", password);
        params.put("validateCode", smp);
        // The post is asynchronous, so this method returns at once and results arrive only through
        // the callback below.
        postJson()
                .url(API.forgetPassword())
                .params(params)
                .build()
                .execute(new ResponseCallback<BaseData>() {

                    @Override
                    public void onSuccess(BaseData response) {
                        view.onForgetPasswordEditSuccess();
                        presenter.showMessage("找回密码成功", true, true);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onError(final String errorCode, final String errorMsg,
                                        final String requestUrl) {
                        // The second callback argument is the displayed message; the view itself
                        // gets no failure call on this path.
                        presenter.showFailure(errorMsg);
                    }
                });
    }

    /**
     * Checks stop at the first failure in the order phone, code, third field, so at most one
     * reason is shown; with showMessage false the same checks run silently and only the boolean
     * result tells the caller which way it went.
     */
    public boolean validateForgetInput(final boolean showMessage, final String userName,
                                       final String password, final String smp) {
        if (!InputValidator.isValidPhone(userName)) {
            if (showMessage) {
                presenter.setProgress(R.string.phone_check);
            }
            return false;
        }
        if (!InputValidator.isValidCode(smp)) {
            if (showMessage) {
                presenter.setProgress(R.string.code_check);
            }
            return false;
        }
        if (!InputValidator.isValidUserName(password)) {
            if (showMessage) {
                presenter.showToast("请输入正确的用户名");
            }
            return false;
        }
        return true;
    }

}
