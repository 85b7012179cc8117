/*
 * Serializable discount entry with a count, value, name and code, plus an optional nested refund
 * rule. The nested classes are Serializable too, which Java serialization needs for every non-null
 * object reachable from the outer one.
 */
package com.belletra.ticket.model

import java.io.Serializable

class PreferentialInfoModel : Serializable {
    var count = 0
    var preferentialValue = ""
    var name = ""
    var couponCode = ""
    var userPassengerInfo: String? = null
    var couponRefundRule: CouponRefundRule? = null

    class CouponRefundRule : Serializable {
        var handlingFeeCalRule: String? = null
        var voluntary: Voluntary? = null
        /**
         * Reuses the Voluntary type, so it holds the same used and unused strings.
         */
        var involuntary: Voluntary? = null
        var extendedValidityRule: ValidityRule? = null

        class ValidityRule : Serializable {
            var voluntaryRefund = 0
            var involuntaryRefund = 0
        }

        class Voluntary : Serializable {
            var used: String? = null
            var unused: String? = null
        }
    }
}
