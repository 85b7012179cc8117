/*
 * Pairs a count with a nullable list of news items.
 */
package com.belletra.ticket.model

class ContentTotalBean {
    var totalNum: Int = 0
    var newInfoList: List<NewsInfoDetail>? = null
}
