package viewmodel

import androidx.lifecycle.ViewModel

/**
 * What the login screens share (App.getViewModel, one per process): the JP login's account and
 * password, and the phone and SMS code that BindJpActivity binds to that account.
 */
class LoginViewModel : ViewModel() {
    private var phone = ""
    private var savedAccount = ""
    private var account = ""
    private var password = ""
    private var loginType = ""
    private var verifyCode = ""

    fun setPhone(phone: String) {
        this.phone = phone
        this.savedAccount = phone
    }

    fun setBindPhone(phone: String) {
        this.phone = phone
    }

    fun getPhone(): String = phone

    /** The account last typed in the login form when it was a phone number, to prefill binding. */
    fun getSavedAccount(): String = savedAccount

    fun setAccount(account: String) {
        this.account = account
    }

    fun getAccount(): String = account

    fun setPassword(password: String) {
        this.password = password
    }

    fun getPassword(): String = password

    fun setLoginType(loginType: String) {
        this.loginType = loginType
    }

    fun getLoginType(): String = loginType

    fun setVerifyCode(verifyCode: String) {
        this.verifyCode = verifyCode
    }

    fun getVerifyCode(): String = verifyCode
}
