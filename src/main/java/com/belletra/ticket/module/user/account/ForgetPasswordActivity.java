/*
 * Lets a user reset a password by entering a user name, a mobile number and an SMS verify code.
 * Every edit to these fields reruns refreshButtonState, which enables the verify-code button only
 * for a valid mobile and enables submit only when forgetPresenter accepts the three values. The
 * verify-code button calls requestVerifyCode through its click callback, and a successful request
 * starts its countdown. Submit hands the trimmed values to forgetPresenter.
 */
package com.belletra.ticket.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.common.presenter.VerifyCodePresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.CountDownTimerButton;

import app.account.ForgetPasswordPresenter;
import app.view.ForgetPasswordView;
import cn.belletra.belletraStore.R;
import verifyview.LoginCallback;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,LoginCallback,ForgetPasswordView{

    public EditText userNameEdit; //用户名
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public CountDownTimerButton verifyCodeButton;
    public ButtonView submitButton;

    public VerifyCodePresenter presenter;
    public ForgetPasswordPresenter forgetPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forgetpwd);
    }

    @Override
    public void initData() {
        navigationBar.setTitle(getString(R.string.login_findpwd));
        navigationBar.setTitleTextViewShow(true);

        // Both presenters receive this activity as their listener.
        this.presenter = new VerifyCodePresenter(this, getUIView(), this);
        this.forgetPresenter = new ForgetPasswordPresenter(this, getUIView(), this);
    }


    @Override
    public void loadData() {
        submitButton.setOnClickListener(this);

        // Each field gets its own watcher, and all of them rerun the same refresh, which reads
        // forgetPresenter, so initData must have created it before any text changes.
        userNameEdit.addTextChangedListener(createTextWatcher());
        phoneEdit.addTextChangedListener(createTextWatcher());
        verifyCodeEdit.addTextChangedListener(createTextWatcher());
        verifyCodeButton.setOnClickCallback(() -> requestVerifyCode());
    }


    @Override
    public void bindViewModel() {
        userNameEdit = findViewById(R.id.et_userName);
        phoneEdit = findViewById(R.id.et_phone);
        verifyCodeEdit = findViewById(R.id.et_verify_code);
        verifyCodeButton = findViewById(R.id.cdtb_verify_code);
        submitButton = findViewById(R.id.bv_submit);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bv_submit) {
            // The presenter takes the phone first, then the user name, then the code, which is a
            // different order from the form's fields.
            forgetPresenter.submitForgetPassword(phoneEdit.getText().toString().trim(),
                    userNameEdit.getText().toString().trim(), verifyCodeEdit.getText().toString().trim());
        }
    }


    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
            }
        };
    }

    public final void refreshButtonState(){
        // The button's enabled state and its color are set together: the main color when a valid
        // mobile is entered, the hint color otherwise.
        if (StringUtil.isMobile(phoneEdit.getText().toString().trim())) {
            verifyCodeButton.setEnabled(true);
            verifyCodeButton.setTextColor(AppResources.getColor2(R.color.main_color));
        } else {
            verifyCodeButton.setEnabled(false);
            verifyCodeButton.setTextColor(AppResources.getColor2(R.color.text_hint_color));
        }
        // The first argument is false here, and the result only toggles whether submit is enabled.
        if (forgetPresenter.validateForgetInput(false, phoneEdit.getText().toString().trim(),
                userNameEdit.getText().toString().trim(), verifyCodeEdit.getText().toString().trim())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Nothing is sent unless the trimmed phone is a valid mobile.
        if (StringUtil.isMobile(phoneEdit.getText().toString().trim())) {
            //发送验证码
            presenter.requestVerifyCode("mobile", phoneEdit.getText().toString().trim());
        }
    }


    @Override
    public void onGetVerifyCodeSuccess() {
        getUIView().showMessage(R.string.versioncode_success);
        // The countdown starts only after the code request succeeds.
        verifyCodeButton.startCountDown();
    }

    /**
     * Success is not acted on here.
     */
    @Override
    public void onForgetPasswordEditSuccess() {
    }
}
