/*
 * Describes a typed card with an arbitrary data payload, and @JvmField exposes each field to Java
 * without accessors.
 */
package com.belletra.ticket.model

class BaseCard {
    @JvmField
    var type = 0
    @JvmField
    var title: String? = null
    @JvmField
    var cityStr: String? = null
    @JvmField
    var time: Long = 0
    @JvmField
    var data: Any? = null
    @JvmField
    var isComming = true
}
