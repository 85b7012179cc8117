package com.belletra.ticket.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp/sp to pixels with the system display metrics, so no context is needed.
 */
object DimenUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
    }

    @JvmStatic
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()
    }
}
