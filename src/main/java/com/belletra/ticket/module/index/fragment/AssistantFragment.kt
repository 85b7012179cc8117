/*
 * Runs the travel assistant tab, which has two non-scrolling three-column grids: one for trip
 * services and one for value-added services. Each grid is filled from a news column keyed
 * COLUMN_ASSISTANT_TRIP_SERVICE or COLUMN_ASSISTANT_ADD_SERVICE. initView binds the views and
 * initData builds the presenter and adapters. requestColumnData asks for both columns the first
 * time the fragment is shown and on each pull-to-refresh. resultColumnInfoSingle routes each reply
 * by its key to updateAdapter. A grid tap goes through onItemClick, which reads the item's summary
 * to choose a toast, a mini program, an upgrade prompt, a login check or a screen.
 */
package com.belletra.ticket.module.index.fragment

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.belletra.JsonExtensions
import com.belletra.ticket.adapter.NewsAdapter
import com.belletra.ticket.base.BaseFragment
import com.belletra.ticket.model.GridBean
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.SummaryBean
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.SingleShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.CheckInExecutorImpl
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.module.trip.TripItineraryPrintActivity
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.NavigationBar
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.refresh.PtrScrollViewLayout
import news.NewsView
import app.miniprogram.BrowserLauncher
import org.json.JSONException
import org.json.JSONObject

/**
 * 用作出行助手
 */
class AssistantFragment(): BaseFragment(), NewsView {
    lateinit var ptr_refresh: PtrScrollViewLayout
    lateinit var navigation_bar: NavigationBar
    lateinit var cgv_line: RecyclerView
    lateinit var cgv_addvalue: RecyclerView

    lateinit var tripServiceAdapter: NewsAdapter
    lateinit var valueAddServiceAdapter: NewsAdapter

    lateinit var mColumnInfoSinglePresenter: NewsPresenter
    /**
     * This is set the first time the fragment becomes visible, so the automatic load runs once;
     * later reloads come only from pull-to-refresh.
     */
    var hasLoaded = false

    private fun onPullRefresh() {
        requestColumnData()
    }


    private fun onUpgradeConfirm(dialogInterface: DialogInterface, v: View) {
        dialogInterface.dismiss()
        updateActivity(true)
    }

    /**
     * Both requests share one presenter. resultColumnInfoSingle and updateAdapter tell the replies
     * apart by these same key strings, so all three places must keep them identical.
     */
    fun requestColumnData() {
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_ASSISTANT_TRIP_SERVICE")
        mColumnInfoSinglePresenter.loadColumnInfo(null, "COLUMN_ASSISTANT_ADD_SERVICE")
    }


    fun updateAdapter(list: List<NewsInfoDetail>, columnNewsTablePresent: String) {
        // This is a separate copy, so later changes to the caller's mutable list do not alter what
        // the adapter holds.
        val tempList: List<NewsInfoDetail> = list.toList()
        // Empty lists are dropped here, so an empty reply leaves the previous grid items in place;
        // a key that matches neither column is ignored too.
        if (ValueUtils.isNotEmptyCollection(list)) {
            // 出行服务
            if (TextUtils.equals(columnNewsTablePresent, "COLUMN_ASSISTANT_TRIP_SERVICE")) {
                tripServiceAdapter.replaceItems(tempList)
            }
            // 增值服务
            else if (TextUtils.equals(columnNewsTablePresent, "COLUMN_ASSISTANT_ADD_SERVICE")) {
                valueAddServiceAdapter.replaceItems(tempList)
            }
        }
    }

