/*
 * Saves the user's contact name, phone and email after local checks. submitContactInfo calls
 * validateContactInfo, shows a saving prompt, then posts the three values as JSON to the link-man
 * endpoint. Success shows a confirmation, tells the view and records a success event; an error
 * shows the server's message and records a failure event under the same event id.
 */
package app.account;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.InputValidator;

import http.ResponseCallback;
import http.ViewCallback;

import app.view.SaveContactView;

/**
 * 保存联系人Presenter
 */
public class SaveContactPresenter extends com.belletra.ticket.base.BaseRequest<SaveContactView> {

    public SaveContactPresenter(Object lifecycleTag, ViewCallback viewCallback, SaveContactView body) {
        super(lifecycleTag, viewCallback, body);
    }

    /**
     * 修改联系人信息
     */
    public void submitContactInfo(String name, final String phone, final String email) {
        // Nothing is shown or sent if any field fails; the validator has already displayed the
        // reason.
        if (!validateContactInfo(name, phone, email)) return;

        presenter.showInfo("正在保存"); //提示loading
        //传入参数拼装
        RequestParams params = new RequestParams();
        params.put("userLinkMan", name);
        params.put("userLinkPhone", phone);
        params.put("userLinkEmail", email);

        postJson()
                .url(API.saveLinkManInfo())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<BaseData>>() {
                    @Override
                    public void onSuccess(ResponseObject<BaseData> response) {
                        // The confirmation is shown before the view is notified, and the analytics
                        // event is recorded last.
                        presenter.showMessage("保存成功", true, true);
                        view.onSaveLinkManInfoSuccess();
                        Analytics.trackSuccess("UserCenter_modifyContactor_EventID");
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onError(String statusCode, String resultDesc, String resultCode) {
                        // The second callback argument is both the displayed text and the
                        // analytics detail; it is shown with both flags false, unlike the success
                        // message.
                        presenter.showMessage(resultDesc, false, false);
                        Analytics.trackFailure("UserCenter_modifyContactor_EventID", resultDesc);
                    }
                });

    }

    /**
     * 过滤输入框
     */
    public boolean validateContactInfo(final String name, final String phone,
                                       final String email) {
        // The name must pass isValidName in at least one of its two modes, be at least two
        // characters long and contain no space. Example: a one-character name fails on length even
        // if isValidName accepts it, and "Ann Lee" fails on the space.
        if ((!InputValidator.isValidName(name, true) && !InputValidator.isValidName(name, false)) || name.length() < 2 || name.contains(" ")) {
            presenter.setProgress(R.string.lianxiren_tips_sure);
            Analytics.trackFailure("UserCenter_modifyContactor_EventID", AppResources.getString2(R.string.lianxiren_tips_sure));
            return false;
        }
        // Unlike the format checks, the empty checks for phone and email show their own prompt and
        // are not tracked in analytics.
        if (TextUtils.isEmpty(phone)) {
            presenter.setProgress(R.string.phone_tips);
            return false;
        }
        if (!InputValidator.isValidPhone(phone)) {
            presenter.setProgress(R.string.phone_check);
            Analytics.trackFailure("UserCenter_modifyContactor_EventID", AppResources.getString2(R.string.phone_check));
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            presenter.setProgress(R.string.email_tips);
            return false;
        }
        if (!InputValidator.isValidEmail(email)) {
            presenter.setProgress(R.string.email_check);
            Analytics.trackFailure("UserCenter_modifyContactor_EventID", AppResources.getString2(R.string.email_check));
            return false;
        }
        return true;
    }

}
