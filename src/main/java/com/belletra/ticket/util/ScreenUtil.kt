/*
 * Reads the display's pixel width and height from a context's resources, and makes a window full
 * screen by setting its full-screen flag.
 */
package com.belletra.ticket.util

import android.content.Context
import android.view.Window
import android.view.WindowManager

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun setFullScreen(window: Window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
