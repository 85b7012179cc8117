/*
 * Serializable grid cell with text, image and link strings, optionally tied to a news item.
 */
package com.belletra.ticket.model

import java.io.Serializable

class GridBean : Serializable {


    var title = ""

    var name = ""

    var desc = ""

    var img = ""

    var link = ""

    var newsInfoDetail: NewsInfoDetail? = null

    constructor(title: String, name: String, desc: String, img: String, link: String) {
        this.title = title
        this.name = name
        this.desc = desc
        this.img = img
        this.link = link
    }

    /**
     * Leaves every string empty and newsInfoDetail null.
     */
    constructor() {}

    /**
     * Same as the five-string constructor, but also keeps the news item, which may be null.
     */
    constructor(newsInfoDetail: NewsInfoDetail?, title: String, name: String, desc: String, img: String, link: String) {
        this.newsInfoDetail = newsInfoDetail
        this.title = title
        this.name = name
        this.desc = desc
        this.img = img
        this.link = link
    }
}
