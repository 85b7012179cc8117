/*
 * Answers horizontal-scroll queries from its own scroll offset and range, for the pager's
 * canScroll.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.util.AttributeSet
import com.belletra.ticket.widget.webview.ReWebView

class MWebView : ReWebView {


    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {

    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        val offset = computeHorizontalScrollOffset()
        val range = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
        // With range 1000, offset 998 can still scroll right but 999 cannot, and a range of 0
        // blocks both directions.
        return if (range == 0) false else if (direction < 0) offset > 0 else offset < range - 1
    }


}
