/*
 * Account-and-password login screen. onLazyLoad wires everything: it loads a news entry that
 * supplies the notice text and a switch flag, and it keeps the login button enabled only while
 * both fields are non-blank. It also builds the privacy-policy agreement text and sends the login
 * through LoginPresenter. The presenter reports back via LoginView: failure clears the password,
 * while success saves the account, fetches user info, logs an analytics event and closes the host
 * activity. Before each request the click handler copies the account, password and a login type
 * into LoginViewModel.
 */
package com.belletra.ticket.module.user.account

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import app.account.LoginPresenter
import app.databinding.LoginJpBinding
import app.userinfo.UserInfoManager
import cn.belletra.belletraStore.R
import com.belletra.JsonExtensions
import com.belletra.ticket.base.BaseBindingFragment
import com.belletra.ticket.model.response.login.LoginDataBean
import com.belletra.ticket.module.common.activity.ColumnSingleActivity
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.util.Analytics
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.ColorClickableSpan
import com.belletra.ticket.util.SpHelper
import com.belletra.ticket.util.SpanUtil
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.ToastUtil
import view.LoginView
import viewmodel.CartViewModel
import viewmodel.LoginViewModel

/** Jp 登录 */
class LoginFragmentJp : BaseBindingFragment<LoginJpBinding, LoginViewModel>(), LoginView {

    /**
     * Created in initData with the base fragment's presenter, which later hides the loading
     * indicator; it must exist before the login button is tapped.
     */
    lateinit var mLoginPresenter: LoginPresenter

    override fun initData(savedInstanceState: Bundle?) {
        mLoginPresenter = LoginPresenter(this, presenter, this)
    }

    fun updateLoginButton(phoneText: CharSequence, passwordText: CharSequence) {
        // Example: account "abc" with password "  " disables the button, because whitespace-only
        // text counts as blank.
        viewBinding.loginButton.isEnabled = phoneText.isNotBlank() && passwordText.isNotBlank()
    }

    override fun onLazyLoad() {
        val binding = viewBinding

        val loginNewsDetail = createViewModel(CartViewModel::class.java).getNewsDetail("JP_BIND_ACCOUNT_SWITCH")
        val scSwitchNewsDetail = createViewModel(CartViewModel::class.java).getNewsDetail("JP_BIND_ACCOUNT_SWITCH") // NewsInfoDetail?
        // This is null when no news detail comes back, and the switch flag passed to performLogin
        // then becomes false.
        val summary = scSwitchNewsDetail?.let { JsonExtensions.summaryOf(it) }

        // A missing detail or missing content gives empty notice text instead of failing.
        binding.noticeText.text = Html.fromHtml(loginNewsDetail?.content ?: "")
        binding.accountInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher passes its own new text plus the other field's current text, so an
                // edit to either field re-evaluates both.
                updateLoginButton(s ?: "", binding.passwordInput.text ?: "")
            }
        })

        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton(s ?: "", binding.accountInput.text ?: "")
            }
        })

        binding.agreementCheckBox.text = SpanUtil()
                .append(AppResources.getString2(R.string.login_regiest_xy))
                .append("《隐私政策》")
                .appendSpan(ColorClickableSpan(AppResources.getColor2(R.color.main_color)) {
                    // Tapping the span opens the privacy-policy news page; the login gate is the
                    // checkbox's checked state.
                    ColumnSingleActivity.startByNewsCode(this.context, null, null, "NEWS_PRIVACY_POLICY")
                })
                .create()

        binding.loginButton.setOnClickListener {
            if (!binding.agreementCheckBox.isChecked) {
                ToastUtil.showToast("请先阅读并同意《隐私政策》")
                return@setOnClickListener
            }

            val account = binding.accountInput.text.toString()

            // The account is stored as the phone only when StringUtil accepts it, while account
            // and password are stored either way.
            if (StringUtil.isValid(account)) {
                viewModel.setPhone(account)
            }

            viewModel.setAccount(account)
            viewModel.setPassword(binding.passwordInput.text.toString())
            viewModel.setLoginType("slogin")
            // The fields are read again here instead of using the copied values; the last argument
            // is the news switch flag.
            mLoginPresenter.performLogin(binding.accountInput.text.toString(), "fnlogin", binding.passwordInput.text.toString(), null, 0, requireContext(), summary?.isOpened() ?: false)
        }

        binding.forgetPasswordView.setOnClickListener {
            ShowWebActivity.start(this.context, null, false, false, false, "https://ffp.example/FFPWap/member/getPassword")
        }

        binding.passwordToggle.setOnCheckedChangeListener { _, isChecked ->
            val currentBinding = viewBinding
            if (isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                currentBinding.passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            } else {
                currentBinding.passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Changing inputType can move the cursor, so it is put back at the end of any
            // non-empty text.
            currentBinding.passwordInput.text?.let {
                if (!TextUtils.isEmpty(currentBinding.passwordInput.text.toString())) currentBinding.passwordInput.setSelection(it.length)
            }
        }
    }

    override fun createBinding(): LoginJpBinding {
        return LoginJpBinding.inflate(layoutInflater)
    }
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun onLoginFail(code: String?, message: String?) {
        // Only the password is cleared; the account stays filled for another attempt.
        viewBinding.passwordInput.setText("")
    }

    override fun onNeedSyncUserData(flag: String?, accessToken: String?) {
        super<LoginView>.onNeedSyncUserData(flag, accessToken)
    }

    override fun onLoginSuccess(bean: LoginDataBean?, loginType: String?) {
        SpHelper.putValue(true, "login_account_key", viewBinding.accountInput.text.toString())
        // Loading is hidden and the host activity finished only inside this callback, after user
        // info arrives.
        UserInfoManager.getInstance().fetchUserInfo(presenter, { userInfo ->
            val eventID = if ("slogin" == loginType) "Login_Fast_EventID" else "Login_Normal_EventID"
            Analytics.trackSuccessWithDetail(eventID, if (userInfo.isVip) "PLUS会员" else if (userInfo.isUserAuth) "认证用户" else "普通用户")
            presenter.hideLoading(null)
            finishActivity()
        })
    }
}
