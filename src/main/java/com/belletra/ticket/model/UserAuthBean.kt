/*
 * Serializable record of a user's identity and authentication state, with nullable text fields and
 * ctime as a Long starting at 0.
 */
package com.belletra.ticket.model

import java.io.Serializable

class UserAuthBean : Serializable {
    var realName: String? = null //姓名
    var idCard: String? = null //身份证号
    var mobile: String? = null //手机号
    var authType //认证状态
            : String? = null
    var ctime: Long = 0
}
