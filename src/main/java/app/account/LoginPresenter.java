/*
 * Drives login requests and their outcomes for a LoginView. login delegates to performLogin, which
 * validates input per login type, records the agree-sync value for extraParams, shows a prompt and
 * posts the credentials to the login endpoint. bindJpAccount posts a similar request with two
 * extra fields to the bind endpoint, with no local validation. Both success paths store the
 * returned LoginDataBean in the App instance before calling view.onLoginSuccess. performLogin's
 * error path chooses between opening the binding screen, asking the view to sync user data, or
 * reporting a plain failure.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.module.user.account.BindJpActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.InputValidator;

import app.common.JsonUtils;

import http.ResponseCallback;
import http.ViewCallback;

import java.util.HashMap;
import java.util.Map;

import view.LoginView;

/**
 * 登录P
 */
public class LoginPresenter extends BaseRequest<LoginView> {

    /**
     * Holds the agreeSync value from the most recent performLogin call that passed validation; it
     * is not reset after the request, so only a later call with an empty value stops extraParams
     * from returning it.
     */
    public String pendingAgreeSync;

    public LoginPresenter(Object lifecycleTag, ViewCallback viewCallback, LoginView body) {
        super(lifecycleTag, viewCallback, body);
    }

    /**
     * Returns a one-entry map under the key agreeSync, or null when nothing is pending (null or
     * empty string); e.g. after a login with agreeSync "1" this yields {agreeSync=1}.
     */
    @Override
    public Map<String, Object> extraParams() {
        if (TextUtils.isEmpty(pendingAgreeSync))
            return null;
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("agreeSync", pendingAgreeSync);
        return extraParams;
    }

