/*
 * Serializable container for two lists of refund reason entries, one under each property. Entries
 * compare equal by type and name alone, so collections or lookups treat two entries with the same
 * pair as one.
 */
package com.belletra.ticket.model.response.news

import android.text.TextUtils

import java.io.Serializable

/**
 * 退款原因
 */
class RefundReason : Serializable {
    var uNWILLING: List<WILLINGBean>? = null
    var wILLING: List<WILLINGBean>? = null

    class WILLINGBean : Serializable {
        @JvmField
        var data: String? = null
        @JvmField
        var description: String? = null
        @JvmField
        var descriptionUrl: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var type: String? = null
        @JvmField
        var typeStr: String? = null
        /**
         * The data, description, descriptionUrl and typeStr fields are ignored, so they can differ
         * while equality still holds.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same class, so an instance of a subclass never equals a plain
            // WILLINGBean.
            if (other == null || WILLINGBean::class.java != other.javaClass) return false
            val that = other as WILLINGBean
            return if (!TextUtils.equals(type, that.type)) false else TextUtils.equals(name, that.name)
        }

        /**
         * Uses the same two fields as equals, with null counting as 0; for example, type "A" with
         * a null name gives 31 * 65 + 0 = 2015.
         */
        override fun hashCode(): Int {
            return 31 * (type?.hashCode() ?: 0) + (name?.hashCode() ?: 0)
        }
    }
}
