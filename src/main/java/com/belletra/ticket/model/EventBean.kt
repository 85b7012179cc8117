/*
 * Pairs a string flag with an untyped payload; these default to empty and null.
 */
package com.belletra.ticket.model

class EventBean {

    var flag = ""

    var obj: Any? = null

    constructor() {}

    constructor(flag: String, obj: Any?) {
        this.flag = flag
        this.obj = obj
    }

}
