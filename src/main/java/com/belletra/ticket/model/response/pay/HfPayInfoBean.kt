package com.belletra.ticket.model.response.pay

import java.io.Serializable

import json.JsonName

class HfPayInfoBean : Serializable {

    @JsonName("payH5Url")
    var payH5Url: String? = null

    @JsonName("payInfo")
    var payInfo: PayInfoModel? = null

    class PayInfoModel : Serializable {

        /**
         * The JSON keys are capitalized and differ from the field names. Numeric fields that are
         * missing keep zero, not null.
         */
        @JsonName("OrdAmt")
        var ordAmt = 0.0

        @JsonName("ChkValue")
        var chkValue: String? = null

        @JsonName("Pid")
        var pid: String? = null

        @JsonName("BgRetUrl")
        var bgRetUrl: String? = null

        @JsonName("CmdId")
        var cmdId: String? = null

        @JsonName("RetUrl")
        var retUrl: String? = null

        @JsonName("Version")
        var version = 0

        /**
         * ordId and merUsrId are Int, so values beyond Int range cannot be held here.
         */
        @JsonName("OrdId")
        var ordId = 0

        @JsonName("MerUsrId")
        var merUsrId = 0

        @JsonName("MerId")
        var merId: String? = null
    }

}
