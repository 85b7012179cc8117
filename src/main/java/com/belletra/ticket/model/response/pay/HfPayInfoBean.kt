/*
 * Gson-mapped payment response carrying an H5 URL and a nested payInfo whose capitalised JSON keys
 * are bound to camelCase fields through SerializedName.
 */
package com.belletra.ticket.model.response.pay

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class HfPayInfoBean : Serializable {

    @SerializedName("payH5Url")
    var payH5Url: String? = null

    @SerializedName("payInfo")
    var payInfo: PayInfoModel? = null

    class PayInfoModel : Serializable {

        /**
         * Numeric fields default to 0 or 0.0, so a missing key reads the same as an explicit zero.
         */
        @SerializedName("OrdAmt")
        var ordAmt = 0.0

        @SerializedName("ChkValue")
        var chkValue: String? = null

        @SerializedName("Pid")
        var pid: String? = null

        @SerializedName("BgRetUrl")
        var bgRetUrl: String? = null

        @SerializedName("CmdId")
        var cmdId: String? = null

        @SerializedName("RetUrl")
        var retUrl: String? = null

        @SerializedName("Version")
        var version = 0

        /**
         * OrdId and MerUsrId are Int, so Gson rejects the parse if the JSON holds a non-integer
         * value for either.
         */
        @SerializedName("OrdId")
        var ordId = 0

        @SerializedName("MerUsrId")
        var merUsrId = 0

        @SerializedName("MerId")
        var merId: String? = null
    }

}
