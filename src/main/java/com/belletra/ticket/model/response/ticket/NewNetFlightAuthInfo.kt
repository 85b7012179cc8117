package com.belletra.ticket.model.response.ticket

import java.io.Serializable
import p6.c_2

class NewNetFlightAuthInfo : Serializable {

    /**
     * 常旅客会员认证
     */
    @c_2("isFFPClub")
    var isFFPClub = false

    /**
     * 用户tag
     */
    @c_2("userTag")
    var userTag: List<String>? = null

    /**
     * 用户tag条件（ and or ）
     */
    @c_2("userTagCondition")
    var userTagCondition: String? = null

    /**
     * 常旅客会员提示语
     */
    @c_2("FFPClubTip")
    var FFPClubTip: String? = null

    @c_2("authTip")
    var authTip: String? = null

    @c_2("authURL")
    var authURL: String? = null

    /**
     * The annotation string is userAuth while the property is isUserAuth, so renaming the property
     * leaves the annotated string unchanged.
     */
    @c_2("userAuth")
    var isUserAuth = false

    /**
     * Unlike every other property in this class, userTagPlus carries no c_2 annotation.
     */
    var userTagPlus: List<UserTag>? = null

    class UserTag : Serializable {
        @c_2("tag")
        var tag: String? = null

        @c_2("tip")
        var tip: String? = null

        @c_2("url")
        var url: String? = null
    }
}
