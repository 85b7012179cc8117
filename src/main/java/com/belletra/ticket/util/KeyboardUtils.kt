/*
 * Hides the soft keyboard through the system InputMethodManager, using the window token of the
 * given view, so the view needs to be attached to a window.
 */
package com.belletra.ticket.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * 根据输入框，强制隐藏键盘
     */
    @JvmStatic
    fun hideKeyboard( context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0) //强制隐藏键盘
    }
}
