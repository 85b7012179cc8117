package com.belletra.ticket.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span drawn in the given colour without underline; a click runs onClick.
 */
class ColorClickableSpan(private val color: Int, private val onClick: Runnable) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.run()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
