/*
 * RecyclerView holder that caches child views by id and offers chaining setters. Each set*3 method
 * resolves its view through findView, applies one property and returns the holder, so several
 * updates fit in one expression. rootView is the same view handed to the RecyclerView.ViewHolder
 * constructor.
 */
package app.ticket.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
    val rootView: View
    /**
     * Entries live as long as the holder, so they stay valid across rebinds of the same row.
     */
    private val viewCache = SparseArray<View>()

    init {
        rootView = itemLayoutView
    }

    fun setVisibility3(@IdRes viewId: Int, visibility: Int): RecyclerViewHolder {
        val v = findView<View>(viewId)
        v.visibility = visibility
        return this@RecyclerViewHolder
    }

    fun findImageView(@IdRes viewId: Int): ImageView {
        return findView(viewId)
    }

    fun setImageResource3(@IdRes viewId: Int, @DrawableRes resId: Int): RecyclerViewHolder {
        val imageView = findImageView(viewId)
        imageView.setImageResource(resId)
        return this@RecyclerViewHolder
    }

    fun findTextView(@IdRes viewId: Int): TextView {
        return findView(viewId)
    }

    fun setTextColor3(@IdRes viewId: Int, @ColorInt color: Int): RecyclerViewHolder {
        val textView = findTextView(viewId)
        textView.setTextColor(color)
        return this@RecyclerViewHolder
    }

    /**
     * content is non-null here, unlike ListViewHolder.setText2.
     */
    fun setText3(@IdRes viewId: Int, content: String): RecyclerViewHolder {
        val textView: TextView = findTextView(viewId)
        textView.text = content
        return this@RecyclerViewHolder
    }

    fun setBackgroundResource3(@IdRes viewId: Int, @DrawableRes backgroundRes: Int): RecyclerViewHolder {
        findView<View>(viewId).setBackgroundResource(backgroundRes)
        return this@RecyclerViewHolder
    }

    /**
     * 访问内部View
     * @param id Int
     * @return T
     */
    fun <T : View> findView(@IdRes id: Int): T {
        // A cache hit skips another findViewById walk of the row.
        var result: View? = viewCache[id]
        if (result != null) {
            return result as T
        }
        result = rootView.findViewById(id)
        // Null results are cached too, but they read back as a miss and are searched again.
        viewCache.put(id, result)
        return result as T
    }

    fun setOnClickListener3(@IdRes viewId: Int, listener: View.OnClickListener): RecyclerViewHolder {
        findView<View>(viewId).setOnClickListener(listener)
        return this@RecyclerViewHolder
    }
}
