/*
 * Captcha-login fragment that only inflates LoginCaptchaBinding and binds LoginViewModel; initData
 * and onLazyLoad are empty, so no listeners or data are attached here.
 */
package com.belletra.ticket.module.user.account

import android.os.Bundle
import app.databinding.LoginCaptchaBinding
import com.belletra.ticket.base.BaseBindingFragment
import viewmodel.LoginViewModel

/** 验证码登录 */
class LoginFragmentCaptcha : BaseBindingFragment<LoginCaptchaBinding, LoginViewModel>() {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyLoad() {
    }

    override fun createBinding(): LoginCaptchaBinding {
       return LoginCaptchaBinding.inflate(layoutInflater)
    }
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java
}
