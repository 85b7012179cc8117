/*
 * Validates a passenger's edit-form fields and, if they all pass, posts them as JSON to create or
 * update the passenger record. savePassenger calls validateInput first and stops without a request
 * or loading indicator when it returns false. An empty id selects the add endpoint and the add
 * analytics event; any non-empty id selects the update endpoint and the modify event. The outcome
 * goes back through the inherited presenter and body fields.
 */
package app.passenger;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.IdCardUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;

import http.ResponseCallback;
import http.ViewCallback;
import callback.CrewSaveCallback;

/**
 * Binds the request base class to CrewSaveCallback, so the inherited body field is what receives
 * onSaveCrewSuccess after a successful save.
 */
public class PassengerEditPresenter extends BaseRequest<CrewSaveCallback> {

    /**
     * Passes the tag, the ViewCallback and the CrewSaveCallback straight to BaseRequest, which
     * supplies the presenter and body fields used below.
     */
    public PassengerEditPresenter(Object tag, ViewCallback presenter, CrewSaveCallback
            view) {
        super(tag, presenter, view);
    }

    /**
     * Takes every field as a string; version and useInterest are sent to the server but are not
     * checked by validateInput.
     */
    public void savePassenger(final String id, String birthday, String cardIssueCountry, String
            cardValidDate, final String country, String countryType, String email, String
                                      firstName, String idNo, String idType, String lastName, String
                                      mobile, String passType, String phone, String sex, String version, String
                                      useInterest) {
        if (!validateInput(id, birthday, cardIssueCountry, cardValidDate, country,
                countryType, email, firstName, idNo, idType, lastName, mobile, passType, phone,
                sex))
            return;

        // Loading is shown only after validation succeeds, so a rejected form never leaves a
        // spinner showing.
        presenter.showLoading("保存中");
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("birthday", birthday);
        params.put("cardIssueCountry", cardIssueCountry);
        params.put("cardValidDate", cardValidDate);
        params.put("country", country);
        params.put("countryType", countryType);
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("idNo", idNo);
        params.put("idType", idType);
        params.put("lastName", lastName);
        params.put("mobile", mobile);
        params.put("passType", passType);
        params.put("phone", phone);
        params.put("sex", sex);
        params.put("version", version);
        params.put("useInterest", useInterest);

        // The empty-id test chooses between API.addCrew and API.updateCrew; null and "" both count
        // as empty here and pick the add endpoint.
        postJson()
                .url(TextUtils.isEmpty(id) ? API.addCrew() : API.updateCrew())
                .params(params)
                .build()
                .execute(new ResponseCallback<BaseData>() {
                    @Override
                    public void onError(String code, String message, String data) {
                        // The server message is shown as a failure and recorded under the add or
                        // modify event, chosen by the same empty-id test as the URL.
                        presenter.showFailure(message);
                        Analytics.trackFailure(TextUtils.isEmpty(id) ?
                                "UserCenter_addPassenger_EventID" :
                                "UserCenter_modifyPassenger_EventID", message);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // The success message is shown before body is notified, and the analytics
                        // success event is sent after that.
                        presenter.showMessage("保存成功", true, true);
                        body.onSaveCrewSuccess();
                        Analytics.trackSuccess(TextUtils.isEmpty(id) ?
                                "UserCenter_addPassenger_EventID" :
                                "UserCenter_modifyPassenger_EventID");
                    }

                    @Override
                    public void onForceLogout() {
                        // On a forced logout only the loading indicator is hidden; no message is
                        // shown and no analytics event is sent.
                        presenter.hideLoading();
                    }
                });

    }

