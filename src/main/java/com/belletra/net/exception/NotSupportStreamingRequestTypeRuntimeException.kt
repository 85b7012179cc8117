package com.belletra.net.exception

import com.belletra.net.dict.RequestType

/** 不支持获取Streaming请求类型 */
class NotSupportStreamingRequestTypeRuntimeException (requestType: RequestType) : NotSupportRequestTypeRuntimeException(
    String.format("不支持%s请求类型获取Streaming", requestType.name)
)
