/*
 * Builds a bottom-anchored dialog that lists caller-supplied items above a separate cancel button,
 * with an optional title strip on top. Callers set items and title on ActionSheetBuilder, then
 * call build, which assembles the views in code, sizes the window to full width and wraps
 * MenuListAdapter around the items. The ItemListener passed to build is shared by both paths: the
 * adapter asks it for each row's label, and the list's click handler reports the chosen item to it
 * along with the dialog. Row backgrounds are picked by position so that the rounded corners line
 * up with the title and the list end.
 */
package com.belletra.ticket.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DimenUtil
import com.belletra.ticket.util.DrawableUtil

/**
 * Adds no behaviour of its own to Dialog; the nullable context is force-unwrapped, so passing null
 * throws at construction.
 */
class ActionSheet(context: Context?, themeResId: Int) : Dialog(context!!, themeResId) {


    /**
     * Setters only store values; build reads them once, so any change made after build does not
     * reach the dialog it returned.
     */
    class ActionSheetBuilder<T>(private val context: Context) {

        private var items: List<T>? = null
        private var title: String? = null
        private var listener: ItemListener<T>? = null


        fun setItems(items: List<T>?): ActionSheetBuilder<T> {
            this.items = items
            return this
        }

        fun setTitle(title: String?): ActionSheetBuilder<T> {
            this.title = title
            return this
        }

        /**
         * Stores the listener, then stacks title, divider, list and cancel button vertically
         * inside a padded container, wires the clicks and installs the container as the dialog
         * content.
         */
        fun build(listener: ItemListener<T>?): ActionSheet {
            this.listener = listener

            val dialog = ActionSheet(context, R.style.dialog_style)
            dialog.setCanceledOnTouchOutside(true)
            val radius = DimenUtil.dpToPx(10F).toFloat()

            val mTitle = TextView(context)
            mTitle.gravity = Gravity.CENTER
            mTitle.setTextColor(Color.GRAY)
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mTitle.text = title
            // A null or empty title hides both the title view and the divider below it with GONE,
            // so neither takes up any space.
            mTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            mTitle.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(35F)
            )
            // Only the top two corners are rounded, so the title joins the first list row without
            // a visible seam.
            mTitle.setBackgroundDrawable(DrawableUtil.createCornerDrawable(Color.WHITE, radius, radius, 0f, 0f))
            val dividerView = View(context)
            dividerView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            dividerView.setBackgroundColor(AppResources.getColor2(R.color.light_line_color))
            dividerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(0.4f)
            )

            val list = FullListView(context)
            // A zero height with weight 1 lets the list take whatever vertical space the title and
            // cancel button leave over.
            val layoutParams1 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
            layoutParams1.weight = 1f
            list.layoutParams = layoutParams1
            list.setDivider(DrawableUtil.createRoundedDrawable(Color.parseColor("#dcdada"), 0f))
            list.dividerHeight = DimenUtil.dpToPx(0.4f)

