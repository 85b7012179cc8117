/*
 * Supplies OkHttp with cookies from two sources: cookies taken from responses, kept in memory per
 * host, and a persisted cookie string read from SpHelper on every request. saveFromResponse sets a
 * host's list, and loadForRequest returns that list followed by the persisted cookies. Every read
 * and write of the in-memory map is synchronized on the map itself.
 */
package app.cookie

import com.belletra.ticket.config.API
import com.belletra.ticket.util.SpHelper
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.net.URL

class CookieStore : CookieJar {
    private val cookieMap = HashMap<String, List<Cookie>>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies: MutableList<Cookie> = ArrayList()
        val cookieList = synchronized(cookieMap) { cookieMap[url.host()] }
        if (cookieList != null) {
            cookies.addAll(cookieList)
        }
        // The persisted cookies are added for every request, whatever its host, and are rebuilt
        // each time with the API base URL's host as domain, marked httpOnly and secure.
        val longCookie = SpHelper.getString(true, "Cookie", "")
        if (longCookie.isNotBlank()) {
            // For example, "a=1; b" gives cookie a with value 1 and cookie b with an empty value,
            // because substringAfter returns its default when there is no "=".
            val cookieMap = longCookie.split("; ")
            for (item in cookieMap) {
                val key = item.substringBefore("=")
                val value = item.substringAfter("=", "")
                System.out.println("$key: ***")
                val cookie = Cookie.Builder()
                    .domain(URL(API.getFlyPlusBaseUrl()).host)
                    .name(key)
                    .value(value)
                    .httpOnly()
                    .secure()
                    .build()
                cookies.add(cookie)
            }
        }
        return cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlKey = url.host()
        // A later response for the same host replaces the earlier list rather than adding to it.
        synchronized(cookieMap) { cookieMap[urlKey] = cookies }
    }
}
