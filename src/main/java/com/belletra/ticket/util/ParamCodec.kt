/*
 * Encodes request parameters as a query string and decodes JSON bytes, read with the platform
 * default charset, through JsonExtensions.
 */
package com.belletra.ticket.util

import com.belletra.JsonExtensions
import java.net.URLEncoder

object ParamCodec {
    @JvmStatic
    fun <T> deserialize(bytes: ByteArray, clazz: Class<T>): T {
        return JsonExtensions.fromJson(String(bytes), clazz)
    }

    @JvmStatic
    fun buildQueryString(params: Map<String, Any>): String {
        if (params.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (key in params.keys) {
            // Only values are URL-encoded, not keys. For example, a to "x y" and b to 2 give
            // "a=x+y&b=2".
            val value = URLEncoder.encode(params[key].toString(), "UTF-8")
            sb.append(String.format("%s=%s&", key, value))
        }
        // Drops the trailing '&'.
        sb.deleteCharAt(sb.lastIndexOf("&"))
        return sb.toString()
    }
}
