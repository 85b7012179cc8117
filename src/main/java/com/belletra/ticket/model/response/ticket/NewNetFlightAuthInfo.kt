/*
 * Holds Gson-mapped auth conditions: frequent flyer membership, user tags joined by an and/or
 * condition, tip texts, an auth URL and per-tag entries with their own tip and link.
 */
package com.belletra.ticket.model.response.ticket

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class NewNetFlightAuthInfo : Serializable {

    /**
     * 常旅客会员认证
     */
    @SerializedName("isFFPClub")
    var isFFPClub = false

    /**
     * 用户tag
     */
    @SerializedName("userTag")
    var userTag: List<String>? = null

    /**
     * 用户tag条件（ and or ）
     */
    @SerializedName("userTagCondition")
    var userTagCondition: String? = null

    /**
     * 常旅客会员提示语
     */
    @SerializedName("FFPClubTip")
    var FFPClubTip: String? = null

    @SerializedName("authTip")
    var authTip: String? = null

    @SerializedName("authURL")
    var authURL: String? = null

    /**
     * The JSON key userAuth is mapped onto isUserAuth, so the Kotlin name differs from the key it
     * reads.
     */
    @SerializedName("userAuth")
    var isUserAuth = false

    /**
     * Unlike every other property in this class, userTagPlus carries no SerializedName annotation.
     */
    var userTagPlus: List<UserTag>? = null

    /**
     * Each UserTag pairs one tag with its own tip and URL, all nullable strings that stay null
     * when absent.
     */
    class UserTag : Serializable {
        @SerializedName("tag")
        var tag: String? = null

        @SerializedName("tip")
        var tip: String? = null

        @SerializedName("url")
        var url: String? = null
    }
}