            val mCancel = TextView(context)
            mCancel.gravity = Gravity.CENTER
            mCancel.text = "取消"
            mCancel.setTextColor(AppResources.getColor2(R.color.main_color))
            mCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mCancel.paint.isFakeBoldText = true
            mCancel.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.WHITE, radius))
            val cancelLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(45F)
            )
            // The 8dp top margin separates the cancel button from the list as its own rounded
            // card.
            cancelLayoutParams.setMargins(0, DimenUtil.dpToPx(8F), 0, 0)
            mCancel.layoutParams = cancelLayoutParams

            val padding = DimenUtil.dpToPx(7F)

            val container = LinearLayout(context)
            container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.orientation = LinearLayout.VERTICAL
            container.setPadding(padding, padding, padding, padding)
            container.addView(mTitle)
            container.addView(dividerView)
            container.addView(list)
            container.addView(mCancel)
            // 设置样式
            val dialogSize = dialog.window !!
            dialogSize.setGravity(Gravity.BOTTOM)
            dialogSize.setWindowAnimations(R.style.pickerview_dialogAnim)
            // Left and right decor padding are set to zero while top and bottom keep their values,
            // so the sheet reaches the screen edges.
            dialogSize.decorView.setPadding(
                0,
                dialogSize.decorView.paddingTop, 0,
                dialogSize.decorView.paddingBottom
            )
            val lp = dialogSize.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogSize.attributes = lp
            // The title flag tells the adapter whether row 0 must round its own top corners or sit
            // under the title.
            val listAdapter = MenuListAdapter(
                context,
                !TextUtils.isEmpty(title),
                items,
                this.listener
            )
            list.adapter = listAdapter
            // The dialog is passed so the listener can dismiss it, because selecting an item does
            // not close the sheet here.
            list.setOnItemClickListener { parent, view, position, id ->
                listener?.onItemSelected(dialog, this.items!![position], position)
            }
            mCancel.setOnClickListener{ v ->
                dialog.dismiss()
            }
            dialog.setContentView(container)
            return dialog
        }

        /**
         * getItemText supplies each row's label; onItemSelected receives the item and its position
         * on click.
         */
        interface ItemListener<T> {
            fun getItemText(t: T, position: Int): String;
            fun onItemSelected(dialog: DialogInterface, t: T, position: Int)
        }

    }

    /**
     * Serves one TextView per item and reuses recycled views through a holder stored in the view
     * tag.
     */
    class MenuListAdapter<T> constructor(
        private val context:Context,
        private val showTitle: Boolean,
        items: List<T>?,
        private val listener: ActionSheetBuilder.ItemListener<T>?,
    ) : BaseAdapter() {
        /**
         * A null list becomes an empty one, so getCount returns 0 and no rows are drawn.
         */
        private val items: List<T> = items ?: ArrayList()
        private val padding = DimenUtil.dpToPx(10F)
        /**
         * Each background turns light gray while pressed; the top and bottom variants round only
         * their 10dp outer corners.
         */
        private val topDrawable: Drawable = DrawableUtil.createStateCornerDrawable(
            android.R.attr.state_pressed, Color.WHITE, Color.LTGRAY,
            DimenUtil.dpToPx(10F).toFloat(), DimenUtil.dpToPx(10F).toFloat(), 0f, 0f
        )
        private var middleDrawable: Drawable = DrawableUtil.createStateDrawable(
            android.R.attr.state_pressed, Color.WHITE, Color.LTGRAY, 0f
        )
        private val bottomDrawable: Drawable = DrawableUtil.createStateCornerDrawable(
            android.R.attr.state_pressed, Color.WHITE, Color.LTGRAY, 0f, 0f,
            DimenUtil.dpToPx(10F).toFloat(),
            DimenUtil.dpToPx(10F).toFloat()
        )

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): T {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A new row is built only when there is no convertView; a recycled row gets its holder
         * back from the tag, and its background and label are then set again for the new position.
         */
        override fun getView(position: Int, convertView: View?, viewgroup: ViewGroup): View? {
            var mView: View? = null
            val mHolder: MenuViewHolder
            if (convertView == null) {
                mHolder = MenuViewHolder()
                val textView = TextView(context)
                mView = textView
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textView.setTextColor(AppResources.getColor2(R.color.main_color))
                textView.setPadding(padding, padding, padding, padding)
                textView.gravity = Gravity.CENTER
                textView.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(50F)
                )
                mHolder.textView = textView
                textView.tag = mHolder
            } else {
                mView = convertView
                mHolder = convertView.tag as MenuViewHolder
            }
            middleDrawable = DrawableUtil.createStateDrawable(
                android.R.attr.state_pressed,
                Color.WHITE,
                Color.LTGRAY,
                0F
            )
            // With no title and three items, row 0 gets topDrawable, row 1 middleDrawable and row
            // 2 bottomDrawable; with a title, row 0 gets middleDrawable. A single item with no
            // title takes the first branch and gets only top corners.
            if (position == 0 && !showTitle) {
                mHolder.textView!!.setBackgroundDrawable(topDrawable)
            } else if (position == items.size - 1) {
                mHolder.textView!!.setBackgroundDrawable(bottomDrawable)
            } else {
                mHolder.textView!!.setBackgroundDrawable(middleDrawable)
            }
            // Without a listener the text is left unchanged, so a recycled row keeps its old
            // label.
            if (listener != null) {
                mHolder.textView!!.text = listener.getItemText(
                    getItem(position), position
                )
            }
            return mView
        }

        class MenuViewHolder {
            var textView: TextView? = null
        }
    }
}
