/*
 * Shows the signed-in user's profile and lets them edit the parts the server permits. initListener
 * builds the two presenters, loads the option tables, shows a loading state and fetches the
 * profile. showUserInfo then fills the views and enables each field from the server's permission
 * flags. Option pickers, the birthday picker and the ID-number watcher update selectedSex,
 * selectedCertType and birthday, which the save click sends along with the edit texts. A
 * successful save posts UPDATE_USERINFO_ACTION, the flag handleEvent reloads on, and a new avatar
 * goes through takeSuccess to the upload presenter and then onUploadFileSuccess.
 */
package com.belletra.ticket.module.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.bigkoo.pickerview.TimePickerDialog;
import com.jph.takephoto.model.TResult;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.model.dto.SelectConfigDTO;
import com.belletra.ticket.model.response.userinfo.EditUserInfoContentBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.presenter.UploadHeadImagePresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.IdCardUtil;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.CircleImageView;
import com.belletra.ticket.widget.ContentHolderView;

import app.common.ImageLoader;
import picker.OptionPickerDialog;
import view.TakePhotoListener;
import config.SelectConfigManager;
import app.userinfo.UserInfoManager;
import app.account.EditUserInfoPresenter;
import app.account.view.EditUserInfoView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人信息页
 */
public class UserInfoActivity extends BaseActivity implements BaseActivity.TakeListener, View.OnClickListener, EditUserInfoView, TakePhotoListener {

