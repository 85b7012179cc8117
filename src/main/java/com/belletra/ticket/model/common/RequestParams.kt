package com.belletra.ticket.model.common

/**
 * Null values are allowed, as HashMap permits them.
 */
class RequestParams:HashMap<String,Any?>(){
    // Returns this instance so calls can be chained
    override fun put(key: String, value: Any?): RequestParams {
        // Only put chains; putAll and the other inherited methods keep their HashMap return types.
        super.put(key, value)
        return this
    }
}
