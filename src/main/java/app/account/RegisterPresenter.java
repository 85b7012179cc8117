/*
 * Validates registration input and posts the mobile number, verification code and password as JSON
 * to the registration endpoint. register calls validateRegister with both flags on.
 * validateRegister can also be called with messages off or with format checks skipped, and then it
 * only returns a boolean. The confirmation password is compared locally and is not put into the
 * request. On success the view is told and a login prompt is shown. On error the server message is
 * shown, and both outcomes go to Analytics.
 */
package app.account;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import app.account.view.RegisterView;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.InputValidator;
import http.ResponseCallback;
import http.ViewCallback;

public class RegisterPresenter extends BaseRequest<RegisterView> {

    public RegisterPresenter(Object view, ViewCallback helper, RegisterView view1) {
        super(view, helper, view1);
    }

    /**
     * 注册
     * @param mobile            手机号
     * @param mobileValiCode    验证码
     * @param password          密码
     * @param confirmPassword   确认密码
     */
    public void register(String mobile, String mobileValiCode
            , String password, String confirmPassword) {

        // With both flags true, every failure shows a toast and the format checks run. A false
        // result returns before showLoading.
        if (!validateRegister(true, true, mobile, mobileValiCode, password, confirmPassword)) {
            return;
        }

        helper.showLoading("正在注册");

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("mobileValiCode", mobileValiCode);
        params.put("password", password);

        postJson()
                .url(API.userRegister())
                .params(params)
                .build()
                .execute(new ResponseCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData response) {
                        view.onRegisterSuccess();
                        helper.showMessage("注册成功，请进行登陆", true, true);
                        Analytics.trackSuccess("Register_EventID");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                        helper.showFailure(errorMsg);
                        Analytics.trackFailure("Register_EventID", errorMsg);
                    }

                    // On a forced logout only the loading indicator is hidden.
                    @Override
                    public void onForceLogout() {
                        helper.hideLoading();
                    }
                });
    }


    /**
     * showErrorLabel controls whether failures produce toasts and Analytics events, and isValidate
     * controls whether format checks run after the emptiness checks. With isValidate false, mobile
     * 123 and mismatched passwords still return true as long as all four fields are non-empty.
     */
    public boolean validateRegister(boolean showErrorLabel, boolean isValidate, String mobile, String mobileValiCode
            , String password, String confirmPassword) {
        if (TextUtils.isEmpty(mobile)) {
            if (showErrorLabel)
                helper.showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(mobileValiCode)) {
            if (showErrorLabel)
                helper.showToast("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            if (showErrorLabel)
                helper.showToast("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            if (showErrorLabel)
                helper.showToast("请输入确认密码");
            return false;
        }
        // The format checks run in the order mobile, code, password, then match, and stop at the
        // first failure.
        if (isValidate) {
            if (!InputValidator.isMobile(mobile)) {
                if (showErrorLabel) {
                    helper.showToastRes(R.string.phone_check);
                    Analytics.trackFailure("Register_EventID", AppResources.getString2(R.string.phone_check));
                }
                return false;
            }
            if (!InputValidator.isVerifyCode(mobileValiCode)) {
                if (showErrorLabel) {
                    helper.showToastRes(R.string.code_check);
                    Analytics.trackFailure("Register_EventID", AppResources.getString2(R.string.code_check));
                }
                return false;
            }
            if (!InputValidator.isValidPassword(password)) {
                if (showErrorLabel) {
                    helper.showToast("您填写的密码格式不正确，请填写8到20位数字和字母组合");
                    Analytics.trackFailure("Register_EventID", "您填写的密码格式不正确，请填写8到20位数字和字母组合");
                }
                return false;
            }
            // Both values are already known to be non-empty here, so this is a plain content
            // comparison.
            if (!TextUtils.equals(password, confirmPassword)) {
                if (showErrorLabel)
                    helper.showToast("密码和确认密码需保持一致");
                return false;
            }
        }

        return true;
    }
}
