/*
 * Wraps one AdapterView row and caches lookups of its child views by id. obtain either inflates a
 * new row (or takes reusableView) and wraps it, or recovers the holder already stored in a
 * recycled convertView's tag. The init block is what stores that tag, so every reused row must
 * have been created here. The set*2 methods look a view up through findView, change it and return
 * the holder so calls can chain.
 */
package app.ticket.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * 针对AdapterView的统一ViewHolder
 */
class ListViewHolder private constructor(val itemView: View) {

    companion object {

        /**
         * 构建一个ViewHolder, 如果convertView为不为空，则直接从中读取
         * @param context Context?
         * @param parent ViewGroup?
         * @param convertView View?
         * @param layoutId Int
         * @param reusableView View?
         * @return ListViewHolder
         */
        @JvmStatic
        fun obtain(context: Context?, parent: ViewGroup?, convertView: View?, @LayoutRes layoutId: Int, reusableView: View?): ListViewHolder {
            return if (convertView == null) {
                var innerView = reusableView
                if (innerView == null) {
                    // attachToRoot is false: the parent supplies layout params, but the
                    // AdapterView adds the row itself.
                    innerView = LayoutInflater.from(context).inflate(layoutId, parent, false)
                }

                ListViewHolder(innerView!!)
            } else {
                // Depends on the tag set in init; a convertView built elsewhere fails this cast.
                convertView.tag as ListViewHolder
            }
        }
    }

    /**
     * Id-to-view cache filled lazily by findView for the life of the holder.
     */
    private val views = SparseArray<View>()

    init {
        itemView.tag = this
    }

    fun findAbsListView(@IdRes id: Int): AbsListView = findView(id)

    fun findCheckBox(@IdRes id: Int): CheckBox = findView(id)

    fun findImageView(@IdRes id: Int): ImageView = findView(id)

    fun findTextView(@IdRes id: Int): TextView = findView(id)

    /**
     * 访问内部View
     * @param id Int
     * @return T
     */
    fun <T : View> findView(@IdRes id: Int): T {
        var result = views[id]

        if (result != null) {
            // Unchecked cast: the caller's T must match the real view class, or the failure shows
            // up at the call site.
            return result as T
        }

        result = itemView.findViewById(id)

        // A missing id is stored as null, which reads back the same as a miss, so it is searched
        // again next time.
        views.put(id, result)

        return result as T
    }

    fun findViewGroup(@IdRes id: Int): ViewGroup = findView(id)

    fun setBackgroundColor2(@IdRes id: Int, @ColorInt color: Int): ListViewHolder {
        findView<View>(id).setBackgroundColor(color)
        // Returning the holder lets calls chain, e.g. holder.setText2(R.id.a,
        // "x").setVisibility2(R.id.b, View.GONE) updates both views on one row.
        return this@ListViewHolder
    }

    fun setImageResource2(@IdRes id: Int, @DrawableRes drawableId: Int): ListViewHolder {
        findImageView(id).setImageResource(drawableId)
        return this@ListViewHolder
    }

    fun setOnClickListener2(@IdRes id: Int, listener: View.OnClickListener): ListViewHolder {
        findView<View>(id).setOnClickListener(listener)
        return this@ListViewHolder
    }

    fun setText2(@IdRes id: Int, text: String?): ListViewHolder {
        findTextView(id).text = text
        return this@ListViewHolder
    }

    fun setTextColor2(@IdRes id: Int, @ColorInt color: Int): ListViewHolder {
        findTextView(id).setTextColor(color)
        return this@ListViewHolder
    }

    fun setVisibility2(@IdRes id: Int, visibility: Int): ListViewHolder {
        findView<View>(id).visibility = visibility
        return this@ListViewHolder
    }
}