    // Returns true when every field is valid; otherwise shows the first error and returns false.
    public boolean validateInput(String id, String birthday, String cardIssueCountry, String
            cardValidDate, String country, String countryType, String email, String
                                         firstName,
                                 String idNo, String idType, String lastName, String mobile, String
                                         passType, String phone, String sex) {
        // Checks run in a fixed order and stop at the first failure. The passenger type and both
        // name parts must be non-empty before the name checks call trim, which would fail on a
        // null value.
        if (TextUtils.isEmpty(passType)) {
            presenter.showError("请选择旅客类型");
            return false;
        }
        if (TextUtils.isEmpty(firstName)) {
            presenter.showError("请填写名");
            return false;
        }
        if (TextUtils.isEmpty(lastName)) {
            presenter.showError("请填写姓");
            return false;
        }
        // The boolean passed to isValidName is false for idType "1" and true for idType "2". The
        // true flag is also used in the countryType "1" branch. Other idType values skip this name
        // check.
        if ("1".equals(idType) && !StringUtil.isValidName((firstName.trim() +
                lastName.trim()), false)) {
            presenter.showError("姓名只允许输入中文、英文");
            Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID"
                    : "UserCenter_addPassenger_EventID",
                    "姓名只允许输入中文、英文");
            return false;
        }
        if ("2".equals(idType) && !StringUtil.isValidName((firstName.trim() +
                lastName.trim()), true)) {
            presenter.showError("姓名只允许输入英文");
            Analytics.trackFailure(!TextUtils.isEmpty(id) ?
                    "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID",
                    "姓名只允许输入英文");
            return false;
        }
        // The mobile number is always checked. Format errors like this one are also sent to
        // analytics, but prompts for missing required fields are only shown to the user.
        if (!StringUtil.isValidPhone(mobile)) {
            presenter.showErrorResource(R.string.phone_check);
            Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID"
                            : "UserCenter_addPassenger_EventID",
                    AppResources.getString2(R.string.phone_check));
            return false;
        }

        // Email is optional. An empty value skips the format check, and a non-empty value must
        // pass isValidEmail.
        if (!TextUtils.isEmpty(email) && !StringUtil.isValidEmail(email)) {
            presenter.showError("邮箱格式有误");
            Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID"
                    : "UserCenter_addPassenger_EventID", "邮箱格式有误");
            return false;
        }

        if (TextUtils.isEmpty(birthday)) {
            presenter.showError("请选择出生日期");
            return false;
        }
        // The age check runs only for passType "ADT" or "INF". Any other passenger type needs only
        // a non-empty birthday.
        if ("ADT".equals(passType)) {
            if (!TicketHelper.getInstance().isOlderThanYears(birthday, "", false)) {
                presenter.showError("旅客年龄与旅客类型不相符");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID"
                        : "UserCenter_addPassenger_EventID", "旅客年龄与旅客类型不相符");
                return false;
            }
        } else if ("INF".equals(passType)) {
            if (!TicketHelper.getInstance().isDateWithinRange(birthday, "")) {
                presenter.showError("旅客年龄与旅客类型不相符");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID"
                        : "UserCenter_addPassenger_EventID", "旅客年龄与旅客类型不相符");
                return false;
            }
        }

        // Only countryType "0" and "1" get document checks. Any other value, including null, falls
        // through to return true.
        if ("0".equals(countryType)) {
            if (TextUtils.isEmpty(idType)) {
                presenter.showError("请选择证件类型");
                return false;
            }
            // This if/else-if chain stops at the first branch that matches. For idType "4", a
            // number that passes isValidIdCard still goes on to the 5–22 alphanumeric rule below.
            if ("1".equals(idType) && !IdCardUtil.isValidIdCard(idNo)
                    || "4".equals(idType) && !IdCardUtil.isValidIdCard(idNo)) {
                presenter.showError("请正确填写证件号码");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "请正确填写证件号码");
                return false;
            } else if ("2".equals(idType) && !StringUtil.isValidDocumentNo(idNo)) {
                presenter.showError("请正确填写证件号码");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "请正确填写证件号码");
                return false;
            } else if (("4".equals(idType) || "21".equals(idType) || "0".equals(idType))
                    && (TextUtils.isEmpty(idNo) || idNo.length() < 5 || idNo.length() > 22 ||
                    !StringUtil.matchesPattern("^[a-z0-9A-Z]+$", idNo))) {
                presenter.showError("请正确填写证件号码");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "请正确填写证件号码");
                return false;
            } else if ("1".equals(idType) && !birthday.equals(DateUtil.convertPattern
                    (IdCardUtil.getBirthday(idNo) ,"yyyyMMdd", "yyyy-MM-dd"))) {
                presenter.showError("出生日期输入有误，请检查");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "出生日期输入有误，请检查");
                return false;
            }
        } else if ("1".equals(countryType)) {
            if (TextUtils.isEmpty(sex)) {
                presenter.showError("请选择性别");
                return false;
            }
            if (!StringUtil.isValidName((firstName.trim() + lastName.trim()), true)) {
                presenter.showError("姓名只允许输入英文");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "姓名只允许输入英文");
                return false;
            }
            if (TextUtils.isEmpty(cardValidDate)) {
                presenter.showError("请选择证件到期时间");
                return false;
            }
            // Both dates are parsed at day precision, so an expiry date equal to today passes and
            // only earlier dates are rejected.
            if (DateUtil.parseDateMillis(cardValidDate) < DateUtil.parseDateMillis(DateUtil.getCurrentTime("yyyy-MM-dd"))) {
                presenter.showError("到期日期必须大于等于当天日期");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "到期日期必须大于等于当天日期");
                return false;
            }
            // For countryType "1", the document number is checked only with isValidDocumentNo,
            // whatever idType holds.
            if (!StringUtil.isValidDocumentNo(idNo)) {
                presenter.showError("请正确填写护照号码");
                Analytics.trackFailure(!TextUtils.isEmpty(id) ? "UserCenter_modifyPassenger_EventID" : "UserCenter_addPassenger_EventID", "请正确填写护照号码");
                return false;
            }
            if (TextUtils.isEmpty(cardIssueCountry)) {
                presenter.showError("请选择签发国");
                return false;
            }
            if (TextUtils.isEmpty(sex)) {
                presenter.showError("请选择性别");
                return false;
            }
            if (TextUtils.isEmpty(country)) {
                presenter.showError("请选择国籍");
                return false;
            }
        }
        return true;
    }
}
