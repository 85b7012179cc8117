/*
 * Shows a hotel's detail page built from a JSON array of name/value entries and an optional image
 * URL passed in the intent extras. The screen is one vlayout RecyclerView whose DelegateAdapter
 * stacks up to three SaleCardAdapter sections in the order they are added: image header, hotel
 * name, then one card per remaining entry. findHotelName scans the same array for the entry named
 * "酒店名称"; its value becomes the name section, and the detail loop skips that entry.
 */
package com.belletra.ticket.module.business

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belletra.ticket.adapter.SaleCardAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.BaseCard
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.util.RecyclerScrollListener
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import org.json.JSONArray

class HotelActivity : BaseActivity() {

    /**
     * Assigned in bindViewModel; initListener dereferences it, so bindViewModel must already have
     * run.
     */
    lateinit var hotelDetailRecycleView: RecyclerView
    private lateinit var delegateAdapter: DelegateAdapter
    private lateinit var titleAdapter: SaleCardAdapter
    private lateinit var contentAdapter: SaleCardAdapter

    override fun initView() {
        setContentView(R.layout.activity_hotel)
    }

    override fun initListener() {
        navigationBar.setTitle("酒店详情")
        navigationBar.setTitleTextViewShow(true)

        // Falling back to Bundle.EMPTY makes both getString calls return null, so missing extras
        // end at the early return below.
        val extras = intent.extras ?: Bundle.EMPTY

        val data = extras.getString("data")
        val imageUrl = extras.getString("image")

        // With no data nothing is attached to the list, and titleAdapter and contentAdapter stay
        // unassigned.
        if (TextUtils.isEmpty(data)) {
            return
        }

        try {
            // Any parse or missing-key error jumps to the catch at the end; sections added before
            // the error stay visible and later ones are never added.
            val jsonArray = JSONArray(data)

            val virtualLayoutManager = VirtualLayoutManager(this)
            virtualLayoutManager.setRecycleOffset(300)
            delegateAdapter = DelegateAdapter(virtualLayoutManager, true)

            hotelDetailRecycleView.layoutManager = virtualLayoutManager
            hotelDetailRecycleView.adapter = delegateAdapter
            hotelDetailRecycleView.addOnScrollListener(RecyclerScrollListener.scrollListener)

            val viewPool = RecyclerView.RecycledViewPool()
            hotelDetailRecycleView.setRecycledViewPool(viewPool)
            // Only view type 0 gets the larger cap of 20 pooled views; other types keep the pool's
            // default limit.
            viewPool.setMaxRecycledViews(0, 20)

            //加载酒店的图片
            if (!TextUtils.isEmpty(imageUrl)) {
                titleAdapter = SaleCardAdapter(this, LinearLayoutHelper())
                delegateAdapter.addAdapter(titleAdapter)
                val titleCardList = ArrayList<BaseCard>()
                val titleBaseCard = BaseCard()
                // A type 17 card carries the raw URL string as its data, unlike the map-based
                // cards below.
                titleBaseCard.type = 17
                titleBaseCard.data = imageUrl
                titleCardList.add(titleBaseCard)
                titleAdapter.setCards(titleCardList)
            }

            //加载酒店的标题
            val hotelName = findHotelName(jsonArray)
            if (!TextUtils.isEmpty(hotelName)) {
                val nameAdapter = SaleCardAdapter(this, LinearLayoutHelper())
                delegateAdapter.addAdapter(nameAdapter)
                val titleCardList = ArrayList<BaseCard>()
                val titleBaseCard = BaseCard()
                titleBaseCard.type = 9
                // The type 9 card reads its text from "name" and always uses the fixed colour.
                val dataMap = HashMap<String, Any?>()
                dataMap["name"] = hotelName
                dataMap["color"] = "#8b5ccc"
                titleBaseCard.data = dataMap

                titleCardList.add(titleBaseCard)
                nameAdapter.setCards(titleCardList)
            }

            //加载酒店的详情部分
            contentAdapter = SaleCardAdapter(this, LinearLayoutHelper())
            delegateAdapter.addAdapter(contentAdapter)
            val contentCardList = ArrayList<BaseCard>()

            // Example: [{"name":"酒店名称","value":"A"},{"name":"Check-in","value":"14:00"}] gives a
            // name section "A" and one detail card with title "Check-in" and desc "14:00".
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val bannerCard = BaseCard()
                bannerCard.type = 16
                val bannerDataMap = HashMap<String, Any?>()

                val name = jsonObject.getString("name")
                // Entries with an empty name produce no card.
                if (!TextUtils.isEmpty(name)) {
                    if (TextUtils.equals(name, "酒店名称")) {
                        continue
                    }
                    bannerDataMap["title"] = jsonObject.getString("name")

                    bannerDataMap["desc"] = jsonObject.getString("value")
                    bannerCard.data = bannerDataMap
                    contentCardList.add(bannerCard)
                }
            }
            // Reached only if every element parsed; otherwise the content section stays in the
            // adapter with no cards.
            contentAdapter.setCards(contentCardList)

        } catch (e: Exception) {
        }
    }

    /**
     * Returns the value of the first entry named "酒店名称", or null when none matches or when any
     * element before it lacks a string "name" or the match lacks "value".
     */
    fun findHotelName(jsonArray:JSONArray): String? {
        try {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val name = jsonObject.getString("name")
                if (!TextUtils.isEmpty(name) ) {
                    if (TextUtils.equals(name, "酒店名称")) {
                        return  jsonObject.getString("value")
                    }
                }
            }
        } catch (e: Exception) {
        }
        return  null
    }

    override fun bindViewModel() {
        hotelDetailRecycleView = findViewById(R.id.hotel_detail_recycleView)
    }

    override fun loadData() {
    }

    override fun handleEvent(obj: EventBean) {
    }
}
