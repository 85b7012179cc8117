/*
 * Applies a saturation filter to a whole view by drawing it through a hardware layer whose paint
 * carries a ColorMatrix color filter; 0 renders it gray and 1 keeps full color.
 */
package com.belletra.ticket.util

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

object ViewGrayscale {
    /**
     * 设置指定View的饱和度
     *
     * saturation为0,则是灰色
     *
     * saturation为1,则是彩色　
     */
    @JvmStatic
    fun setGrayscale(view: View, saturation: Float) {
        val pt = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(saturation)
        pt.setColorFilter(ColorMatrixColorFilter(cm))
        view.setLayerType(View.LAYER_TYPE_HARDWARE, pt)
    }
}
