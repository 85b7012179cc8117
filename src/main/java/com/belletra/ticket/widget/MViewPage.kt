/*
 * Lets an embedded wv_content web view take horizontal drags before the pager turns pages. A null
 * context throws.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.belletra.belletraStore.R

class MViewPage(mContext: Context?, attr: AttributeSet?) : ViewPager(mContext!!, attr) {
    var webView: MWebView? = null

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // 页面内含网页时，由网页自身决定能否横向滚动
        val contentWebView: MWebView? = v.findViewById(R.id.wv_content)
        return if (contentWebView != null) {
            // dx is finger movement, so a positive dx asks whether the content can still scroll
            // toward its left.
            contentWebView.canScrollHorizontally(-dx)
        } else super.canScroll(v, checkV, dx, x, y)

    }
}
