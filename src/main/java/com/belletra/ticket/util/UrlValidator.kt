/*
 * Reports whether java.net.URL accepts the string; only MalformedURLException is caught, and no
 * connection is made.
 */
package com.belletra.ticket.util

import java.net.MalformedURLException
import java.net.URL

object UrlValidator {
    fun isValidUrl(urlString: String?): Boolean {
        return try {
            URL(urlString) // 尝试构建 URL 对象
            true
        } catch (e: MalformedURLException) {
            false // 如果抛出异常，说明 URL 格式不正确
        }
    }
}
