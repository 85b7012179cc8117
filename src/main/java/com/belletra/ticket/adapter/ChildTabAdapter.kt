/*
 * Shows flights as expandable rows. Each row shows times, cities, airline and the cheapest fare,
 * and expanding it shows one child row with cabin tabs above a fare list. setData wraps every
 * flight in a group with one placeholder child. bindGroup fills the row and records the expanded
 * position in selectedIndex. bindChild sorts the flight's fares into its cabin categories and
 * prices each one before bindChildTabs builds the tabs. Tab clicks write the chosen cabin back
 * into the flight bean, so a recycled row shows the same cabin again. setCallback must be called
 * before any child is bound.
 */
package com.belletra.ticket.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.google.android.material.tabs.TabLayout
import com.belletra.ticket.adapter.common.GroupData
import com.belletra.ticket.model.response.ticket.NewNetFlightContentValueBean
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DateUtil
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.SpanUtil
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.ValueUtils
import app.databinding.ItemFlightTabBinding
import app.ticket.adapter.ExpandableGroupAdapter
import app.ticket.adapter.ListViewHolder
import app.common.ImageLoader

/**
 * tabKey and expanded are not used here except to pass them unchanged into each FlightTagAdapter
 * created in bindChildTabs.
 */
class ChildTabAdapter(
    val tabKey: String,
    val expanded: Boolean,
) : ExpandableGroupAdapter<NewNetFlightContentValueBean, NewNetFlightTagBean>() {

    private var callback: FlightTagAdapter.FlightTagListener? = null
    /**
     * Position of the last group that was bound while expanded. The tab listener compares it with
     * the index that setData stored in each bean.
     */
    private var selectedIndex = 0

    /**
     * Clears the groups through a MutableList cast before rebuilding them. An empty dataList
     * therefore leaves the adapter with no groups, followed by a full refresh.
     */
    fun setData(dataList: List<NewNetFlightContentValueBean>) {
        (getGroups() as MutableList).clear()
        for (i in dataList.indices) {
            val groupData = GroupData<NewNetFlightContentValueBean, NewNetFlightTagBean>()
            val item = dataList[i]
            // Stores the list position on the bean itself, because the tab listener only has the
            // bean and needs it for the selectedIndex check.
            item.index = i
            groupData.setGroupItem(item)
            // each group gets a single placeholder child that hosts the cabin tabs
            groupData.setChildList(listOf(NewNetFlightTagBean()))
            addGroup(groupData)
        }
        notifyDataSetChanged()
    }

    override fun getGroupLayoutId(groupPosition: Int): Int = R.layout.item_flight_group
    override fun getChildType2(childType: Int): Int = R.layout.item_flight_tablayout

    override fun bindGroup(
        holder: ListViewHolder,
        groupInfo: NewNetFlightContentValueBean,
        position: Int,
        expend: Boolean,
    ) {
        // The expanded row gets the orange background and every other row gets the white one. Both
        // branches set a colour, so a recycled row never keeps the wrong colour.
        holder.setBackgroundColor2(
            R.id.llt_item_bg,
            AppResources.getColor2(if (expend) R.color.drarkOrange else R.color.whitrColor)
        )
        // Only an expanded bind updates selectedIndex. Binding a collapsed row leaves the last
        // expanded position in place.
        if (expend) selectedIndex = position
        holder.setText2(R.id.tv_cross, if (groupInfo.isAccrossDayFlag) "+1" else "")
        // INVISIBLE rather than GONE keeps the "+1" slot's width, so the times line up whether or
        // not the flight crosses midnight.
        holder.setVisibility2(R.id.tv_cross, if (groupInfo.isAccrossDayFlag) android.view.View.VISIBLE else android.view.View.INVISIBLE)
        ImageLoader.loadUrl(holder.findImageView(R.id.iv_air_type), groupInfo.airCompanyIcon)
        // A null airline name blanks the whole line. A null aircraft name falls back to the "机型"
        // label plus the code, so name "A", number "123" and code "320" give "A123  机型320".
        holder.setText2(R.id.tv_air_num, "" + (if (groupInfo.airCompanyName == null) "" else groupInfo.airCompanyName + groupInfo.flightNum + (if (groupInfo.aircraftName == null) "  机型" + groupInfo.aircraftCode else "  " + groupInfo.aircraftName + groupInfo.aircraftCode)))
        holder.setText2(R.id.tv_air_time, groupInfo.durationTime)
        holder.setText2(R.id.tv_air_start_time, DateUtil.reformatDate("HH:mm", groupInfo.beginDateTime))
        holder.setText2(R.id.tv_air_end_time, DateUtil.reformatDate("HH:mm", groupInfo.endDateTime))
        holder.setText2(R.id.tv_air_startadd, if (groupInfo.beginCityName != null) groupInfo.beginCityName + groupInfo.departureTerminal else "")
        holder.setText2(R.id.tv_air_endadd, if (groupInfo.endCityName != null) groupInfo.endCityName + groupInfo.arrivalTerminal else "")
        val lowestPrice = getLowestPrice(groupInfo)
        // -3f is the no-price value from getMinTicketPrice and shows "---". Any other value shows
        // as ￥, then the number after NumberUtils.stripZeros, then 起.
        holder.findTextView(R.id.tv_air_lowprice).text = if (lowestPrice == -3f) "---" else SpanUtil().append("￥").append(NumberUtils.stripZeros(lowestPrice.toString())).append("起").setFontSize(10, true).create()
        holder.setVisibility2(R.id.tv_ispause, if (groupInfo.isStopOverFlag) android.view.View.VISIBLE else android.view.View.GONE)
        val stopCitys = groupInfo.stopCitys
        // Stop cities are joined with 、, and the last city gets none. ["X","Y"] gives "经停:X、Y". A
        // stop-over with no city list shows only "经停".
        if (groupInfo.isStopOverFlag && stopCitys != null && stopCitys.size > 0) {
            val sb = StringBuilder()
            for ((i, city) in stopCitys.withIndex()) {
                sb.append(if (i == stopCitys.size - 1) city else "$city、")
            }
            holder.setText2(R.id.tv_ispause, "经停:$sb")
        } else {
            holder.setText2(R.id.tv_ispause, if (groupInfo.isStopOverFlag) "经停" else "")
        }
    }

    /**
     * Takes the minimum over every fare in ta1, whatever its cabin.
     */
    fun getLowestPrice(groupInfo: NewNetFlightContentValueBean): Float {
        return getMinTicketPrice(groupInfo.ta1)
    }

    // returns -3f when no valid price was found
    fun getMinTicketPrice(childInfoList: List<NewNetFlightTagBean?>): Float {
        // An empty fare list returns the -3f value without entering the loop.
        if (ValueUtils.isEmptyCollection(childInfoList)) return -3f
        var minPrice = -3f
        for (childBean in childInfoList) {
            // For the SHUANG_SHI_YI price type, the price comes from the set meal. A missing set
            // meal gives an empty string, which the next check skips.
            val tmpPrice = if (!TextUtils.isEmpty(childBean!!.flightPriceType) && TextUtils.equals(childBean.flightPriceType, "SHUANG_SHI_YI")) {
                val setMeal = childBean.setMeal
                if (setMeal != null) setMeal.price else ""
            } else {
                childBean.price
            }
            // Fares with no price string are skipped. If every fare is skipped, minPrice stays at
            // -3f.
            if (!StringUtil.isNotEmpty(tmpPrice)) continue
            val price = ValueUtils.toFloatSafe(tmpPrice!!)
            // The first usable price replaces the -3f start value, and later prices keep the
            // smaller one. For "800", "650" and "720", minPrice goes 800, 650, 650.
            minPrice = if (minPrice == -3f) price else Math.min(minPrice, price)
        }
        return minPrice
    }

    // like getMinTicketPrice, but an activity product's lower interest price counts
    fun getMinPriceWithInterest(groupInfo: NewNetFlightContentValueBean): Float {
        // Picks each fare's base price the same way getMinTicketPrice does, then may lower it with
        // an interest price.
        val childInfoList = groupInfo.ta1
        if (ValueUtils.isEmptyCollection(childInfoList)) return -3f
        var minPrice = -3f
        for (childBean in childInfoList) {
            val tmpPrice = if (!TextUtils.isEmpty(childBean!!.flightPriceType) && TextUtils.equals(childBean.flightPriceType, "SHUANG_SHI_YI")) {
                val setMeal = childBean.setMeal
                if (setMeal != null) setMeal.price else ""
            } else {
                childBean.price
            }
            if (!StringUtil.isNotEmpty(tmpPrice)) continue
            val isActivityProduct = childBean.isActivityProduct
            var interestPrice: String? = ""
            // Only activity products that have an interest object add an interest price. All other
            // fares keep the empty string and use the base price.
            if (isActivityProduct && childBean.interest != null) {
                interestPrice = childBean.interest.interestPrice
            }
            val price: Float = if (!StringUtil.isNotEmpty(interestPrice)) {
                ValueUtils.toFloatSafe(tmpPrice!!)
            } else {
                val x = ValueUtils.toFloatSafe(tmpPrice!!)
                val y = ValueUtils.toFloatSafe(interestPrice!!)
                // Takes the smaller of the base and interest prices. Base 900 with interest 850
                // gives 850, and base 800 with interest 850 gives 800.
                if (x > y) ValueUtils.toFloatSafe(interestPrice) else ValueUtils.toFloatSafe(tmpPrice)
            }
            minPrice = if (minPrice == -3f) price else if (minPrice > price) price else minPrice
        }
        return minPrice
    }

    /**
     * Must be called before any child row is bound, because bindChildTabs uses callback with !!
     * when it builds FlightTagAdapter.
     */
    fun setCallback(callback: FlightTagAdapter.FlightTagListener) { this.callback = callback }

    override fun bindChild(
        holder: ListViewHolder,
        groupInfo: NewNetFlightContentValueBean,
        childInfo: NewNetFlightTagBean,
        groupIndex: Int,
        childIndex: Int,
        isLastChild: Boolean,
    ) {
        // On every bind, each cabin's ta1 is cleared and refilled from the flight's fares whose
        // flightCateCode matches the cabin code. Clearing first keeps repeated binds from adding
        // the same fares twice.
        for (flightCate in groupInfo.flightCates) {
            flightCate.ta1.clear()
            for (tag in groupInfo.ta1) {
                if (tag.flightCateCode == flightCate.code) flightCate.ta1.add(tag)
            }
            val lowestPrice = getMinTicketPrice(flightCate.ta1)
            // The cabin price is cut to a whole number by toInt, so 650.5 shows as "650". A cabin
            // with no priced fare gets the "---" text.
            flightCate.price = if (lowestPrice == -3f) "---" else "${lowestPrice.toInt()}"
        }
        bindChildTabs(holder, groupInfo, childInfo, groupIndex, childIndex, isLastChild)
    }

    private fun bindChildTabs(
        holder: ListViewHolder,
        groupInfo: NewNetFlightContentValueBean,
        childInfo: NewNetFlightTagBean?,
        groupIndex: Int,
        childIndex: Int,
        isLastChild: Boolean,
    ) {
        val tvTips = holder.findView<TextView>(R.id.tip_title)
        val tabLayout = holder.findView<TabLayout>(R.id.tl_item_child)
        val scrollView = holder.findView<NestedScrollView>(R.id.sv_item_child)
        val recyclerView = holder.findView<RecyclerView>(R.id.rv_item_child)
        // A new FlightTagAdapter with an empty list is made on every bind. It is filled later
        // through replaceItems.
        val mAdapter = FlightTagAdapter(callback!!, tabKey, groupInfo, ArrayList(), expanded)
        scrollView.isNestedScrollingEnabled = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = mAdapter

        // A flight with no cabin categories shows its whole fare list, without tabs or the tip.
        if (groupInfo.flightCates.isEmpty()) {
            tvTips.visibility = android.view.View.GONE
            tabLayout.visibility = android.view.View.GONE
            scrollView.visibility = android.view.View.VISIBLE
            mAdapter.replaceItems(groupInfo.ta1)
            return
        }

        // Views are recycled, so tabs and listeners from an earlier bind are removed before new ones are added.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        tabLayout.visibility = android.view.View.VISIBLE
        // Switching the tab mode is posted, so it runs after the tabs below have been added and
        // laid out.
        tabLayout.post { setAutoTabMode(tabLayout) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            // Saves the tab position in groupInfo.position and marks that cabin selected, so a
            // later bind selects the same tab again. It then colours the tab and swaps the fare
            // list.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // only the currently expanded group reacts to tab changes
                if (selectedIndex != groupInfo.index) return
                if (groupInfo.flightCates.isEmpty()) return
                groupInfo.position = tab.position
                groupInfo.flightCates[tab.position].isSelect = true
                val itemView = tab.customView!!
                val itemFlightTabBinding = ItemFlightTabBinding.bind(itemView)
                val color = getContext()!!.resources.getColor(R.color.main_color)
                itemFlightTabBinding.tvTitle.setTextColor(color)
                itemFlightTabBinding.tvPrice.setTextColor(color)
                updateCateVisibility(groupInfo.flightCates[tab.position], tvTips, scrollView, mAdapter)
            }
            // Unlike onTabSelected, this has no selectedIndex check. Any group's tab clears its
            // cabin's isSelect and goes back to the grey text colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemView = tab.customView!!
                val itemFlightTabBinding = ItemFlightTabBinding.bind(itemView)
                groupInfo.flightCates[tab.position].isSelect = false
                itemFlightTabBinding.tvTitle.setTextColor(Color.parseColor("#8A000000"))
                itemFlightTabBinding.tvPrice.setTextColor(Color.parseColor("#8A000000"))
            }
        })

        val size = groupInfo.flightCates.size
        for (i in 0 until size) {
            val flightTagList = groupInfo.flightCates[i]
            flightTagList.index = i
            var tab = tabLayout.newTab()
            val itemFlightTabBinding = ItemFlightTabBinding.inflate(LayoutInflater.from(getContext()))
            tab.setCustomView(itemFlightTabBinding.root)
            itemFlightTabBinding.tvTitle.text = flightTagList.name
            // Only a price containing "-" loses the 起 suffix. "---" shows as "￥---" and "650" as
            // "￥650起".
            itemFlightTabBinding.tvPrice.text = if (flightTagList.price.contains("-")) "￥${flightTagList.price}" else "￥${flightTagList.price}起"
            // Passes true as the selected flag only for the saved groupInfo.position. The cabin
            // selection further down may then select a different tab.
            tabLayout.addTab(tab, i == groupInfo.position)
            // Fills the fare list directly for the saved tab. The listener skips this work for any
            // group whose index is not selectedIndex.
            if (i == groupInfo.position) {
                updateCateVisibility(groupInfo.flightCates[tab.position], tvTips, scrollView, mAdapter)
            }
            // keep the user's earlier choice, otherwise default to economy class
            val b = groupInfo.flightCates.any { it.isSelect }
            if (b) {
                if (flightTagList.isSelect) tabLayout.selectTab(tab)
            } else {
                if (flightTagList.name == "经济舱") tabLayout.selectTab(tab)
            }
        }
    }

    /**
     * MODE_AUTO lets TabLayout choose between fixed and scrollable tabs from the width of their
     * content.
     */
    private fun setAutoTabMode(tabLayout: TabLayout) { tabLayout.tabMode = TabLayout.MODE_AUTO }

    /**
     * A cabin with no fares hides the list and shows the tip. Otherwise the tip is hidden and the
     * adapter gets that cabin's fares.
     */
    private fun updateCateVisibility(
        flightTagList: NewNetFlightContentValueBean.FlightCates,
        tvTips: android.view.View,
        scrollView: android.view.View,
        mAdapter: FlightTagAdapter
    ) {
        if (flightTagList.ta1.isEmpty()) {
            tvTips.visibility = android.view.View.VISIBLE
            scrollView.visibility = android.view.View.GONE
        } else {
            tvTips.visibility = android.view.View.GONE
            scrollView.visibility = android.view.View.VISIBLE
            mAdapter.replaceItems(flightTagList.ta1)
        }
    }
}
