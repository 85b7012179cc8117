/*
 * Carries a flight price breakdown as a Serializable bean of strings. It is split into adult,
 * child and infant fields holding base, tax and count values, with outbound and inbound base
 * prices for return trips as the field comments mark. Every field is a non-null String that starts
 * empty, so amounts must be parsed before any arithmetic, and an unset field reads as empty text.
 */
package com.belletra.ticket.model.response.flight

import java.io.Serializable

class PriceBean : Serializable {
    var infGoPrice: String = ""

    var adtjPrice: String = ""

    var cnnjPrice: String = ""

    var cnnabPrice: String = ""
    /**
     * 儿基础(RET,IB)
     */
    var cnnBackPrice: String = ""

    var infPriceCount: String = ""

    var adtPrice: String = ""

    var cnnhkPrice: String = ""

    var adtCount: String = ""

    var cnnfwPrice: String = ""
    /**
     * 儿童税
     */
    var cnnrPrice: String = ""
    /**
     * 婴儿人数
     */
    var infCount: String = ""

    /**
     * 婴儿基础(RET,IB)
     */
    var infBackPrice: String = ""

    var infPrice: String = ""

    var cnnPriceCount: String = ""

    var adtfwPrice: String = ""

    /**
     * 成人HK税
     */
    var adthkPrice: String = ""
    /**
     * 成人基础(RET,OB)
     */
    var adtGoPrice: String = ""
    /**
     * 婴儿税
     */
    var infrPrice: String = ""

    var infjPrice: String = ""

    var adtPriceCount: String = ""

    var uri: String = ""
    /**
     * 成人基础(RET,IB)
     */
    var adtBackPrice: String = ""
    /**
     * 儿基础(RET,OB)
     */
    var cnnGoPrice: String = ""

    var adtrPrice: String = ""

    var cnnPrice: String = ""
    /**
     * 儿童人数
     */
    var cnnCount: String = ""

    var priceCount: String = ""

    var adtabPrice: String = ""
}
