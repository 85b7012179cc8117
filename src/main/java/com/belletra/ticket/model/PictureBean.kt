/*
 * Serializable holder for a picture's title, image URL string and an integer iscover flag, 0 by
 * default.
 */
package com.belletra.ticket.model

import java.io.Serializable

class PictureBean : Serializable {
    var title: String? = null
    var picurl: String? = null
    var iscover = 0
}
