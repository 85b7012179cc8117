/*
 * Masks the middle of an ID number with asterisks as text is set, whenever maskEnabled is on.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

class IDTextView : TextView {
    /** 是否用 * 隐藏证件号码的中间部分（保留前 3 位和后 4 位） */
    var maskEnabled = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setText(text: CharSequence?, type: BufferType) {
        // Masking runs only here, so toggling maskEnabled shows only at the next setText. An
        // 18-character value becomes 3 characters, 11 stars and 4 characters, and values of 7 or
        // fewer characters pass through unchanged.
        var txt = if (maskEnabled && text != null && !TextUtils.isEmpty(text) && text.length > 7) {
            val headText = text.subSequence(0, 3).toString()
            val tailText = text.subSequence(text.length - 4, text.length).toString()
            var maskText = ""
            for (i in 0 until text.length - 7) maskText += "*"
            headText + maskText + tailText
        } else {
            text
        }

        super.setText(txt, type)
    }
}
