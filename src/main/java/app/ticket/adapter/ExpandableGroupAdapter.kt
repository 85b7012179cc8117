/*
 * Base adapter for expandable lists in which each group holds a group item and a list of children,
 * and the subclass chooses the layout for every row. Rows come from ListViewHolder.obtain: a fresh
 * row inflates the subclass's layout id, and a recycled row reuses the holder stored in its tag.
 * Either way, bindGroup or bindChild then fills the row. Groups are appended with addGroup and
 * read by position. The Context is cached from the first group view's parent and reused for child
 * rows, so a group row must be built before any child row.
 */
package app.ticket.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.belletra.ticket.adapter.common.GroupData
import java.util.ArrayList

/**
 * 可分组，多layout的通用适配器
 */
abstract class ExpandableGroupAdapter<G, C> : BaseExpandableListAdapter() {
    /**
     * Backing store in insertion order; a group position indexes straight into it.
     */
    private val groups = ArrayList<GroupData<G, C>>()

    private var context: Context? = null

    abstract fun bindGroup(holder: ListViewHolder, groupItem: G, groupPosition: Int, isExpanded: Boolean)

    /**
     * 填充子项数据
     * @param holder ViewHolder
     * @param groupItem G
     * @param childItem C
     * @param groupPosition Int
     * @param childPosition Int
     * @param isLastChild Boolean
     * @return Unit
     */
    abstract fun bindChild(holder: ListViewHolder, groupItem: G, childItem: C, groupPosition: Int, childPosition: Int, isLastChild: Boolean)

    /**
     * 父项布局layout类型
     * @param groupPosition Int
     * @return Int
     */
    abstract fun getGroupLayoutId(groupPosition: Int): Int

    abstract fun getChildType2(childType: Int): Int

    override fun getGroup(groupPosition: Int): GroupData<G, C> = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): C = groups[groupPosition].childList[childPosition]

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Cached once here; getChildView has no other source of a Context to inflate with.
        if (context == null) {
            context = parent.context
        }

        // The -1 and null are placeholders that obtain ignores whenever convertView is given.
        // Since getEmptyGroupView returns null, a new group row is always inflated from
        // getGroupLayoutId.
        return ListViewHolder.obtain(context, parent, convertView, if (convertView == null) getGroupLayoutId(groupPosition) else -1, if (convertView == null) getEmptyGroupView(groupPosition) else null).also {
            bindGroup(it, getGroup(groupPosition).groupItem, groupPosition, isExpanded)
        }.itemView
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // getChildType2 turns the child type into a layout id.
        // BaseExpandableListAdapter.getChildType returns 0 unless it is overridden, so by default
        // getChildType2 receives 0.
        return ListViewHolder.obtain(context, parent, convertView, if (convertView == null) getChildType2(getChildType(groupPosition, childPosition)) else -1, if (convertView == null) getEmptyChildView(getChildType(groupPosition, childPosition)) else null).also {
            bindChild(it, getGroup(groupPosition).groupItem, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild)
        }.itemView
    }

    fun addGroup(dataItem: GroupData<G, C>) {
        groups.add(dataItem)
    }

    fun getContext(): Context? = context

    fun getEmptyChildView(childType: Int): View? {
        return null
    }

    fun getEmptyGroupView(groupType: Int): View? {
        return null
    }

    fun getGroups(): List<GroupData<G, C>> = groups

    /**
     * Ids are plain positions and hasStableIds reports false, so ids do not follow an item when
     * the data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * A null childList counts as zero children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].childList?.size ?: 0

    override fun getGroupCount(): Int = groups.size

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
