/*
 * Collects the edited profile fields, checks them locally in a fixed order, and if they pass posts
 * them as JSON to the profile-update endpoint. saveUserInfo calls validateUserInfo first, and a
 * failing check shows a toast and returns before any loading indicator or request starts. The
 * password and security-question fields are required only when flags on the stored user info from
 * UserInfoManager ask for them. The server result goes to the view on success and is shown as a
 * failure message on error, and both outcomes are reported to Analytics under one event name.
 */
package app.account;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import app.account.view.EditUserInfoView;
import app.userinfo.UserInfoManager;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.userinfo.EditUserInfoContentBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.IdCardUtil;
import com.belletra.ticket.util.InputValidator;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * The helper and view fields used throughout are inherited and set through the constructor. helper
 * drives toasts, messages and loading, and view receives the saved content.
 */
public class EditUserInfoPresenter extends BaseRequest<EditUserInfoView> {

    public EditUserInfoPresenter(Object view, ViewCallback helper, EditUserInfoView view1) {
        super(view, helper, view1);
    }

    /**
     * 保存个人信息
     *
     * @param birthday        出生日期
     * @param email           邮箱
     * @param firstName       姓
     * @param idNo            证件号码
     * @param idType          证件类型
     * @param lastName        名
     * @param mobile          手机号
     * @param name            用户名
     * @param sex             性别
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param question        密保问题
     * @param answer          密保答案
     */
    public void saveUserInfo(String birthday, String email, String firstName, String idNo, String idType
            , String lastName, String mobile, String name, String sex, String password, String confirmPassword, String question, String answer) {

        // Validation runs before showLoading, so a rejected form returns without starting a
        // loading indicator or a request.
        if (!validateUserInfo(birthday, email, firstName, idNo, idType, lastName, mobile, name, sex, password, confirmPassword, question, answer)) {
            return;
        }

        helper.showLoading("保存中");

        RequestParams params = new RequestParams();
        params.put("birthday", birthday);
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("idNo", idNo);
        params.put("idType", idType);
        params.put("lastName", lastName);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("sex", sex);
        // Empty optional fields are put as null rather than as an empty string. For example, a
        // blank password entered when no password edit is required is put into the params as null.
        params.put("password", TextUtils.isEmpty(password) ? null : password);
        params.put("confirmPassword", TextUtils.isEmpty(confirmPassword) ? null : confirmPassword);
        params.put("question", TextUtils.isEmpty(question) ? null : question);
        params.put("answer", TextUtils.isEmpty(answer) ? null : answer);

        postJson()
                .url(API.updateUserInfo())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<EditUserInfoContentBean>>() {

                    @Override
                    public void onSuccess(ResponseObject<EditUserInfoContentBean> response) {
                        view.onUserInfoEditSuccess(response.getContent());
                        helper.showMessage("保存成功", true, true);
                        Analytics.trackSuccess("UserCenter_saveUserInfo_EventID");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, String errorMsgEn) {
                        helper.showFailure(errorMsg);
                        Analytics.trackFailure("UserCenter_saveUserInfo_EventID", errorMsg);
                    }

                    // On a forced logout the loading indicator is only hidden. No message, view
                    // callback or Analytics event follows.
                    @Override
                    public void onForceLogout() {
                        helper.hideLoading();
                    }
                });
    }

    /**
     * Fields are checked in this order: name, password pair, first name, last name, ID type and
     * number, sex, birthday, mobile, email, then question and answer. The method shows one toast
     * and returns false at the first failure, so the user sees only the earliest problem. Format
     * failures are also sent to Analytics, but most missing-field failures are not.
     */
    public final boolean validateUserInfo(String birthday, String email, String firstName, String idNo, String idType
            , String lastName, String mobile, String name, String sex, String password, String confirmPassword, String question, String answer) {
        if (TextUtils.isEmpty(name)) {
            helper.showToast("请输入用户名");
            return false;
        }

        // The password pair is checked only when the stored user info has the edit-password flag
        // set. Otherwise the password values are not checked here and are passed on as given.
        if (UserInfoManager.getInstance().loadUserInfo().isEditPassword()) {
            if ("".equals(password)) {
                helper.showToast("请输入密码");
                return false;
            } else if (!InputValidator.isValidPassword(password)) {
                helper.showToastRes(R.string.set_pwd_check);
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", AppResources.getString2(R.string.set_pwd_check));
                return false;
            } else if ("".equals(confirmPassword)) {
                helper.showToast("请输入确认密码");
                return false;
            } else if (!InputValidator.isValidPassword(confirmPassword)) {
                helper.showToastRes(R.string.set_pwd_check);
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", AppResources.getString2(R.string.set_pwd_check));
                return false;
            } else if (!password.equals(confirmPassword)) {
                helper.showToast("前后两次输入的密码不一致");
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "前后两次输入的密码不一致");
                return false;
            }
        }

        if (TextUtils.isEmpty(firstName)) {
            helper.showToast("请输入姓");
            return false;
        }
        if (TextUtils.isEmpty(lastName)) {
            helper.showToast("请输入名");
            return false;
        }
        if (TextUtils.isEmpty(idType)) {
            helper.showToast("请选择证件类型");
            return false;
        }
        // The ID number rule depends on the type code. Code 1 uses IdCardUtil, code 2 uses
        // InputValidator.isValidCertNo, and codes 4, 21 and 0 use the length-and-pattern rule
        // below. Any other code skips the ID number check entirely.
        if ("1".equals(idType)) {
            // 验证身份证有效性
            if (!IdCardUtil.isValidIdCard(idNo)) {
                helper.showToast("请正确填写证件号码");
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "请正确填写证件号码");
                return false;
            }
        }
        else if ("2".equals(idType)) {
            if (!InputValidator.isValidCertNo(idNo)) {
                helper.showToast("请正确填写证件号码");
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "请正确填写证件号码");
                return false;
            }
        } else if ("4".equals(idType) || "21".equals(idType) || "0".equals(idType)) {
            // 这几种证件类型须填写5到22位字母或数字
            if (!(!TextUtils.isEmpty(idNo) && (idNo.length() >= 5 && idNo.length() <= 22)
                    && InputValidator.matches("^[a-z0-9A-Z]+$", idNo)
            )) {
                helper.showToast("请正确填写证件号码");
                Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "请正确填写证件号码");
                return false;
            }
        }

        if (TextUtils.isEmpty(sex)) {
            helper.showToast("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(birthday)) {
            helper.showToast("请输入出生日期");
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            helper.showToast("请输入手机号码");
            return false;
        } else if (!InputValidator.isMobile(mobile)) {
            helper.showToast("请输入正确的手机号码");
            Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "请输入正确的手机号码");
            return false;
        }
        // An empty email gets its own prompt, with no Analytics event, before the format check
        // runs.
        if (TextUtils.isEmpty(email)) {
            helper.showToast("请输入邮箱");
            return false;
        }
        if (!InputValidator.isEmail(email)) {
            helper.showToast("邮箱格式有误");
            Analytics.trackFailure("UserCenter_saveUserInfo_EventID", "邮箱格式有误");
            return false;
        }
        // Question and answer are required only when the stored user info has the edit-question
        // flag set. The user info is loaded again here instead of reusing the result from the
        // password check.
        if (UserInfoManager.getInstance().loadUserInfo().isEditQuestion()) {
            if (TextUtils.isEmpty(question)) {
                helper.showToast("请输入密保问题");
                return false;
            }
            if (TextUtils.isEmpty(answer)) {
                helper.showToast("请输入你的答案");
                return false;
            }
        }

        return true;
    }
}
