/*
 * Gson model for user center tips: a list of TipsModel entries plus an ExpirationTimeModel, with
 * JSON keys named by @SerializedName. The property defaults stay in place when a key is absent
 * from the JSON, so tips starts as an empty list and expirationTime as a fresh model.
 */
package com.belletra.ticket.model

import com.google.gson.annotations.SerializedName

class UserCenterPlusTipsBean {
    @SerializedName("tips")
    var tips: List<TipsModel> = listOf()

    //多久之后过期
    @SerializedName("expirationTime")
    var expirationTime: ExpirationTimeModel = ExpirationTimeModel()

    class TipsModel {
        @SerializedName("tips")
        var tips: String = ""

        @SerializedName("type")
        var type: String = ""

        // String values expected in TipsModel.type, declared as plain vals rather than const.
        object Type {
            val monthCard = "monthCard"
            val expiration = "expiration"//即将过期
            val yearCard = "yearCard"
            val overdue = "overdue"//已过期
            val logout = "logout"//已注销
        }
    }

    class Path {
        @SerializedName("path")
        var path: String = ""
    }

    class ExpirationTimeModel {
        /**
         * Stays 30 when the JSON has no day key.
         */
        @SerializedName("day")
        var day: Int = 30

        @SerializedName("type")
        var type: String = ""
    }
}
