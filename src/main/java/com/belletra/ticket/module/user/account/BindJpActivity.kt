/*
 * Binds a phone number to an account. The phone field is prefilled from the saved account, and the
 * confirm button passes the phone and SMS code, with the view model's stored account data, to
 * LoginPresenter.bindJpAccount. VerifyCodePresenter sends the code and reports back through
 * onGetVerifyCodeSuccess. LoginPresenter reports through the LoginView callbacks. On success the
 * phone is saved and user info is fetched, and only when it arrives are the loading indicator
 * hidden and the login screens closed.
 */
package com.belletra.ticket.module.user.account

import android.os.Bundle
import app.account.LoginPresenter
import app.databinding.BindJpBinding
import app.userinfo.UserInfoManager
import verifyview.LoginCallback
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseBindingActivity
import com.belletra.ticket.model.response.login.LoginDataBean
import com.belletra.ticket.module.common.presenter.VerifyCodePresenter
import com.belletra.ticket.util.ActivityStack
import com.belletra.ticket.util.Analytics
import com.belletra.ticket.util.SpHelper
import view.LoginView
import viewmodel.LoginViewModel

/** 绑定手机号码 */
class BindJpActivity : BaseBindingActivity<BindJpBinding, LoginViewModel>(), LoginView, LoginCallback {
    /**
     * lateinit: reading either presenter before initData assigns it throws
     * UninitializedPropertyAccessException, so initData must run before any button is tapped.
     */
    lateinit var mVerifyCodePresenter: VerifyCodePresenter
    lateinit var mLoginPresenter: LoginPresenter

    override fun initData(savedInstanceState: Bundle?) {
        mLoginPresenter = LoginPresenter(this, uiView, this)
        mVerifyCodePresenter = VerifyCodePresenter(this, uiView, this)
    }

    override fun onInitialized() {
        navigationBar.setTitle("手机号码绑定")

        viewBinding.phoneInput.setText(viewModel.getSavedAccount())

        viewBinding.sendCodeButton.setOnClickCallback( { requestVerifyCode() })
        viewBinding.confirmButton.setOnClickListener {
            // Only blank input is rejected here; for example a phone of "   " stops with a toast,
            // while any non-blank text goes on to the bind call as typed.
            if (viewBinding.phoneInput.text.isBlank() || viewBinding.codeInput.text.isBlank()) {
                uiView.showToast("手机号码和验证码不能为空")
                return@setOnClickListener
            }
            // Inputs are copied into the view model first. The bind call sends the phone as the
            // login name with the SMS code as its password, plus the JP account and password the
            // login form left in the view model.
            viewModel.setBindPhone(viewBinding.phoneInput.text.toString())
            viewModel.setVerifyCode(viewBinding.codeInput.text.toString())
            mLoginPresenter.bindJpAccount(viewModel.getPhone(), viewModel.getLoginType(), viewModel.getVerifyCode(), viewModel.getAccount(), viewModel.getPassword())
        }
    }

    override fun setViewModel(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun setBinding(): BindJpBinding {
        return BindJpBinding.inflate(layoutInflater)
    }

    private fun requestVerifyCode() {
        mVerifyCodePresenter.requestPhoneVerifyCode("86", viewBinding.phoneInput.text.toString() , "13")
    }

    override fun onGetVerifyCodeSuccess() {
        uiView.showToast(R.string.versioncode_success)
        // The countdown starts only in this success callback, after the code request has gone
        // through.
        viewBinding.sendCodeButton.startCountDown()
    }

    override fun onCheck(bean: LoginDataBean?, loginType: String?) {
       // Defers to LoginView's default handling, as onNeedSyncUserData and onLoginFail also do.
       super<LoginView>.onCheck(bean, loginType)
    }

    override fun onLoginSuccess(bean: LoginDataBean?, loginType: String?) {
        // Uses the same preference key as LoginFragmentJp, so the account from the last successful
        // login is kept whichever screen completed it.
        SpHelper.putValue(true, "login_account_key", viewBinding.phoneInput.text.toString())
        UserInfoManager.getInstance().fetchUserInfo(uiView, { userInfo ->
            val eventID = if ("slogin" == loginType) "Login_Fast_EventID" else "Login_Normal_EventID"
            Analytics.trackSuccessWithDetail(eventID, if (userInfo.isVip) "PLUS会员" else if (userInfo.isUserAuth) "认证用户" else "普通用户")
            uiView.hideLoading(null)
            // Finishes the LoginActivity instances tracked by ActivityStack, then this screen,
            // once user info has arrived.
            ActivityStack.finishActivities(LoginActivity::class.java)
            finish() // 关闭当前界面
        })
    }

    override fun onNeedSyncUserData(flag: String?, accessToken: String?) {
        super<LoginView>.onNeedSyncUserData(flag, accessToken)
    }

    override fun onLoginFail(code: String?, message: String?) {
       super<LoginView>.onLoginFail(code, message)
    }
}
