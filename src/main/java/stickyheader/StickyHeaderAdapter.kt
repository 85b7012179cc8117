package stickyheader

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that gives its rows section headers, drawn by decoration.StickyHeaderDecoration.
 * Rows with the same header id share one header.
 */
interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {

    fun getHeaderId(position: Int): Long

    fun onCreateHeader(parent: ViewGroup): T

    fun onBindHeader(holder: T, position: Int)
}
