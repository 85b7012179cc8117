/*
 * Serializable hotel record with room and picture lists. Two keyword getters turn null or empty
 * into an empty string, and coverPicture picks which picture to show.
 */
package com.belletra.ticket.model

import android.text.TextUtils
import java.io.Serializable

class HotelBean : Serializable {

    var id: String? = null
    var ancillaryId: String? = null
    var prokeyword: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var ardkeyword: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var fullname: String? = null
    var tel: String? = null
    var address: String? = null
    var amount: String? = null
    var star: String? = null
    var stardesc: String? = null
    var hoteldetails: String? = null
    var refundrules: String? = null
    var userules: String? = null

    var isChecked: Boolean = false

    var shortname: String? = null
    var room: List<HotelRoomBean>? = null
    var pictures: List<PictureBean>? = null

    // The picture marked as cover, else the first one
    val coverPicture: PictureBean?
        get() {
            // Scans in list order and returns the first picture whose iscover equals 1. For
            // example, pictures flagged at indexes 2 and 4 give index 2, and none flagged gives
            // index 0.
            pictures?.let {
                if (!it.isEmpty()) {
                    for (bean in it) {
                        if (bean.iscover == 1) {
                            return bean
                        }
                    }
                    return it[0]
                } else {
                    return null
                }
            } ?: let {
                // A null list yields null, the same as an empty one.
                return null
            }
        }

}
