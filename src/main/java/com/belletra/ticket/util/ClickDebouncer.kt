/*
 * Blocks repeated taps by making a view unclickable, then restoring it through a task posted to
 * the view after the delay.
 */
package com.belletra.ticket.util

import android.view.View

object ClickDebouncer {
    /**
     * 暂时禁用一段时间（默认：500 毫秒）重新启用按钮条
     * view：视图需要暂时禁用单击事件
     * delay：在重新启用单击之前暂停的时间（以毫秒为单位）
     */
    @JvmStatic
    fun disableClickTemporarily(view: View?, delay: Int = 500) {
        // Null views or non-positive delays leave clickability untouched.
        if (view == null || delay <= 0) {
            return
        }

        view.isClickable = false
        view.postDelayed({ enableClick(view) }, delay.toLong())
    }

    @JvmStatic
    fun enableClick(view: View) {
        view.isClickable = true
    }

    @JvmStatic
    fun debounceClick(view: View?) {
        disableClickTemporarily(view)
    }
}