    /**
     * Request code for startForResult; a caller compares it in onActivityResult. It is not final,
     * so any assignment changes it for every later launch.
     */
    public static int resultCode = 61457;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UserInfoActivity.class), resultCode);
    }

    public CircleImageView avatarView;
    public View passwordLayout;
    public TextView sexText;
    public EditText nameEdit;
    public EditText lastNameEdit;
    public EditText firstNameEdit;
    public TextView certTypeText;
    public EditText certNoEdit;
    public TextView birthdayText;
    public EditText mobileEdit;
    public EditText emailEdit;
    public View saveView;
    public CheckBox agreementCheckBox;

    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public View sexBirthdayLayout;

    public View secretProtectionLayout;
    public EditText secretQuestionEdit;
    public EditText secretAnswerEdit;

    public Drawable arrowDrawable = AppResources.getDrawable2(R.mipmap.right_arrow_pic);

    public UploadHeadImagePresenter photoPresenter;

    /**
     * Option tables loaded in initListener: get(code) returns the item for a stored code, or null
     * if unknown, and values() gives the list the pickers show.
     */
    public SelectConfigDTO sexConfig;
    public SelectConfigDTO certTypeConfig;
    public SelectConfigDTO secretQuestionConfig;

    /**
     * These selections, not the texts shown, are what save sends; their getExtraData() is the
     * code, and it is null when nothing is selected.
     */
    public ItemDTO<String> selectedSex;
    public ItemDTO<String> selectedCertType;
    /**
     * Kept as yyyy-MM-dd when set by the birthday picker or derived from an ID number; when loaded
     * it is whatever getBirthday() returns.
     */
    public String birthday;

    public EditUserInfoPresenter userInfoPresenter;
    /**
     * These stay final with constant initialisers because showOptionPicker uses them as switch
     * case labels.
     */
    public final int sexPickType = 1;
    public final int certTypePickType = 2;
    public final int secretQuestionPickType = 3;
    public ItemDTO<String> selectedSecretQuestion;
    /**
     * Read once in initListener; the VIP avatar and border apply only when this switch is on.
     */
    public boolean plusVip;

    @Override
    public void initView() {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    public void bindViewModel() {
        avatarView = findViewById(R.id.civ_head);
        passwordLayout = findViewById(R.id.content_input_password);
        nameEdit = findViewById(R.id.et_user_name);
        lastNameEdit = findViewById(R.id.et_last_name);
        firstNameEdit = findViewById(R.id.et_first_name);
        sexText = findViewById(R.id.tv_sex);
        certTypeText = findViewById(R.id.tv_cert_type);
        certNoEdit = findViewById(R.id.et_cert_no);
        birthdayText = findViewById(R.id.tv_birthday);
        mobileEdit = findViewById(R.id.et_mobile);
        emailEdit = findViewById(R.id.et_email);
        saveView = findViewById(R.id.bv_save);
        passwordEdit = findViewById(R.id.et_password);
        confirmPasswordEdit = findViewById(R.id.et_confirm_password);
        sexBirthdayLayout = findViewById(R.id.content_sex_birthday);
        secretProtectionLayout = findViewById(R.id.content_secret_protection);
        secretQuestionEdit = findViewById(R.id.et_secret_protection_question);
        secretAnswerEdit = findViewById(R.id.et_secret_protection_answer);
        agreementCheckBox = findViewById(R.id.cb_agreement);

    }

    @Override
    public void initListener() {
        navigationBar.setTitle("个人信息");
        navigationBar.setTitleTextViewShow(true);
        // Both presenters get this activity, which implements the onUserInfoEditSuccess and
        // onUploadFileSuccess callbacks below.
        userInfoPresenter = new EditUserInfoPresenter(this, getUIView(), this);
        photoPresenter = new UploadHeadImagePresenter(this, getUIView(), this);
        sexConfig = SelectConfigManager.getSexConfigs();
        certTypeConfig = SelectConfigManager.getIdTypeConfigs();
        secretQuestionConfig = SelectConfigManager.getSecretQuestionConfig();
        // Stays hidden until refreshSexBirthdayState or the ID-number sync decides to show it.
        sexBirthdayLayout.setVisibility(View.GONE);
        // setCompoundDrawables draws nothing for a drawable without bounds, so this must happen
        // before any field gets the arrow.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        plusVip = TicketHelper.getInstance().isPlusVipSwitchOn();
        // The loading state lasts until showUserInfo switches to SHOW_DATA.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        loadUserInfo();
    }

    public final void loadUserInfo() {
        // Runs at startup and again whenever handleEvent sees UPDATE_USERINFO_ACTION; each result
        // goes to showUserInfo.
        UserInfoManager.getInstance().fetchUserInfo(getUIView(), this::showUserInfo);
    }

    /**
     * A disabled field gets no right-hand drawable, so the arrow marks exactly the fields that
     * accept input.
     */
    public final void setFieldEditable(TextView textView, boolean enabled) {
        textView.setEnabled(enabled);
        textView.setCompoundDrawables(null, null, enabled ? arrowDrawable : null, null);
        textView.setCompoundDrawables(null, null, enabled ? arrowDrawable : null, null);
    }

    private void showUserInfo(UserInfoContentBean userInfo) {
        // Set before the null check so the loading state ends even when no profile came back; a
        // null profile leaves every field as laid out.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        if (userInfo == null) return;

        setFieldEditable(nameEdit, userInfo.isEditAccount());
        setFieldEditable(passwordEdit, userInfo.isEditPassword());
        setFieldEditable(confirmPasswordEdit, userInfo.isEditPassword());
        passwordLayout.setVisibility(userInfo.isEditPassword() ? View.VISIBLE : View.GONE);
        setFieldEditable(lastNameEdit, userInfo.isEditName());
        setFieldEditable(firstNameEdit, userInfo.isEditName());
        setFieldEditable(certTypeText, userInfo.isEditId());
        setFieldEditable(certNoEdit, userInfo.isEditId());
        setFieldEditable(sexText, userInfo.isEditSex());
        setFieldEditable(birthdayText, userInfo.isEditBirthday());
        // The mobile number is never editable here, whatever the flags say, though save still
        // sends it.
        setFieldEditable(mobileEdit, false);
        setFieldEditable(emailEdit, userInfo.isEditEmail());
        secretProtectionLayout.setVisibility(userInfo.isEditQuestion() ? View.VISIBLE : View.GONE);
        setFieldEditable(secretQuestionEdit, userInfo.isEditQuestion());
        setFieldEditable(secretAnswerEdit, userInfo.isEditQuestion());
        // Save appears if any one permission flag is true, and the agreement checkbox follows it
        // so the two are always shown or hidden together.
        saveView.setVisibility((userInfo.isEditAccount() || userInfo.isEditPassword() || userInfo.isEditName() || userInfo.isEditId() || userInfo.isEditSex() || userInfo.isEditBirthday() || userInfo.isEditEmail() || userInfo.isEditQuestion()) ? View.VISIBLE : View.GONE);
        agreementCheckBox.setVisibility(saveView.getVisibility());
        // Placeholder choice, e.g. plusVip false, isVip true, isUserAuth true: the VIP test fails,
        // so the auth head is used; the border colour below follows the same order.
        ImageLoader.getInstance().loadWithPlaceholder(avatarView, userInfo.userAvatar, plusVip && userInfo.isVip() ? R.mipmap.img_plus_vip_user_default_head : userInfo.isUserAuth() ? R.mipmap.img_auth_user_default_head : R.mipmap.img_normal_user_defalut_head);
        avatarView.setBorderColor(AppResources.getColor2(plusVip && userInfo.isVip() ? R.color.plus_vip_user : userInfo.isUserAuth() ? R.color.auth_vip_user : R.color.normal_vip_user));
        nameEdit.setText(userInfo.name);
        lastNameEdit.setText(userInfo.lastName);
        firstNameEdit.setText(userInfo.firstName);
        // An unknown or null sex code yields null, which shows the prompt text and sends null on
        // save.
        selectedSex = (ItemDTO<String>) sexConfig.get(userInfo.sex);
        sexText.setText(selectedSex == null ? "请选择性别" : selectedSex.getName());
        // With no stored ID number the type defaults to code "1", whatever idType holds.
        if (userInfo.idNo == null || userInfo.idNo.isEmpty() || userInfo.idNo.contentEquals("")) {
            //身份证默认
            selectedCertType = (ItemDTO<String>) certTypeConfig.get("1");
        } else {
            selectedCertType = (ItemDTO<String>) certTypeConfig.get(userInfo.idType);
        }
        certTypeText.setText(selectedCertType == null ? "请选择证件类型" : selectedCertType.getName());
        // Runs while certNoEdit still holds its earlier text; setting certNoEdit below fires the
        // watcher added in loadData, which syncs again with the loaded number and can replace the
        // birthday set just before.
        refreshSexBirthdayState();
        birthday = userInfo.getBirthday();
        birthdayText.setText(birthday);
        certNoEdit.setText(userInfo.idNo);
        mobileEdit.setText(userInfo.mobile);
        emailEdit.setText(userInfo.email);
    }

    /**
     * 非身份证类型时不做处理；证件类型为身份证且号码合法时，根据号码同步性别与出生日期并显示该区域，否则隐藏该区域。
     */
    public final void syncSexAndBirthdayFromIdNo() {
        // Returns only when a type is chosen and its code is not "1"; a null type falls through
        // and hides the section at the next check.
        if (selectedCertType != null && !"1".equals(selectedCertType.getExtraData())) {
            return;
        }
        String idNo = certNoEdit.getText().toString().trim();
        if (selectedCertType == null || !IdCardUtil.isValidIdCard(idNo)) {
            sexBirthdayLayout.setVisibility(View.GONE);
            return;
        }
        // Any value other than "M" or "F" keeps the default "0", the same code as "M".
        String sexChar = IdCardUtil.getSexFromIdCard(idNo);
        String sexType = "0";
        if (sexChar.equals("M")) {
            sexType = "0";
        } else if (sexChar.equals("F")) {
            sexType = "1";
        }
        // This overwrites whatever sex the user picked; a code missing from the table shows empty
        // text.
        selectedSex = (ItemDTO<String>) sexConfig.get(sexType);
        sexText.setText(selectedSex == null ? "" : selectedSex.getName());
        String idCardBirthday = IdCardUtil.getBirthdayFromIdCard(idNo);
        // Example: an extracted "19900102" becomes "1990-01-02", the same pattern the birthday
        // picker writes.
        birthday = DateUtil.convertPattern(idCardBirthday, "yyyyMMdd", "yyyy-MM-dd");
        birthdayText.setText(birthday);
        // The section is shown only after both values were filled from a valid number.
        sexBirthdayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 根据当前证件类型和编辑权限控制性别/出生日期的显示与可点击状态。
     */
    public final void refreshSexBirthdayState() {
        // Reads the cached profile from UserInfoManager, so it must already be loaded; nothing
        // happens with no type chosen or when isHasInfoEdit is false.
        if (selectedCertType != null && UserInfoManager.getInstance().userInfo.isHasInfoEdit()) {
            // For code "1" sex and birthday come from the ID number, so they are locked without
            // arrows; other types let the user pick them. Either way this overrides what
            // setFieldEditable set in showUserInfo.
            if ("1".equals(selectedCertType.getExtraData())) {
                sexBirthdayLayout.setVisibility(View.GONE);
                sexText.setEnabled(false);
                birthdayText.setEnabled(false);
                sexText.setCompoundDrawables(null, null, null, null);
                birthdayText.setCompoundDrawables(null, null, null, null);
            } else {
                sexBirthdayLayout.setVisibility(View.VISIBLE);
                sexText.setEnabled(true);
                birthdayText.setEnabled(true);
                sexText.setCompoundDrawables(null, null, arrowDrawable, null);
                birthdayText.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            // For types other than "1" the sync returns at once, so the visibility set above
            // stands.
            syncSexAndBirthdayFromIdNo();
        }
    }

    private void openPrivacyPolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }


    /**
     * Opens the same privacy page as openPrivacyPolicy; each of the two clickable spans has its
     * own method.
     */
    private void openPrivacyPolicyLink() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    @Override
    public void onInitialized() {
        // Without LinkMovementMethod the clickable spans in the checkbox text would not receive
        // taps.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setText(new SpanUtil()
                .append(AppResources.getString2(R.string.login_regiest_xy))
                .append("《隐私政策》")
                .setClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicy))
                .append("\n您的上述身份信息以及联系方式包括您同行的其他人的个人信息将用于航班及订单消息使用，在您为其他人预订相关服务时，您需要提交该旅客的个人信息，向我们提供该旅客的个人信息之前，请您确保您已经取得本人的同意。")
                .append("更多隐私条款内容请点击此处。")
                .setClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicyLink))
                .create());
    }

    @Override
    public void handleEvent(EventBean eventBean) {
        // The flag is the one onUserInfoEditSuccess posts, so a successful save refreshes this
        // screen from the server.
        if ("UPDATE_USERINFO_ACTION".equals(eventBean.getFlag())) {
            loadUserInfo();
        }
    }

    /**
     * The same list goes to the dialog and to the listener, so position0 indexes it directly; only
     * the first wheel is used.
     */
    public final void showOptionPicker(List<ItemDTO<String>> items, int type) {
        OptionPickerDialog dialog = new OptionPickerDialog.Builder(getContext()).setOnOptionSelectListener(new OptionPickerDialog.OptionSelectListener<ItemDTO<String>>() {
            @Override
            public void onOptionSelected(int position0, int position1, int position2) {
                ItemDTO<String> selectedItem = items.get(position0);
                switch (type) {
                    case sexPickType:
                        selectedSex = selectedItem;
                        sexText.setText(selectedSex.getName());
                        break;
                    case certTypePickType:
                        selectedCertType = selectedItem;
                        certTypeText.setText(selectedCertType.getName());
                        // Changing the type re-locks or unlocks sex and birthday and may refill
                        // them from the current ID number.
                        refreshSexBirthdayState();
                        break;
                    case secretQuestionPickType:
                        selectedSecretQuestion = selectedItem;
                        // Only the question's name goes into the edit text, and save sends that
                        // text, not the item's code.
                        secretQuestionEdit.setText(selectedSecretQuestion.getName());
                        break;
                }
            }

            @Override
            public String getItemText(ItemDTO<String> item) {
                return item.getName();
            }
        }).build();
        dialog.setItems(items);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.civ_head: // take or pick a photo; the result comes back through takeSuccess
                showTakePhoto(true);
                break;
            case R.id.tv_sex:
                showOptionPicker(sexConfig.values(), sexPickType);
                break;
            case R.id.tv_cert_type:
                showOptionPicker(certTypeConfig.values(), certTypePickType);
                break;
            case R.id.et_secret_protection_question:
                showOptionPicker(secretQuestionConfig.values(), secretQuestionPickType);
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;

            case R.id.bv_save:
                // Save does nothing but show a toast until the agreement box is checked.
                if (!agreementCheckBox.isChecked()) {
                    getUIView().showToast("请先阅读并同意《隐私政策》");
                    return;
                }
                // The arguments are all strings, so swapping two of them still compiles; their
                // order must match saveUserInfo's parameters exactly. Birthday may be null if
                // never set.
                userInfoPresenter.saveUserInfo(
                        birthday,
                        emailEdit.getText().toString().trim(),
                        firstNameEdit.getText().toString().trim(),
                        certNoEdit.getText().toString().trim(),
                        selectedCertType == null ? null : selectedCertType.getExtraData(),
                        lastNameEdit.getText().toString().trim(),
                        mobileEdit.getText().toString().trim(),
                        nameEdit.getText().toString().trim(),
                        selectedSex == null ? null : selectedSex.getExtraData(),
                        passwordEdit.getText().toString().trim(),
                        confirmPasswordEdit.getText().toString().trim(),
                        secretQuestionEdit.getText().toString().trim(),
                        secretAnswerEdit.getText().toString().trim()
                );
                break;
        }
    }

    public final void showBirthdayPicker() {
        TimePickerDialog pickerDialog = new TimePickerDialog.Builder(getContext()).setType(TimePickerDialog.Type.YEAR_MONTH_DAY).setLabels("年", "月", "日", "", "", "").setOnDateSetListener(new TimePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // Same yyyy-MM-dd pattern as the ID-derived birthday, so save sends one format
                // either way.
                birthday = DateUtil.formatDate("yyyy-MM-dd", date);
                birthdayText.setText(birthday);
            }
        }).build();
        // The picker always opens at today rather than at the current birthday.
        pickerDialog.setDate(Calendar.getInstance());
        pickerDialog.show();
    }

    @Override
    public void loadData() {
        // Click handling is wired here, so only these views reach onClick; the avatar click leads
        // to the takeSuccess overloads below.
        setTakeListener(this);
        avatarView.setOnClickListener(this);
        sexText.setOnClickListener(this);
        certTypeText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        saveView.setOnClickListener(this);
        secretQuestionEdit.setOnClickListener(this);
        // The watcher also fires on programmatic setText, including the one in showUserInfo.
        certNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; once the number passes IdCardUtil.isValidIdCard it
                // overwrites sex and birthday.
                syncSexAndBirthdayFromIdNo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A failed or cancelled photo leaves the avatar and cached profile unchanged.
     */
    public void takeFail() {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeSuccess(File file) {
        // The anonymous subclass's initializer adds the single path, giving the one-element list
        // the presenter takes.
        List<String> images = new ArrayList<String>() {{
            this.add(file.getPath());
        }};
        photoPresenter.uploadHeadImage(images);
    }

    @Override
    public void takeSuccess(Uri uri) {
        try {
            // A malformed or non-file URI is only logged, and no upload happens.
            File finalFile = new File(new URI(uri.toString()));
            List<String> images = new ArrayList<String>() {{
                this.add(finalFile.getPath());
            }};
            photoPresenter.uploadHeadImage(images);
        } catch (URISyntaxException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void takeSuccess(TResult result) {
        // Uploads the compressed image path, wrapped in a fixed-size one-element list.
        List<String> images = Arrays.asList(result.getImage().getCompressPath());
        photoPresenter.uploadHeadImage(images);
    }

    @Override
    public void onUploadFileSuccess(String url) {
        // Updating the cached profile lets other readers of UserInfoManager see the new avatar
        // without a refetch.
        ImageLoader.getInstance().loadUrl(avatarView, url);
        UserInfoManager.getInstance().userInfo.userAvatar = url;
    }

    @Override
    public void onUserInfoEditSuccess(EditUserInfoContentBean userInfoContentBean) {
        EventBean eventBean = new EventBean();
        eventBean.setFlag("UPDATE_USERINFO_ACTION");
        // Posted on the default EventBus; handleEvent answers this flag by reloading the profile.
        org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
    }
}
