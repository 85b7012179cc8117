/*
 * List response that can receive items under either content or data and returns them through one
 * getter.
 */
package com.belletra.ticket.model.common

class ResponseArray<T> : BaseData() {
    private var content: List<T>? = null
    private var data: List<T>? = null
    /**
     * Prefers content and falls back to data. When both are null it returns a new empty list, so
     * the result is never null despite the nullable type.
     */
    fun getContent(): List<T>? {
        return if (content == null && data == null) {
            ArrayList<T>()
        } else if (content == null) {
            data
        } else content
    }

    fun setContent(content: List<T>?) {
        this.content = content
    }

    fun setData(data: List<T>?) {
        this.data = data
    }
}
