/*
 * Pairs a path with a request and a response, each holding raw header and body strings plus a body
 * view formatted by JsonUtil.prettyPrint.
 */
package com.belletra.ticket.model.environment

import com.belletra.ticket.util.JsonUtil

data class EnvironmentRequestModel (
    var path: String,
    var request: RequestModel,
    var response: ResponseModel
){

    class RequestModel(
        var header: String,
        var body: String
    ) {
        /**
         * Recomputed from body on every read, so it follows later edits to body and caches
         * nothing.
         */
        val gsonBody: String
            get() = JsonUtil
                .prettyPrint(body)
    }

    class ResponseModel(
        var header: String,
        var body: String
    ){
        val gsonBody: String
            get() = JsonUtil
                .prettyPrint(body)
    }

}
