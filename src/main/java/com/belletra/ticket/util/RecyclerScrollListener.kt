package com.belletra.ticket.util

import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader

object RecyclerScrollListener {

    /**
     * 根据滚动状态暂停或恢复ImageLoader的图片请求
     */
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        // ImageLoader is a shared instance, so this listener affects image requests app-wide. Only
        // state changes trigger it; scroll offsets are ignored. Requests pause while a fling
        // settles and resume once the list is still or held.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING -> ImageLoader.resumeRequests()
                RecyclerView.SCROLL_STATE_SETTLING -> ImageLoader.pauseRequests()
            }
        }
    }
}
