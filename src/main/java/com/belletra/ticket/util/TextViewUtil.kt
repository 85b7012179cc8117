package com.belletra.ticket.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

object TextViewUtil {
    /**
     * Null text shows as empty.
     */
    @JvmStatic
    fun setText(textView: TextView?, text: CharSequence?) {
        textView?.text = text ?: ""
    }

    /**
     * Like setText, and also skips a null view.
     */
    @JvmStatic
    fun setTextSafe(textView: TextView?, text: String?) {
        setText(textView, text)
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view: View = activity.currentFocus ?: activity.window.decorView
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
