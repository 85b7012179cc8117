package com.belletra.ticket.util

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Query-string helpers for the web pages the app opens.
 */
object UrlUtil {

    /**
     * Adds each entry as name=value (value URL-encoded, null as empty) to the query of url, after
     * "?" or "&" as the url already has a query or not.
     */
    @JvmStatic
    fun appendParams(url: String, params: Map<String, Any?>?): String {
        if (params.isNullOrEmpty()) return url
        val builder = StringBuilder(url)
        var separator = if (url.contains("?")) "&" else "?"
        for ((key, value) in params) {
            builder.append(separator).append(key).append('=').append(URLEncoder.encode(value?.toString() ?: "", "UTF-8"))
            separator = "&"
        }
        return builder.toString()
    }

    /**
     * The name=value pairs of the query of url (after the first "?", up to any "#"); values are
     * returned as they appear, not decoded. A url without a query gives an empty map.
     */
    @JvmStatic
    fun parseParams(url: String?): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (url == null) return params
        val start = url.indexOf('?')
        if (start < 0) return params
        var query = url.substring(start + 1)
        val hash = query.indexOf('#')
        if (hash >= 0) query = query.substring(0, hash)
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            if (eq < 0) params[pair] = "" else params[pair.substring(0, eq)] = pair.substring(eq + 1)
        }
        return params
    }

    /** The URL-decoded value; null stays null, and a value that can't be decoded is returned as is. */
    @JvmStatic
    fun decodeValue(value: String?): String? {
        if (value == null) return null
        return try {
            URLDecoder.decode(value, "UTF-8")
        } catch (e: IllegalArgumentException) {
            value
        }
    }
}
