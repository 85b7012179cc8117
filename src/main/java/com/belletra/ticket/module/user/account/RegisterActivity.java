/*
 * Runs the phone-number registration screen: bindViewModel looks up the views, initListener
 * creates the two presenters and builds the agreement text, and loadData attaches listeners, so
 * the views must be bound before the other two run. Each edit or agreement toggle calls
 * refreshButtonState, which enables the code button only for a valid phone and the submit button
 * only when the agreement is checked and the register presenter's check passes. Sending a code
 * starts the countdown only on the success callback, and the picker result updates the shown
 * calling code.
 */
package com.belletra.ticket.module.user.account;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.database.InternationalCodeEntity;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.activity.InternationalCodeChooseActivity;
import com.belletra.ticket.module.common.presenter.VerifyCodePresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.CountDownTimerButton;

import verifyview.LoginCallback;
import app.account.view.RegisterView;
import app.account.RegisterPresenter;

/**
 * Description: 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterView, LoginCallback {

    public EditText passwordInput;
    public CheckBox passwordVisibilityBox;
    public EditText confirmPasswordInput;
    public CheckBox confirmPasswordVisibilityBox;
    public EditText phoneInput;
    public TextView internationalCodeView;
    public EditText verifyCodeInput;
    public CountDownTimerButton verifyCodeButton;
    public CheckBox agreementCheckBox;
    public ButtonView confirmButton;

    /**
     * Calling code shown as "+86" until the picker returns a different one; it is kept without the
     * plus sign and prefixed only for display.
     */
    public String internationalCode = "86";

    /**
     * Created in initListener; refreshButtonState calls registerPresenter, so text watchers must
     * not fire before it exists.
     */
    public RegisterPresenter registerPresenter;
    public VerifyCodePresenter verifyPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_regiest);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(AppResources.getString2(R.string.login_regiest));
        navigationBar.setTitleTextViewShow(true); //显示标题
        registerPresenter = new RegisterPresenter(this, getUIView(), this);
        verifyPresenter = new VerifyCodePresenter(this, getUIView(), this);
        // LinkMovementMethod is what lets the click spans below receive taps inside the checkbox
        // text.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Each click span covers the text appended just before it, so the three bracketed titles
        // open the register notice, the privacy policy and the cookie policy respectively, while
        // the separators stay plain.
        agreementCheckBox.setText(new SpanUtil().append(AppResources.getString2(R.string.login_regiest_xy))
                .append(String.format("《%s用户注册须知》", AppResources.getString2(com.umeng.umzid.R.string.app_name)))
                .addClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openRegisterNotice))
                .append("、").append("《隐私政策》")
                .addClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicy))
                .append("及").append("《Cookie政策》")
                .addClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openCookiePolicy))
                .create());
        internationalCodeView.setText(String.format("+%s", internationalCode));
    }

    /**
     * The phone is checked again here, not only through the button's enabled state, so an invalid
     * number sends no request; the countdown starts later, in onGetVerifyCodeSuccess.
     */
    private void requestVerifyCode() {
        if (StringUtil.isValidPhone(phoneInput.getText().toString().trim())) {
            verifyPresenter.requestVerifyCode("mobile", phoneInput.getText().toString().trim());
        }
    }

    /**
     * Every call returns a new watcher; loadData attaches one to each of the four inputs, and all
     * of them just rerun refreshButtonState after the text settles.
     */
    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    private void onAgreementToggled(CompoundButton compoundButton, boolean b) {
        refreshButtonState();
    }

    private void openRegisterNotice() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_USER_REGISTER_NOTICE");
    }

    private void openPrivacyPolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    private void openCookiePolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_COOKIE_POLICY");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code returned by the international code picker
        if (2007 == resultCode) {
            // When the extra is absent or not an InternationalCodeEntity the cast yields null, and
            // the previous code is kept rather than cleared.
            InternationalCodeEntity code = (InternationalCodeEntity) ValueUtils.castOrNull(data.getSerializableExtra("result_data"));
            internationalCode = null == code ? internationalCode : code.getCode();
            internationalCodeView.setText(String.format("+%s", internationalCode));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
        confirmButton.setOnClickListener(this);
        // Both visibility boxes share onCheckedChanged and are told apart by view id; the
        // agreement box gets its own listener below, so its toggles never reach that switch.
        passwordVisibilityBox.setOnCheckedChangeListener(this);
        confirmPasswordVisibilityBox.setOnCheckedChangeListener(this);
        internationalCodeView.setOnClickListener(this);
        verifyCodeButton.setOnClickCallback(this::requestVerifyCode);
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementToggled);
        passwordInput.addTextChangedListener(createTextWatcher());
        confirmPasswordInput.addTextChangedListener(createTextWatcher());
        phoneInput.addTextChangedListener(createTextWatcher());
        verifyCodeInput.addTextChangedListener(createTextWatcher());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_password_visibility:
                togglePasswordVisibility(passwordInput, b);
                break;
            case R.id.cb_confirm_password_visibility:
                togglePasswordVisibility(confirmPasswordInput, b);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bv_confirm_register:
                // All four values are trimmed before submitting, matching the trimmed values
                // refreshButtonState validates, so surrounding spaces never decide the result.
                registerPresenter.register(phoneInput.getText().toString().trim(),
                        verifyCodeInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(),
                        confirmPasswordInput.getText().toString().trim());
                break;
            case R.id.tv_international_code: // the picker answers in onActivityResult (2007)
                InternationalCodeChooseActivity.startForResult(this);
                break;

        }
    }

    /**
     * When checked, the field shows the text as a visible password, otherwise it masks it.
     * Changing the input type can move the cursor, so it is put back at the end; with empty text
     * no selection is set.
     */
    public final void togglePasswordVisibility(EditText editText, boolean b) {
        editText.setInputType(b ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (null != editText.getText() && !TextUtils.isEmpty(editText.getText().toString())) {
            editText.setSelection(editText.getText().length()); // 光标移动末尾
        }
    }

    /**
     * Recomputes both buttons from the current input. For example, with a valid phone but the
     * agreement unchecked, the code button is enabled in the main colour while the submit button
     * stays disabled, because the agreement is tested before validateRegister is called.
     */
    public final void refreshButtonState() {
        if (StringUtil.isValidPhone(phoneInput.getText().toString().trim())) {
            verifyCodeButton.setEnabled(true);
            verifyCodeButton.setTextColor(AppResources.getColor2(R.color.main_color));
        } else {
            verifyCodeButton.setEnabled(false);
            verifyCodeButton.setTextColor(AppResources.getColor2(R.color.text_hint_color));
        }
        // The agreement check short-circuits, so validateRegister runs only once the box is
        // ticked; its two false flags are passed unchanged on every refresh.
        if (agreementCheckBox.isChecked() && registerPresenter.validateRegister(false, false, phoneInput.getText().toString().trim(),
                verifyCodeInput.getText().toString().trim(),
                passwordInput.getText().toString().trim(),
                confirmPasswordInput.getText().toString().trim())) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void bindViewModel() {
        // Every other method reads these fields, so this lookup has to happen before initListener
        // and loadData touch the views.
        passwordInput = findViewById(R.id.et_password);
        passwordVisibilityBox = findViewById(R.id.cb_password_visibility);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        confirmPasswordVisibilityBox = findViewById(R.id.cb_confirm_password_visibility);
        phoneInput = findViewById(R.id.et_phone);
        internationalCodeView = findViewById(R.id.tv_international_code);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        verifyCodeButton = findViewById(R.id.cdtb_btn);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        confirmButton = findViewById(R.id.bv_confirm_register);
    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onGetVerifyCodeSuccess() {
        // The countdown starts only here, so a failed request leaves the button usable for another
        // try.
        getUIView().showMessage(R.string.versioncode_success); // 发送成功
        verifyCodeButton.startCountDown();
    }
}
