package view

import com.belletra.ticket.model.response.login.LoginDataBean

/** Login results handed back by LoginPresenter; screens override the ones they react to. */
interface LoginView {

    fun onLoginSuccess(bean: LoginDataBean?, loginType: String?)

    fun onLoginFail(code: String?, message: String?) {}

    /** Code 40402: the server holds data to sync first; data is the response's "data" field. */
    fun onNeedSyncUserData(flag: String?, accessToken: String?) {}

    fun onCheck(bean: LoginDataBean?, loginType: String?) {}
}
