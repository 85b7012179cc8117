/*
 * Serializable news list entry; both fields start as "" rather than null.
 */
package com.belletra.ticket.model.response.news

import java.io.Serializable

/**
 * 新闻列表
 */
class NewsListContentBean : Serializable {
    var text = ""
    @JvmField
    var linkUrl = ""
}
