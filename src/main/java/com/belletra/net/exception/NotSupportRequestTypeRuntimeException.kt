/*
 * Unsupported request type; builds its message from the enum name or takes one ready-made.
 */
package com.belletra.net.exception

import com.belletra.net.dict.RequestType

/** 不支持的请求类型 */
open class NotSupportRequestTypeRuntimeException : RuntimeException {

    constructor(requestType: RequestType) : super(String.format("不支持%s请求类型", requestType.name)) {
    }

    constructor(message: String?) : super(message) {

    }
}
