/*
 * Pairs a text entry with a link URL, both defaulting to empty.
 */
package com.belletra.ticket.model

class BoardContentBean {
    var text: String = ""
    var linkUrl: String = ""
}