    /**
     * Every failure path shows the same "not yet available" toast, while each success path opens
     * exactly one destination and returns.
     */
    fun onItemClick(newsInfoDetail: NewsInfoDetail) {
        val summary = newsInfoDetail.summary
        if (TextUtils.isEmpty(summary)) {
            presenter.showToast("功能暂未开通")
            return
        }
        // The summary string is parsed into a SummaryBean, and the item counts as available only
        // when isOpened is "1".
        val summaryBean: SummaryBean? =
            JsonExtensions.fromJsonToken(summary, com.google.gson.reflect.TypeToken.get(SummaryBean::class.java))
        if (summaryBean != null && TextUtils.equals("1", summaryBean.isOpened)) {
            // When isMini is "1", the linkUrl from the content JSON is opened as a mini program. A
            // missing key or malformed content throws JSONException and falls back to the toast.
            if (TextUtils.equals("1", summaryBean.isMini)) {
                try {
                    val contentSa = newsInfoDetail.content
                    val jsonObject = JSONObject(contentSa)
                    val linkUrl = jsonObject.getString("linkUrl")
                    BrowserLauncher(requireContext()).openMiniProgram(linkUrl!!)
                } catch (e: JSONException) {
                    presenter.showToast("功能暂未开通")
                }
            } else {
                // This is a minimum-version gate. For example, if the number derived from
                // vesionCode is 120 and the installed versionCode is 118, then 118 < 120, so the
                // upgrade dialog opens and nothing else happens; at 120 or higher the flow
                // continues.
                val vesionCode = TicketHelper.parseLeadingNumber(summaryBean.vesionCode)
                val versionCode = DeviceUtil.getVersionCode()
                if (versionCode.toLong() < vesionCode) {
                    PromptDialog.Builder(context)
                        .setTitle(R.string.tip_str)
                        .setMessage(R.string.version_tip)
                        .setLeftButton(R.string.wait_moment, null)
                        .setRightButton(R.string.now_upgrade) { dialogInterface, v -> onUpgradeConfirm(dialogInterface, v) }
                        .create().show()
                    return
                } else {
                    val needLogin = summaryBean.isNeedLogin
                    // A null isNeedLogin counts as "0", so only an explicit "1" asks for login;
                    // when checkLogin(true) returns false, the click stops here.
                    if (TextUtils.equals(needLogin ?: "0", "1")) {
                        if (!checkLogin(true)) {
                            return
                        }
                    }
                    // The link is computed before the type checks, but the itinerary branch does
                    // not use it.
                    val linkUrl = TicketHelper.getInstance().getLinkUrl(newsInfoDetail.content)
                    if (TextUtils.equals("itinerary", summaryBean.type)) {
                        val context = requireContext()
                        context.startActivity(Intent(context, TripItineraryPrintActivity::class.java), null)
                        return
                    }
                    // These three types open the single-page web screen with the type passed as
                    // its first argument, and linkUrl must be non-null here.
                    if (TextUtils.equals("VIPRoom", summaryBean.type) || TextUtils.equals("meals", summaryBean.type) || TextUtils.equals("luggage", summaryBean.type)) {
                        SingleShowWebActivity.start(context, summaryBean.type, GridBean(newsInfoDetail.newsTitle, "", "", "", linkUrl!!), "contextName")
                        return
                    }
                    // 值机，需要添加值机执行器 CheckInExecutorImpl
                    if (TextUtils.equals("网上值机", newsInfoDetail.newsTitle) || TextUtils.equals(
                            "fakeLogin/index",
                            newsInfoDetail.newsTitle
                        )
                    ) {
                        // Check-in items are matched by title rather than by type, and they are
                        // the only ones given a CheckInExecutorImpl; sharing is on when canShare
                        // is "1".
                        ShowWebActivity.start(context, newsInfoDetail.newsTitle, TextUtils.equals(summaryBean.canShare, "1"), false, false, linkUrl, CheckInExecutorImpl())
                    } else {
                        ShowWebActivity.start(context, newsInfoDetail.newsTitle, TextUtils.equals(summaryBean.canShare, "1"), false, false, linkUrl)
                    }
                    return
                }
            }
        } else {
            presenter.showToast("功能暂未开通")
        }
    }

    override fun initListener() {
        // ptr_refresh is assigned in initView, so this listener needs initView to have run first.
        ptr_refresh.setOnRefreshListener { onPullRefresh() }
    }

    override fun initView() {
        ptr_refresh = findView(R.id.ptr_refresh) as PtrScrollViewLayout
        navigation_bar = findView(R.id.navigation_bar) as NavigationBar
        cgv_line = findView(R.id.cgv_line) as RecyclerView
        cgv_addvalue = findView(R.id.cgv_addvalue) as RecyclerView
    }

    /**
     * The first load runs only on the first show. The presenter that requestColumnData uses is
     * created in initData, which must have run before this.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (!hasLoaded) {
                hasLoaded = true
                requestColumnData()
            }
        }
        super.onHiddenChanged(hidden)
    }

    override fun resultColumnInfoSingle(newsInfoDetailList: MutableList<NewsInfoDetail>, columnNewsTablePresent: String?, isHash: Boolean) {
        // The spinner is stopped for every reply before any filtering, so a reply for an unknown
        // column still ends a refresh.
        ptr_refresh.stopRefresh(true)
        val isTripService = "COLUMN_ASSISTANT_TRIP_SERVICE" == columnNewsTablePresent
        val isAddService = "COLUMN_ASSISTANT_ADD_SERVICE" == columnNewsTablePresent
        // && binds tighter than ||, so a trip-service list passes even when empty, while an
        // add-service list must be non-empty; updateAdapter then discards empty lists anyway.
        if (isTripService || isAddService && !newsInfoDetailList.isEmpty()) {
            updateAdapter(newsInfoDetailList, columnNewsTablePresent ?: "")
        }
    }

    override fun initBeforeInflate() {
        setLayoutId(R.layout.fragment_serve)
    }

    override fun initData() {
        navigation_bar.setNavigationBarBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.main_color))
        navigation_bar.setLeftImageViewShow(false)
        navigation_bar.setTitle("出行助手")
        navigation_bar.setTitleTextViewShow(true)
        navigation_bar.setAllTextColor(resources.getColor(R.color.white_color))

        // requestColumnData depends on this lateinit presenter, so no column request may be made
        // before initData has run.
        mColumnInfoSinglePresenter = NewsPresenter(this, presenter, this)

        tripServiceAdapter = NewsAdapter { onItemClick(it) }
        // The grid has three columns and scrolling turned off in both directions, so it never
        // scrolls by itself. For example, 7 items fill rows of 3, 3 and 1.
        cgv_line.setLayoutManager(object : GridLayoutManager(requireContext(), 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })
        cgv_line.setAdapter(tripServiceAdapter)

        valueAddServiceAdapter = NewsAdapter { onItemClick(it) }
        // This uses the same fixed three-column, non-scrolling layout as the trip-service grid.
        cgv_addvalue.setLayoutManager(object : GridLayoutManager(requireContext(), 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })
        cgv_addvalue.setAdapter(valueAddServiceAdapter)
    }
}
