/*
 * A Builder turns a dimension resource into whole pixels and a colour resource into a colour int,
 * and build() hands both to the private constructor. getItemOffsets then leaves that many pixels
 * free under each row, and onDraw paints that gap across the list's padded width. If sizeRes is
 * never called the line is 1 pixel thick, and if colorRes is never called the colour is 0, which
 * is fully transparent.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A line under each row of a vertical list, its thickness and colour taken from resources.
 */
class LineDecoration private constructor(private val size: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row gets this bottom space, the last one included, and onDraw paints the line into
        // it.
        outRect.set(0, 0, 0, size)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            // The line starts at the child's bottom edge, so it fills the offset. For example, a
            // bottom of 120 with size 2 paints from y 120 to 122.
            val top = parent.getChildAt(i).bottom.toFloat()
            canvas.drawRect(left, top, right, top + size, paint)
        }
    }

    class Builder(private val context: Context) {
        private var size = 1
        private var color = 0

        fun sizeRes(sizeRes: Int): Builder {
            // getDimensionPixelSize rounds to whole pixels, and any non-zero dimension becomes at
            // least 1 pixel.
            size = context.resources.getDimensionPixelSize(sizeRes)
            return this
        }

        fun colorRes(colorRes: Int): Builder {
            color = ContextCompat.getColor(context, colorRes)
            return this
        }

        fun build(): LineDecoration {
            return LineDecoration(size, color)
        }
    }
}
