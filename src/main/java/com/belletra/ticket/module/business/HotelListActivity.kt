/*
 * Lists bookable hotels for one city and stay, and hands the user's pick back through EventBus.
 * Booking parameters arrive as intent extras, missing ones becoming empty strings; each
 * pull-to-refresh asks HotelListPresenter for the list, which answers through resultHotelList.
 * Tapping a hotel stores it in currentChooseHotel and opens a room-choice web page; when that page
 * returns result code 2003, onActivityResult attaches the stored hotel to the returned intent,
 * posts it with flag HOTEL_SELECTED and finishes. An empty list shows a dialog whose button opens
 * MainActivity.
 */
package com.belletra.ticket.module.business

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.belletra.belletraStore.R
import com.belletra.JsonExtensions
import com.belletra.ticket.adapter.HotelAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.config.API
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.HotelBean
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.index.MainActivity
import com.belletra.ticket.util.ActivityStack
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.widget.ContentHolderView
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout
import contract.HotelListView
import org.greenrobot.eventbus.EventBus
import presenter.HotelListPresenter
import app.ticket.adapter.OnItemClickListener

class HotelListActivity : BaseActivity(), HotelListView {

    private lateinit var ptr_refresh: PtrRecyclerViewLayout
    private lateinit var mHotelListAdapter: HotelAdapter
    private lateinit var mHotelListPresenter: HotelListPresenter

    private lateinit var beginDay: String
    private lateinit var endDay: String
    private lateinit var roomNum: String
    private lateinit var shoppingCartId: String
    private lateinit var hotelCityCode3: String
    private lateinit var currentChooseHotelId: String
    private lateinit var currentChooseRoomId: String

    /**
     * Set only in the item click handler; onActivityResult reads it on result 2003, which relies
     * on a hotel having been tapped first.
     */
    private lateinit var currentChooseHotel: HotelBean


    companion object {
        const val KEY_RETURN_HOTEL_RESULT = "key_return_hotel_result"

        @JvmStatic
        fun startForResult(activity: Activity, beginDay: String?, endDay: String?, roomNum: String?, shoppingCartId: String?, hotelCityCode3: String?, currentChooseHotelId: String?, currentChooseRoomId: String?) {
            val intent = Intent(activity, HotelListActivity::class.java)
            intent.putExtra("beginDay", beginDay)
            intent.putExtra("endDay", endDay)
            intent.putExtra("roomNum", roomNum)
            intent.putExtra("shoppingCartId", shoppingCartId)
            intent.putExtra("hotelCityCode3", hotelCityCode3)
            intent.putExtra("currentChooseHotelId", currentChooseHotelId)
            intent.putExtra("currentChooseRoomId", currentChooseRoomId)
            activity.startActivityForResult(intent, 1000)
        }

    }


    override fun initView() {
        setContentView(R.layout.activity_hotel_list)
    }

    override fun initListener() {

        // ptr_refresh must already be set by bindViewModel.
        super.setContentHolderView(ptr_refresh)

        mHotelListPresenter = HotelListPresenter(this, uiView, this)

        beginDay = intent.getStringExtra("beginDay") ?: ""
        endDay = intent.getStringExtra("endDay") ?: ""
        roomNum = intent.getStringExtra("roomNum") ?: ""
        shoppingCartId = intent.getStringExtra("shoppingCartId") ?: ""
        hotelCityCode3 = intent.getStringExtra("hotelCityCode3") ?: ""
        currentChooseHotelId = intent.getStringExtra("currentChooseHotelId") ?: ""
        currentChooseRoomId = intent.getStringExtra("currentChooseRoomId") ?: ""

        // The city-name title is shown only when the code resolves to a known city.
        val cityInfo = TicketHelper.getInstance().findCityByCode3(hotelCityCode3)
        if (cityInfo != null) {
            navigationBar.setTitle(String.format("%s酒店", cityInfo.city))
            navigationBar.setTitleTextViewShow(true)
        }

        mHotelListAdapter = HotelAdapter()
        ptr_refresh.setAdapter(mHotelListAdapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only result code 2003 is acted on, whatever the request code; other results just reach
        // the superclass.
        when (resultCode) {
            2003 -> {
                // If data is null, the event is still posted with a null obj and the screen still
                // finishes.
                data?.putExtra(KEY_RETURN_HOTEL_RESULT, currentChooseHotel)
                val bean = EventBean()
                bean.flag = "HOTEL_SELECTED"
                bean.obj = data
                EventBus.getDefault().post(bean)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadData() {
        // The listener is registered before autoRefresh below triggers it, so the first load goes
        // through this same call.
        ptr_refresh.setOnRefreshListener {
            mHotelListPresenter.loadHotelList(beginDay, endDay, roomNum, shoppingCartId)
        }
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA)

        ptr_refresh.autoRefresh()

        mHotelListAdapter.setOnItemClickListener(object : OnItemClickListener<HotelBean> { override fun onItemClick(itemInfo: HotelBean, position: Int) {
            run {
                ActivityStack.getInstance().finishActivities(ShowWebActivity::class.java)
                // Stored before opening the web page so onActivityResult can return this hotel.
                currentChooseHotel = itemInfo

                val extraParams = HashMap<String, Any>()
                extraParams["shoppingCartId"] = shoppingCartId
                // Passes the tapped hotel's id alongside the previously chosen hotel and room ids;
                // the page is opened with request code 1000.
                val networkUrl = API.chooseHotelRoomUrl(beginDay, endDay, itemInfo.id, currentChooseRoomId, roomNum, hotelCityCode3, currentChooseHotelId)
                ShowWebActivity.startForResult(this@HotelListActivity, "酒店详情", networkUrl, extraParams, 1000)
            }
        } })
    }

    override fun bindViewModel() {
        ptr_refresh = findViewById(R.id.ptr_recycler_view)
    }

    override fun resultHotelList(hotelBeanList: MutableList<HotelBean>) {

        //预先选中上次选择的酒店
        if (!TextUtils.isEmpty(currentChooseHotelId) && hotelBeanList.isNotEmpty()) {
            for (hotel in hotelBeanList) {
                if (currentChooseHotelId == hotel.id) {
                    hotel.isChecked = true
                }
            }
        }

        mHotelListAdapter.setData(hotelBeanList, true)
        // Tells the refresh layout whether the result was empty.
        ptr_refresh.stopRefresh(hotelBeanList.isEmpty())
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)

        // The dialog opens MainActivity but does not finish this activity.
        if (hotelBeanList.isEmpty()) {
            PromptDialog.Builder(context)
                    .setTitle(R.string.dialog_title)
                    .setMessageHtml("当前未查询到可预订酒店，请返回重新搜索酒店信息")
                    .setLeftButton(R.string.dialog_confirm_label) { dialogInterface: DialogInterface, _: View ->
                        run {
                            JsonExtensions
                            startActivity(Intent(this, MainActivity::class.java), null)
                            dialogInterface.dismiss()
                        }
                    }
                    .create().show()
        }
    }
}
