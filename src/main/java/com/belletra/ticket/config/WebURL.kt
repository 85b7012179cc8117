package com.belletra.ticket.config

/**
 * Paths of the app's web pages, relative to API.baseURL(); pinMoneyAuth is the full address.
 */
object WebURL {

    @JvmStatic
    fun chooseHotelRoom(): String = "static/hotel/chooseRoom.html"

    @JvmStatic
    fun travelHelper(): String = "static/travelHelper/index.html"

    @JvmStatic
    fun forgetPassword(): String = "static/user/forgetPassword.html"

    @JvmStatic
    fun ticketRefundRuleAPI(): String = "static/refund/rule.html"

    @JvmStatic
    fun pinMoneyAuth(): String = API.baseURL() + "static/pinMoney/auth.html"
}
