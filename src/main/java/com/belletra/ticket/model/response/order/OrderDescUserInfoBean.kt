/*
 * Serializable holder of a user's account, contact and device details, all kept as strings. Every
 * field starts as an empty string rather than null, so unset values read as "" and Kotlin callers
 * need no null checks.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable

class OrderDescUserInfoBean : Serializable {

    var userDeviceModel = ""

    var userPassword = ""

    var bak6 = ""
    var userDeviceSystem = ""

    var bak4 = ""

    var bak5 = ""

    var bak2 = ""

    var bak3 = ""

    var userDeviceSysVersion = ""

    var bak1 = ""

    var mtime = ""

    var userMobile = ""

    var userLinkType = ""

    var ctime = ""

    var userEmail = ""

    var userSex = ""

    var userSource = ""

    var userNickname = ""

    var userId = ""

    var userLinkPhone = ""

    var userLinkNumber = ""

    var userDeviceNo = ""

    var userLinkMan = ""

    var userLinkEmail = ""

    var userRegDate = ""

    var userType = ""

    var userIcon = ""

    var status = ""

}
