package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import stickyheader.StickyHeaderAdapter

/**
 * Draws a header above the first row of each section (a row whose header id differs from the row
 * before it). The header of the topmost visible section stays pinned at the top until the next
 * section's header pushes it up.
 */
class StickyHeaderDecoration<T : RecyclerView.ViewHolder>(private val adapter: StickyHeaderAdapter<T>) :
    RecyclerView.ItemDecoration() {

    private val headers = HashMap<Int, T>()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.set(0, getHeader(parent, position).itemView.height, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    /** The previous row's id is asked first, then this row's. */
    private fun hasHeader(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        val previousId = adapter.getHeaderId(position - 1)
        return previousId != adapter.getHeaderId(position)
    }

    /** Header views are kept per position and bound again on each use, so new data shows. */
    private fun getHeader(parent: RecyclerView, position: Int): T {
        val holder = headers.getOrPut(position) { adapter.onCreateHeader(parent) }
        adapter.onBindHeader(holder, position)
        val header = holder.itemView
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        header.measure(widthSpec, heightSpec)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        return holder
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (layoutPosition in 0 until parent.childCount) {
            val child = parent.getChildAt(layoutPosition)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            if (layoutPosition != 0 && !hasHeader(position)) {
                continue
            }
            val header = getHeader(parent, position).itemView
            var top = child.top - header.height
            if (layoutPosition == 0) {
                top = maxOf(0, top)
                // The next row's header, when it has one, pushes the pinned header up.
                val next = parent.getChildAt(1)
                val nextPosition = if (next == null) RecyclerView.NO_POSITION else parent.getChildAdapterPosition(next)
                if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)) {
                    val nextHeaderTop = next!!.top - getHeader(parent, nextPosition).itemView.height
                    if (nextHeaderTop < top + header.height) {
                        top = nextHeaderTop - header.height
                    }
                }
            }
            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
            header.draw(canvas)
            canvas.restore()
        }
    }
}
