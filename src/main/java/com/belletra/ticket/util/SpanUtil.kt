/*
 * Keeps one SpannableStringBuilder and the offset where the latest piece begins; each setter and
 * its same-named aliases wraps that piece in a span, and calls chain until create hands the text
 * over.
 */
package com.belletra.ticket.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece: append adds a piece, and each setter styles the piece
 * appended last.
 */
class SpanUtil {
    private val builder = SpannableStringBuilder()
    /**
     * Start of the last appended piece; it is 0 before any append, so a setter called then spans
     * nothing.
     */
    private var start = 0

    fun append(text: CharSequence?): SpanUtil {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    private fun span(what: Any): SpanUtil {
        // Exclusive-exclusive bounds keep text appended later out of this span, and several
        // setters on one piece stack their spans.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Size in dp when isDp, else in pixels. */
    fun setFontSize(size: Int, isDp: Boolean): SpanUtil = span(AbsoluteSizeSpan(size, isDp))

    fun setFontSize(sizePx: Int): SpanUtil = setFontSize(sizePx, false)

    fun setFontSizePx(sizePx: Int): SpanUtil = setFontSize(sizePx, false)

    fun setSize(size: Int, isDp: Boolean): SpanUtil = setFontSize(size, isDp)

    fun setForegroundColor(color: Int): SpanUtil = span(ForegroundColorSpan(color))

    fun setColor(color: Int): SpanUtil = setForegroundColor(color)

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtil = span(clickSpan)

    fun addClickSpan(clickSpan: ClickableSpan): SpanUtil = span(clickSpan)

    fun setSpan(clickSpan: ClickableSpan): SpanUtil = span(clickSpan)

    fun appendClickable(clickSpan: ClickableSpan): SpanUtil = span(clickSpan)

    fun appendSpan(clickSpan: ClickableSpan): SpanUtil = span(clickSpan)

    /**
     * Returns the builder itself, not a copy, so later appends also change the returned text.
     */
    fun create(): SpannableStringBuilder = builder
}