    /**
     * 绑定账号并登录
     *
     * @param loginType  登录方式
     * @param password   密码，如果是手机号登录则为验证码
     * @param loginName  登录用户名
     */
    public void bindJpAccount(final String loginName, final String loginType, final String password,
                              final String cid, final String cLoginPsw) {

        //传入参数拼装
        RequestParams params = new RequestParams();
        // Unlike performLogin, nothing is validated before these five values are posted, and the
        // prompt is always the plain login text.
        params.put("loginName", loginName);
        params.put("loginType", loginType);
        params.put("password", password);
        params.put("cid", cid);
        params.put("cLoginPsw", cLoginPsw);

        presenter.showInfo("正在登录"); //提示loading
        postJson()
                .url(API.bindJp())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<LoginDataBean>>() {

                    // The returned content is stored in the App instance before the view is
                    // notified, so the login info is already in place when the view reacts;
                    // loginType is passed back so the view knows which method succeeded.
                    @Override
                    public void onSuccess(ResponseObject<LoginDataBean> response) {

                        //初始化登录信息
                        App.getInstance().setLoginInfo(response.getContent());
                        view.onLoginSuccess(response.getContent(), loginType);
                    }

                    @Override
                    public void onForceLogout() {
                        //隐藏进度条
                        presenter.hideLoading();
                    }

                    // Failures reach both the view, with code and message, and the presenter's
                    // failure display; the third callback argument is the one used as the code
                    // here.
                    @Override
                    public void onError(final String requestUrl, final String errorMsg, final String errorCode) {
                        view.onLoginFail(errorCode, errorMsg);
                        presenter.showFailure(errorMsg);
                    }
                });
    }

    /**
     * 普通登录 验证码登录
     *
     * @param loginType  登录方式  nlogin slogin fnlogin
     * @param password   密码，如果是手机号登录则为验证码
     * @param loginName  登录用户名
     * @param agreeSync  用户资料同步
     */
    public void login(String loginName, String loginType, String password, String agreeSync,
                      int loginFlag, Context context) {
        // Plain login never opens the binding screen, because needBindJp is fixed to false; only a
        // direct performLogin call with true can reach that branch.
        performLogin(loginName, loginType, password, agreeSync, loginFlag,context,false);
    }

    public void performLogin(final String loginName, final String loginType, final String password,
                             final String agreeSync, final int loginFlag, final Context context,
                             final boolean needBindJp) {
        // Invalid input returns before pendingAgreeSync changes, so the previous value stays in
        // effect.
        if (!validateLoginInput(loginName, loginType, password)) return;

        pendingAgreeSync = agreeSync;

        //传入参数拼装
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("loginType", loginType);
        params.put("password", password);
        params.put("loginFlag", loginFlag);

        // The prompt reads syncing rather than logging in whenever an agreeSync value is supplied.
        presenter.showInfo(TextUtils.isEmpty(agreeSync) ? "正在登录" : "正在同步"); //提示loading

        postJson()
                .url(API.login())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<LoginDataBean>>() {

                    @Override
                    public void onSuccess(ResponseObject<LoginDataBean> object) {
                        //记录登录信息
                        App.getInstance().setLoginInfo(object.getContent());
                        view.onLoginSuccess(object.getContent(), loginType);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onError(final String url, final String errorMsg, final String errorCode) {

                        // Code 60001 with needBindJp reports the failure, opens BindJpActivity
                        // through the supplied context and returns before the analytics call, so
                        // this case is never tracked.
                        if(errorCode.equals("60001")&&needBindJp){
                            view.onLoginFail(errorCode, errorMsg);
                            presenter.showFailure(errorMsg);
                            Intent i = new Intent(App.getInstance(),BindJpActivity.class);
                            context.startActivity(i);
                            return;
                        }

                        // Every other failure is tracked, under the fast-login event for slogin
                        // and under the normal-login event for any other type.
                        Analytics.trackFailure("slogin".equals(loginType)
                                ? "Login_Fast_EventID"
                                : "Login_Normal_EventID", errorMsg);

                        // Code 40402 becomes a sync request only when the first callback argument
                        // parses as a JSON object: the failure display gets null and the view
                        // receives that object's data string with the message. If parsing yields
                        // null, control falls through to the plain failure below.
                        if ("40402".equals(errorCode)) {
                            JSONObject jsonObject = JsonUtils.parseJsonObject(url);
                            if (jsonObject != null) {
                                presenter.showFailure(null);
                                view.onNeedSyncUserData(jsonObject.getString("data"), errorMsg);
                                return;
                            }
                        }
                        // Plain failure path, also used for 40402 when no JSON object could be
                        // read.
                        view.onLoginFail(errorCode, errorMsg);
                        presenter.showFailure(errorMsg);
                    }
                });
    }

    /**
     * 校验用户名及密码是否正确
     *
     * @param loginName 用户名
     * @param loginType 登录方式
     * @param password  密码
     */
    public final boolean validateLoginInput(final String loginName, final String loginType,
                                            final String password) {
        // Each supported type has its own checks and stops at the first problem; an unknown type
        // fails with a toast. Example: slogin with a valid phone but a bad code shows code_check
        // and tracks it under the fast-login event.
        switch (loginType) {
            case "slogin": // 手机号登录
                if (TextUtils.isEmpty(loginName) || !InputValidator.isValidPhone(loginName)) {
                    presenter.setProgress(R.string.phone_check);
                    Analytics.trackFailure("Login_Fast_EventID", AppResources.getString2(R.string.phone_check));
                    return false;
                }
                if (!InputValidator.isValidCode(password)) {
                    presenter.setProgress(R.string.code_check);
                    Analytics.trackFailure("Login_Fast_EventID", AppResources.getString2(R.string.code_check));
                    return false;
                }
                break;
            // fnlogin and nlogin only require non-empty fields, and an empty login name fails
            // silently with no prompt.
            case "fnlogin":
                if (TextUtils.isEmpty(loginName)) {
                    return false;
                }
                if (TextUtils.isEmpty(password)) {
                    presenter.showToast("请输入6位数字密码");
                    return false;
                }
                break;
            case "nlogin":
                if (TextUtils.isEmpty(loginName)) {
                    return false;
                }
                if (TextUtils.isEmpty(password)) {
                    presenter.setProgress(R.string.pwd_check);
                    return false;
                }
                break;
            default:
                presenter.showToast("不支持该登录方式");
                return false;
        }

        // Reached only when the matched case breaks out without failing.
        return true;
    }
}
