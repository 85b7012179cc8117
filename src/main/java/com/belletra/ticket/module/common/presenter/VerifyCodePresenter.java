/*
 * Requests verification codes either by code type and target or by area code, mobile number and
 * SMS type, and tells the callback when the server accepts. requestVerifyCode validates its input
 * first and sends nothing if validation fails, while requestPhoneVerifyCode sends without checks.
 * Both show a loading message before posting and close it through showFailure, which carries the
 * error message on failure.
 */
package com.belletra.ticket.module.common.presenter;

import android.text.TextUtils;
import android.util.Patterns;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.util.StringUtil;

import http.ResponseCallback;
import http.ViewCallback;
import verifyview.LoginCallback;

public class VerifyCodePresenter extends BaseRequest<LoginCallback> {

    public VerifyCodePresenter(Object context, ViewCallback viewCallback, LoginCallback bodyCallback) {
        super(context, viewCallback, bodyCallback);
    }

    public void requestVerifyCode(String codeType, String target) {
        // A validation failure has already reported its own message, so the method just returns.
        if (!validateInput(codeType, target)) return;
        presenter.showInfo("获取验证码中");
        RequestParams params = new RequestParams();
        params.put("codeType", codeType);
        params.put("target", target);
        postJson().url(API.verifyCode()).params(params).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData content) {
                presenter.showFailure(null);
                body.onGetVerifyCodeSuccess();
            }

            @Override
            public void onError(String code, String msg, String interCode) {
                presenter.showFailure(msg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }

    /**
     * Unlike requestVerifyCode, empty or malformed numbers are sent to the server as given.
     */
    public void requestPhoneVerifyCode(String areaCode, String mobile, String smsType) {
        presenter.showInfo("获取验证码中");
        RequestParams params = new RequestParams();
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("smsType", smsType);
        postJson().url(API.verifyPhoneCode()).params(params).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData content) {
                presenter.showFailure(null);
                body.onGetVerifyCodeSuccess();
            }

            @Override
            public void onError(String code, String msg, String interCode) {
                presenter.showFailure(msg);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }

    /**
     * Only the codeType values mobile and email are checked, and any other type, including null,
     * passes with any target. Empty checks come before format checks, so for example mobile with
     * an empty target shows the phone hint resource, not the phone check one.
     */
    private boolean validateInput(String codeType, String target) {
        if (TextUtils.equals("mobile", codeType) && TextUtils.isEmpty(target)) {
            // Mobile problems report a string resource through setProgress, while email problems
            // use showToast with literal text.
            presenter.setProgress(R.string.itinerart_addressee_phone_hint);
            return false;
        }
        if (TextUtils.equals("email", codeType) && TextUtils.isEmpty(target)) {
            presenter.showToast("请输入邮箱");
            return false;
        }
        if (TextUtils.equals("mobile", codeType) && !StringUtil.isValidMobile(target)) {
            presenter.setProgress(R.string.phone_check);
            return false;
        }
        // Target is non-empty here for email, because the earlier empty check has already returned
        // for null or empty values.
        if (TextUtils.equals("email", codeType) && !Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            presenter.showToast("请输入正确的邮箱");
            return false;
        }
        return true;
    }
}
