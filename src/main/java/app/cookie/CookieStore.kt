package app.cookie

import com.belletra.ticket.config.API
import com.belletra.ticket.util.SpHelper
import net.CookieProvider
import net.WebCookie
import net.WebUrl
import java.net.URL

class CookieStore : CookieProvider {
    /**
     * Cookies held in memory per host, replaced whole on each response and lost when the store is
     * discarded.
     */
    private val cookieMap = HashMap<String, List<WebCookie>>()

    override fun loadForRequest(url: WebUrl): List<WebCookie> {
        val cookies: MutableList<WebCookie> = ArrayList()
        val cookieList = cookieMap[url.host()]
        if (cookieList != null) {
            cookies.addAll(cookieList)
        }
        // Every request also gets the cookies from the stored "Cookie" string, scoped to the host
        // of API.getFlyPlusBaseUrl(), whatever the url.
        val longCookie = SpHelper.getString(true, "Cookie", "")
        if (longCookie.isNotBlank()) {
            // Expected format is name=value pairs separated by "; ", e.g. "a=1; b=2" gives cookies
            // a and b.
            val cookieMap = longCookie.split("; ")
            for (item in cookieMap) {
                val key = item.split("=")[0]
                val value = item.split("=")[1]
                // Logs only the name; the value is masked.
                System.out.println("$key: ***")
                val cookie = WebCookie.Builder()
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

    override fun saveFromResponse(url: WebUrl, cookies: List<WebCookie>) {
        val urlKey = url.host()
        // Overwrites earlier cookies for the host; an empty list clears them.
        cookieMap[urlKey] = cookies
    }
}
