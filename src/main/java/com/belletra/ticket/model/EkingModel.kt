/*
 * Carries a result string, its okhttp cookies and a params string.
 */
package com.belletra.ticket.model

import okhttp3.Cookie

class EkingModel {

    var result: String = ""

    var cookies: List<Cookie> = ArrayList()

    var params: String = ""

}
