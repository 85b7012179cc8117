/*
 * Maps a passenger-selection response through Gson @SerializedName keys: passengers that can be
 * picked, passengers that cannot, and ConfigInfoModel rules for how many of each kind may be
 * chosen. Every field is nullable or defaults to zero, so a missing JSON key leaves a null list or
 * a zero limit rather than failing the parse.
 */
package com.belletra.ticket.model.response.flight

import com.google.gson.annotations.SerializedName
import com.belletra.ticket.model.response.people.CrewBean

class OptionalPassengerBean {
    /**
     * 乘机人基本数据规则
     */
    @SerializedName("configInfo")
    var configInfo: ConfigInfoModel? = null

    /**
     * 不可选的乘机人
     */
    @SerializedName("notOptionalPassenger")
    var notOptionalPassenger: List<CrewBean>? = null

    /**
     * 可选的乘机人
     */
    @SerializedName("optionalPassenger")
    var optionalPassenger: List<CrewBean>? = null

    /**
     * The count rules come in min/max pairs for each passenger kind (ADT, CNN, INF), plus one pair
     * for the total. A zero can mean the server sent zero or left the key out.
     */
    class ConfigInfoModel {
        @SerializedName("idType")
        var idType = 0 //证件类型

        @SerializedName("limitInfo")
        var limitInfo: String? = null

        /**
         * Each max field pairs with the min field of the same suffix below.
         */
        @SerializedName("maxADT")
        var maxADT = 0

        @SerializedName("maxCNN")
        var maxCNN = 0

        @SerializedName("maxINF")
        var maxINF = 0

        @SerializedName("maxTotalCount")
        var maxTotalCount = 0

        @SerializedName("minADT")
        var minADT = 0

        @SerializedName("minCNN")
        var minCNN = 0

        @SerializedName("minINF")
        var minINF = 0

        @SerializedName("minTotalCount")
        var minTotalCount = 0

        @SerializedName("passengerTip")
        var passengerTip: String? = null

        @SerializedName("regionCode")
        var regionCode: String? = null
    }
}
