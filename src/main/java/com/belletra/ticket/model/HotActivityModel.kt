/*
 * Stores three flags as the strings "true" or "false", with Boolean getters and setters over them.
 */
package com.belletra.ticket.model

class HotActivityModel {

    var text: String? = null
    var redirctType: String? = null
    var linkUrl: String? = null

    var isNeedLogin: String = "false"
    var isNeedAuth: String = "false"
    var isNeedVip: String = "false"

    var naasAuthCode: String?=null

    /**
     * Only the exact string "true" counts, so a value such as "True" or "1" reads as false.
     */
    fun isNeedAuthTrue(): Boolean{
        return isNeedAuth == "true"
    }

    fun isNeedLoginTrue(): Boolean{
        return isNeedLogin == "true"
    }

    fun isNeedVipTrue(): Boolean{
        return isNeedVip == "true"
    }

    /**
     * Boolean.toString writes "true" or "false", which matches what the getters test.
     */
    fun setNeedAuth(auth: Boolean){
        this.isNeedAuth = auth.toString()
    }

    fun setNeedLogin(login: Boolean){
        this.isNeedLogin = login.toString()
    }

    fun setNeedVip(vip: Boolean){
        this.isNeedVip = vip.toString()
    }

}
