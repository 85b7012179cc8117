/*
 * Groups news details by column. Each column has its id and its own detail list, plus an overall
 * count.
 */
package com.belletra.ticket.model

import java.io.Serializable

class NewsInfoData : Serializable {
    var totalNum: Int = 0
    var list: List<ColumnInfoItem>? = null

    class ColumnInfoItem : Serializable {
        var columnId: String? = null
        var list: List<NewsInfoDetail>? = null
    }
}
