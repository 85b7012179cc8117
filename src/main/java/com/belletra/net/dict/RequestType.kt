/*
 * Request kinds; GET, JSON POST and form POST each have a streaming twin.
 */
package com.belletra.net.dict

/** 请求类型 */
enum class RequestType {
    GET_STRING,
    POST_JSON,
    POST_FORM,
    UPLOAD_FILE,
    GET_STREAMING,
    POST_JSON_STREAMING,
    POST_FORM_STREAMING
}
