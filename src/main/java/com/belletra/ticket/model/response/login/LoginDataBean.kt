/*
 * Serializable record of a logged-in user's profile and session identifiers. Every field is a
 * nullable string except isEmailBind.
 */
package com.belletra.ticket.model.response.login

import java.io.Serializable

/**
 * 登录信息
 */
class LoginDataBean : Serializable {
    var birthday: String? = null
    var email: String? = null
    var firstName: String? = null
    var idNo: String? = null
    var idType: String? = null
    /**
     * Defaults to false until the response or a caller sets it.
     */
    var isEmailBind: Boolean = false
    var lastName: String? = null
    var mobile: String? = null
    var name: String? = null
    var otaSessionId: String? = null
    var profileId: String? = null
    var sex: String? = null
    var userId: String? = null
    var userSessionId: String? = null
}
