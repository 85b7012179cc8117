/*
 * Fragment that inflates LoginWestBinding and uses LoginViewModel; its setup hooks are empty, so
 * the layout is shown with no listeners or data loading.
 */
package com.belletra.ticket.module.user.account

import android.os.Bundle
import app.databinding.LoginWestBinding
import com.belletra.ticket.base.BaseBindingFragment
import viewmodel.LoginViewModel

class LoginFragmentWest : BaseBindingFragment<LoginWestBinding, LoginViewModel>() {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyLoad() {
    }

    override fun createBinding(): LoginWestBinding {
        return LoginWestBinding.inflate(layoutInflater)
    }
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java
}
