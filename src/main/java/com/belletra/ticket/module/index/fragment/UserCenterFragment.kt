/*
 * Builds the user-center screen: it shows the current user's login, certification, plus and
 * interest-card state, and wires each entry view to a native activity or a web page. Rendering
 * runs through refreshPage, which onResume, onHiddenChanged, handleEvent and onUserInfoLoaded all
 * call. refreshPage reloads userInfo from UserInfoManager, re-runs initView, and applies switch
 * summaries from the CartViewModel. It then either restores the logged-out defaults or calls
 * updateUserInfo twice, first with the cached user and again when the fetch returns. The
 * CollectionView and UserInfoView callbacks and the location callback lead back into dialogs or
 * web pages. initView and refreshPage read userInfo and both presenters, so initData must have run
 * first.
 */
package com.belletra.ticket.module.index.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belletra.belletraStore.R
import com.belletra.JsonExtensions
import com.belletra.ticket.adapter.InterestAdapter
import com.belletra.ticket.adapter.TagAdapter2
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.base.BaseBindingFragment
import com.belletra.ticket.config.API
import com.belletra.ticket.config.WebURL
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.HotActivityModel
import com.belletra.ticket.model.JpGuideTipsModel
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.UserCenterPlusTipsBean
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean
import com.belletra.ticket.module.common.activity.ColumnSingleActivity
import com.belletra.ticket.module.common.activity.ParentListActivity
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor
import com.belletra.ticket.module.common.activity.web.excutor.JinPengExecutorImpl
import com.belletra.ticket.module.crew.CrewListActivity
import com.belletra.ticket.module.message.MessageListActivity
import com.belletra.ticket.module.order.OrderManagerActivity
import com.belletra.ticket.module.trip.MyItineraryListActivity
import com.belletra.ticket.module.user.account.LinkManManageActivity
import com.belletra.ticket.module.user.account.UserInfoActivity
import com.belletra.ticket.module.user.setting.SystemSettingActivity
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.Analytics
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.util.SpHelper
import com.belletra.ticket.widget.ActionSheet
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.ButtonView
import app.common.ImageLoader
import app.account.UserInfoPresenter
import app.userinfo.UserInfoManager
import collection.CollectionPresenter
import collection.CollectionView
import app.account.view.UserInfoView
import viewmodel.CartViewModel
import app.update.UpdateDialog
import app.databinding.UserCenterBinding
import reflect.TypeReferenceToken
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Besides being the screen, the fragment is the CollectionView and UserInfoView handed to both
 * presenters and the LocationCallback passed to requestLocation, so those results come back
 * through the overrides below.
 */
class UserCenterFragment : BaseBindingFragment<UserCenterBinding, CartViewModel>(), CollectionView, UserInfoView,
    BaseActivity.LocationCallback {

    /**
     * Holds the service-phone action sheet. The first click on servicePhoneView fills it from
     * serviceTelActionSheet2 and later clicks reuse the same instance.
     */
    private var loadingDialog: ActionSheet? = null
    /**
     * Copies the plus-VIP switch from TicketHelper. It is set in initData and again in
     * refreshPlusVip, and the avatar, avatar flag and VIP entry branches all read it.
     */
    var isPlusVip: Boolean = false
    /**
     * Assigned in initData and again at the start of refreshPage, and read by the click listeners.
     * Any read before the first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfoContentBean

    /**
     * Backing list for userTagAdapter. updateUserInfo and the logged-out branch of refreshPage
     * clear and refill it in place, then call notifyDataSetChanged.
     */
    val userTags: MutableList<String> = ArrayList()
    private lateinit var collectionPresenter: CollectionPresenter
    private lateinit var userInfoPresenter: UserInfoPresenter
    private lateinit var userTagAdapter: TagAdapter2
    private lateinit var interestAdapter: InterestAdapter

    // Stays true until the views have been initialized; the bind dialog is only shown afterwards
    var needsInit = true

    /**
     * Must run before initView, because it creates both presenters and the tag adapter and sets
     * userInfo.
     */
    override fun initData(saveInstanceState: Bundle?) {
        isPlusVip = TicketHelper.getInstance().isPlusVipSwitchOn()
        collectionPresenter = CollectionPresenter(this, presenter, this)
        userInfoPresenter = UserInfoPresenter(this, presenter, this)
        // Only a first pass: refreshPage later hides this entry or re-shows it, depending on the
        // user.
        viewBinding.plusVipEntryText.visibility = if (isPlusVip) View.VISIBLE else View.GONE
        userTagAdapter = TagAdapter2(userTags)
        viewBinding.userTagRecyclerView.adapter = userTagAdapter
        viewBinding.userTagRecyclerView.layoutManager = TagLayoutManager(viewBinding.userTagRecyclerView.context)

        // Every emission builds a new InterestAdapter and layout manager, so the grid always
        // reflects the latest value rather than updating the old adapter. The observer is tied to
        // the activity's lifecycle, not the fragment's.
        viewModel.getInterestLiveData().observe(requireActivity()) {
            val interestBean = viewModel.getInterestLiveData()
                .value
            // A null bean or a null interestList both end in an empty ArrayList, so the assertion
            // on the next lines cannot fail.
            val models = if (interestBean == null) {
                null
            } else interestBean.interestList
            var dataList = models
            if (models == null) {
                dataList = ArrayList()
            }
            interestAdapter = InterestAdapter(dataList!!)
            viewBinding.interestRecyclerView.adapter = interestAdapter
            viewBinding.interestRecyclerView.layoutManager = InterestLayoutManager(viewBinding.interestRecyclerView.context)
        }
        // Takes a snapshot of the user held by UserInfoManager. refreshPage re-reads it, so
        // changes made elsewhere show up on the next refresh.
        userInfo = UserInfoManager.userInfo
    }

    /**
     * refreshPage calls this on every refresh, so each call re-reads userInfo for the card-key
     * visibility and replaces every click listener.
     */
    override fun initView() {
        // Because refreshPage calls initView before it can reach showUpgradeDialog, the flag is
        // already false whenever that dialog is requested from there.
        needsInit = false

        val cardKeyLayout = viewBinding.cardKeyView
        cardKeyLayout.visibility = if (userInfo.isShowCardKey) View.VISIBLE else View.GONE
        // Checked in order: an already picked-up card opens the product info, a pickable card
        // starts the pick-up, and anything else gets an explanation dialog.
        cardKeyLayout.setOnClickListener {
            if (userInfo.isCardKeyAlreadyPickedUp) {
                collectionPresenter.productInfo()
                return@setOnClickListener
            }
            // The info message is shown before the request; the pickUp override below is the
            // success path that follows.
            if (userInfo.isCardKeyPickUp) {
                presenter.showInfo("领取中")
                collectionPresenter.pickUp()
                return@setOnClickListener
            }
            // The only button just calls presenter.hideLoading(null), and nothing else here
            // dismisses the dialog.
            PromptDialog.Builder(cardKeyLayout.context)
                .setTitle("提示")
                .setMessageHtml("您暂未使用任何权益，还无法领取")
                .setRightButton("确定") { _, _ -> presenter.hideLoading(null) }
                .create()
                .show()
        }

        // The login-gated entries below share one pattern: checkLogin(true) guards the action, and
        // most of them also record the user-center login entry through trackLoginEntry(false).
        viewBinding.ticketListView.setOnClickListener {
            if (checkLogin(true)) {
                TicketHelper.getInstance().openTicketList(context, "机票列表入口")
            }
        }
        viewBinding.messageView.setOnClickListener {
            MessageListActivity.start(context)
        }
        viewBinding.userInfoLayout.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                UserInfoActivity.start(context)
            }
        }
        viewBinding.profileArrowView.setOnClickListener {
            // Delegates to userInfoLayout so that both views share the same login check, tracking and target
            // page.
            viewBinding.userInfoLayout.performClick()
        }
        viewBinding.accountSettingView.setOnClickListener {
            ShowWebActivity.start(
                context,
                null,
                false,
                false,
                false,
                API.userCenterViewUrl("RealNameAuthentication/userSetting")
            )
        }
        // orderStatus1View to orderStatus5View pass 1 to 5 to OrderManagerActivity, and
        // allOrderView further down passes 0; all of them pass false as the last argument.
        viewBinding.orderStatus1View.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 1, false)
            }
        }
        viewBinding.orderStatus2View.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 2, false)
            }
        }
        viewBinding.orderStatus3View.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 3, false)
            }
        }
        viewBinding.orderStatus4View.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 4, false)
            }
        }
        viewBinding.orderStatus5View.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 5, false)
            }
        }
        viewBinding.passengerView.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                CrewListActivity.start(requireContext())
            }
        }
        viewBinding.contactView.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                LinkManManageActivity.start(context)
            }
        }
        // Shows loading with no login check first. showHotActivity then either hides it (not
        // logged in, or a dialog button) or moves on to the hot-activity request.
        viewBinding.digitalCollectionView.setOnClickListener {
            presenter.showLoading(null, false)
            showHotActivity(HotActivityModel())
        }
        viewBinding.myCouponView.setOnClickListener {
            if (checkLogin(true)) {
                // The session id and the app version name go into the hash-route query, so the
                // page is tied to the current login when it opens.
                val myCouponUrl =
                    API.getFlyPlusBaseUrl() + "static/ticket-kill/#/myCoupon?loginToken=" + App.getInstance()
                        .getLoginInfo().userSessionId + "&versionCode=" + DeviceUtil.getVersionName()
                ShowWebActivity.start(
                    context,
                    getString(R.string.my_coupon),
                    myCouponUrl,
                    null as JavaScriptExecutor?
                )
            }
        }
        viewBinding.helloBikeView.setOnClickListener {
            if (checkLogin(true)) {
                // The URL travels with the location request and comes back as linkUrl in
                // onLocationResult, which adds the coordinates.
                requestLocation(this, API.getFlyPlusBaseUrl() + API.helloBikeList())
            }
        }
        viewBinding.couponOrderView.setOnClickListener {
            if (checkLogin(true)) {
                // Same pattern as the coupon URL, with an extra fixed product type and list title
                // in the query.
                val couponUrl =
                    API.getFlyPlusBaseUrl() + "static/fly-plus-h5/#/couponPack/orderList?loginToken=" + App.getInstance()
                        .getLoginInfo().userSessionId + "&productType=COUPON&listTitle=我的优惠券订单&versionCode=" + DeviceUtil.getVersionName()
                ShowWebActivity.start(
                    context,
                    getString(R.string.my_coupon),
                    couponUrl,
                    null as JavaScriptExecutor?
                )
            }
        }

        viewBinding.helpCenterView.setOnClickListener {
            ParentListActivity.start(context, "帮助中心", null, "PARENT_UERCENTER_HELP_CENTER")
        }
        viewBinding.servicePhoneView.setOnClickListener {
            // Built lazily, so the action sheet is created only if the phone entry is actually
            // used.
            if (loadingDialog == null) {
                loadingDialog = serviceTelActionSheet2
            }
            loadingDialog?.show()
        }

        viewBinding.settingView.setOnClickListener {
            startActivity(Intent(activity, SystemSettingActivity::class.java))
        }

        viewBinding.itineraryView.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                BaseActivity.actionStart(activity, MyItineraryListActivity::class.java, null)
            }
        }

        viewBinding.aboutUsView.setOnClickListener {
            ColumnSingleActivity.startByColumnCode(
                context,
                AppResources.getString2(R.string.setting_aboutus),
                null,
                "COLUMN_USERCENTER_ABOUTUS"
            )
        }
        viewBinding.privacyPolicyView.setOnClickListener {
            ColumnSingleActivity.startByNewsCode(context, null, null, "NEWS_PRIVACY_POLICY")
        }
        viewBinding.travelRecordView.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                // userId and the session id are read from loginInfo directly; checkLogin(true)
                // above is what guards this read.
                val web =
                    API.baseURL() + WebURL.travelHelper() + "?userId=" + App.getInstance().loginInfo.userId + "&loginToken=" + App.getInstance().loginInfo.userSessionId + "&isApp=0&viewcode=myRecord"
                ShowWebActivity.start(context, "出行助手", false, false, false, web)
            }
        }
        viewBinding.allOrderView.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(false)
                OrderManagerActivity.start(context, 0, false)
            }
        }
        viewBinding.vipEntryLayout.setOnClickListener {
            onVipEntryClick()
        }
        viewBinding.suggestView.setOnClickListener {
            ColumnSingleActivity.startByColumnCode(
                context,
                AppResources.getString2(R.string.suggest),
                null,
                "COLUMN_SUGGEST"
            )
        }
        viewBinding.plusVipEntryText.text = JsonExtensions.formatLevel(R.string.upgrade_plus_vip, false)
        // This is the only caller that passes true to trackLoginEntry, so these clicks are
        // recorded as the WIP entry.
        viewBinding.plusVipEntryText.setOnClickListener {
            if (checkLogin(true)) {
                trackLoginEntry(true)
                openVipPage("", userInfo.isPlus)
            }
        }
        viewBinding.jpCardLayout.setOnClickListener {
            // Members go to the card detail page. Non-members may first be asked to complete their
            // profile, and otherwise go to the binding page.
            if (userInfo.isJpMember) {
                ShowWebActivity.start(
                    requireContext(), "我的金鹏会员卡",
                    API.getFlyPlusBaseUrl() + "static/fly-plus-h5/index.html#/jpBind/detail",
                    null as JavaScriptExecutor?
                )
            } else {
                // The prompt shows only when sex is present but empty. A null sex skips it and
                // goes straight to the binding page.
                if (userInfo.sex != null && userInfo.sex!!.isEmpty()) {
                    PromptDialog.Builder(context)
                        .setTitle("提示").setMessageHtml("您尚未完成个人信息，请先完善")
                        .setLeftButton("算了吧") { _, _ ->
                            presenter.hideLoading(null)
                        }
                        .setRightButton("立刻前往") { _, _ ->
                            presenter.hideLoading(null)
                            // The click goes through profileArrowView, which forwards to userInfoLayout, so the login check
                            // and tracking of the profile entry apply here too.
                            viewBinding.profileArrowView.callOnClick()
                        }.create().show()
                    return@setOnClickListener
                }
                // The binder is attached after start is called. Once bind() runs, it re-fetches
                // the user so the bound state can be shown.
                val executorImpl = JinPengExecutorImpl()
                ShowWebActivity.start(
                    requireContext(), "绑定金鹏会员卡",
                    API.getFlyPlusBaseUrl() + "static/fly-plus-h5/index.html#/jpBind/index?appType=Android",
                    executorImpl
                )
                executorImpl.setBindJinPeng(UserInfoJinPengBinder())
            }
        }

        // An empty listener; clicking becomeWipView does nothing.
        viewBinding.becomeWipView.setOnClickListener {}
        viewBinding.plusRightsImage.setOnClickListener {
            if (checkLogin(true)) {
                ShowWebActivity.start(
                    requireContext(),
                    "成为WIP",
                    API.getFlyPlusBaseUrl() + "static/vip-right-wx/#/buyPlus",
                    null as JavaScriptExecutor?
                )
            }
        }
        // Opens the same buy page as plusRightsImage, but with no login check.
        viewBinding.interestActionButton.setOnClickListener {
            ShowWebActivity.start(
                requireContext(),
                "成为WIP",
                API.getFlyPlusBaseUrl() + "static/vip-right-wx/#/buyPlus",
                null as JavaScriptExecutor?
            )
        }
        viewBinding.plusRightsEntryView.setOnClickListener {
            // Redirect request with the vip-right-wx project, an empty hash and an empty
            // parameters map. openVipPage builds the same shape but picks the project from isPlus.
            val params = RequestParams()
            params.put("project", "vip-right-wx")
            params.put("hash", "")
            params.put("parameters", HashMap<Any, Any?>())
            ShowWebActivity.startToRedirect(context, null, params, null)
        }
    }

    /**
     * Flags 0 and 1 open the same certification page; flag 2 opens the JP card binding page.
     */
    private fun onUpgradeDialogButton(flag: Int) {
        // The flag is the jpGuideTip that refreshPage passes to showUpgradeDialog. Flags other
        // than 0, 1 and 2 do nothing.
        when (flag) {
            0 -> {
                ShowWebActivity.start(
                    context,
                    null,
                    false,
                    API.userCenterViewUrl("RealNameAuthentication/certificateRealName"),
                    "实名认证"
                )
            }
            1 -> {
                ShowWebActivity.start(
                    context,
                    null,
                    false,
                    API.userCenterViewUrl("RealNameAuthentication/certificateRealName"),
                    "实名认证"
                )
            }
            2 -> {
                // Same binding flow as the jpCardLayout listener, including attaching
                // UserInfoJinPengBinder after start.
                val executorImpl = JinPengExecutorImpl()
                ShowWebActivity.start(
                    requireContext(), "绑定金鹏会员卡",
                    API.getFlyPlusBaseUrl() + "static/fly-plus-h5/index.html#/jpBind/index?appType=Android",
                    executorImpl
                )
                executorImpl.setBindJinPeng(UserInfoJinPengBinder())
            }
        }
    }

    /**
     * The model argument is not read. The request always uses an empty first argument and the
     * session token.
     */
    private fun showHotActivity(hotActivityModel: HotActivityModel) {
        if (checkLogin(true)) {
            // A logged-in user without isUserAuth2 gets an upgrade prompt instead of the request.
            // Both buttons first clear the loading that digitalCollectionView showed.
            if (!UserInfoManager.getInstance().isUserAuth2()) {
                PromptDialog.Builder(context)
                    .setTitle("热门活动")
                    .setMessageHtml("您需要升级为飞行加实名认证才能参与该活动")
                    .setLeftButton("算了吧") { _, _ ->
                        presenter.hideLoading(null)
                    }
                    .setRightButton("立刻升级") { _, _ ->
                        presenter.hideLoading(null)
                        ShowWebActivity.start(
                            context,
                            null,
                            false,
                            API.userCenterViewUrl("RealNameAuthentication/certificateRealName"),
                            "活动入口"
                        )
                    }.create().show()
                return
            }
            // A null session id becomes an empty string, so the presenter always receives a
            // non-null token.
            val token = App.getInstance().loginInfo.userSessionId
            collectionPresenter.requestHotActivity("", token ?: "")
        } else {
            // Not logged in: only the loading shown by the click is cleared.
            presenter.hideLoading(null)
        }
    }

    /**
     * The loaded bean is not used directly; refreshPage re-reads UserInfoManager.userInfo instead.
     */
    override fun onUserInfoLoaded(userInfoContentBean: UserInfoContentBean) {
        refreshPage()
    }

    /**
     * The link comes from the requestLocation call in the helloBikeView listener, and the device's latitude
     * and longitude are passed to it as redirect parameters.
     */
    override fun onLocationResult(location: Location?, linkUrl: String) {
        // Without a fix nothing opens, and the user gets no message.
        if (location == null) return
        val latitude = location.latitude
        val longitude = location.longitude
        val params = RequestParams()
        // The coordinates are passed as double-valued parameters, for example latitude 31.2 and
        // longitude 121.4, next to the link from helloBikeView.
        params.put("latitude", latitude)
        params.put("longitude", longitude)
        ShowWebActivity.startToRedirect(this.requireContext(), "", linkUrl, params, null)
    }

    /**
     * Only the transition to visible refreshes; hiding leaves the views as they are.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshPage()
        }
    }

    /**
     * Refreshes on every resume, which also brings back state changed by pages this fragment
     * opened, such as binding or certification.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    /**
     * Called after a successful pick-up. It re-fetches the user so the card-key flags change, then
     * offers the product info from the dialog's right button.
     */
    override fun pickUp() {
        userInfoPresenter.fetchUserInfo()
        PromptDialog.Builder(context)
            .setTitle("")
            .setMessageHtml("领取成功")
            .setCancelable(true)
            .setLeftButton("取消") { dialog, _ -> dialog.dismiss() }
            .setRightButton("查看藏品卡") { _, _ -> collectionPresenter.productInfo() }
            .create().show()
    }

    /**
     * The title is empty, so the page shows whatever path the presenter resolved.
     */
    override fun productInfo(path: String) {
        ShowWebActivity.start(requireContext(), "", path, null as JavaScriptExecutor?)
    }

    /**
     * Same as productInfo but with a fixed title for the digital collection page.
     */
    override fun redirect(path: String) {
        ShowWebActivity.start(requireContext(), "数字藏品", path, null as JavaScriptExecutor?)
    }

    override fun createBinding(): UserCenterBinding {
        return UserCenterBinding.inflate(layoutInflater)
    }

    /**
     * Logout, login success and user-info updates all re-render the whole page; every other flag
     * is ignored.
     */
    override fun handleEvent(event: EventBean) {
        if ("LOGIN_EXIT" == event.flag || "LOGIN_SUCCESS" == event.flag || "UPDATE_USERINFO_ACTION" == event.flag
        ) {
            refreshPage()
        }
    }

    /**
     * Used by the non-plus and logged-out paths. The plus path calls refreshPlusVip instead.
     */
    fun hidePlusVipEntry() {
        viewBinding.plusVipEntryText.visibility = View.GONE
    }

    /**
     * Unlike initData, the text uses my_plus_vip and the isPlus value from a fresh loadUserInfo(),
     * while visibility still follows the switch alone.
     */
    fun refreshPlusVip() {
        isPlusVip = TicketHelper.getInstance().isPlusVipSwitchOn()
        val plusVipEntry = viewBinding.plusVipEntryText
        plusVipEntry.text = JsonExtensions.formatLevel(
            R.string.my_plus_vip,
            UserInfoManager.getInstance().loadUserInfo().isPlus
        )
        plusVipEntry.visibility = if (isPlusVip) View.VISIBLE else View.GONE
    }

    /**
     * Called twice per logged-in refresh: once with the cached user and once with the fetched one,
     * so it must fully overwrite anything the first call set.
     */
    fun updateUserInfo(userInfo: UserInfoContentBean?) {
        // A detached fragment is skipped, because the fetch callback may arrive after the fragment
        // has left its activity.
        if (userInfo == null || !isAdded) return
        val interestInfo = userInfo.interestInfo
        // Missing tips config falls back to a default bean, so the tip loops below never see a
        // null holder.
        var tips =
            viewModel.getParsedSummary("NEW_PLUS_MINE_TIPS_EXPIRATION_TIME") as UserCenterPlusTipsBean?
        if (tips == null) {
            tips = UserCenterPlusTipsBean()
        }
        // Plus members only get the flag image here; the interest and empty card layouts keep
        // whatever state they had.
        if (userInfo.isPlus) {
            viewBinding.plusVipFlagImage.setImageResource(R.mipmap.icon_plus_vip_flag)
        } else {
            // A non-plus user with no interest info sees the empty plus card.
            if (interestInfo == null) {
                viewBinding.interestCardLayout.visibility = View.GONE
                viewBinding.plusCardEmptyLayout.visibility = View.VISIBLE
            } else {
                // A logged-out interest card shows the name, a cancelled validity and the buy
                // action. The check below excludes this state, so only one card fills the layout.
                if (interestInfo.isLogout) {
                    viewBinding.interestCardLayout.visibility = View.VISIBLE
                    viewBinding.plusCardEmptyLayout.visibility = View.GONE
                    viewBinding.interestNameText.text = userInfo.lastName + userInfo.firstName
                    viewBinding.interestValidityText.text = "有效期：已注销"
                    viewBinding.interestActionButton.text = "去购买"
                    // Each loop scans every tip and keeps the last one of the wanted type. If no
                    // tip has that type, interestTipsText keeps its previous text.
                    for (model in tips!!.tips) {
                        if (model.type.equals(UserCenterPlusTipsBean.TipsModel.Type.logout)) {
                            viewBinding.interestTipsText.text = model.tips
                        }
                    }
                }
                // Interest info with neither isLogout nor productInfo matches neither branch, so
                // both card layouts stay as before.
                if (interestInfo.productInfo != null && !interestInfo.isLogout) {
                    viewBinding.interestCardLayout.visibility = View.VISIBLE
                    viewBinding.plusCardEmptyLayout.visibility = View.GONE
                    viewBinding.interestNameText.text =
                        (userInfo.lastName + userInfo.firstName + "/" + interestInfo.productInfo?.name)
                    viewBinding.interestValidityText.text =
                        "有效期：" + interestInfo.effectiveDateStart + "-" + interestInfo.effectiveDateEnd
                    // With isValid true, the validity line written above is replaced by the
                    // expired text, and the button keeps the buy label.
                    if (interestInfo.isValid) {
                        viewBinding.interestActionButton.visibility = View.VISIBLE
                        viewBinding.interestActionButton.text = "去购买"
                        for (model in tips!!.tips) {
                            if (model.type.equals(UserCenterPlusTipsBean.TipsModel.Type.overdue)) {
                                viewBinding.interestTipsText.text = model.tips
                            }
                        }
                        viewBinding.interestValidityText.text = "有效期：已过期"
                    } else {
                        // Year cards compare the days left with the configured threshold. Every
                        // other validity type gets the upgrade label and the month flag.
                        if (interestInfo.productInfo?.validityType.equals("YEAR")) {
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                            val endDate = Calendar.getInstance()
                            // SimpleDateFormat reads from the start of effectiveDateEnd and throws
                            // ParseException when that text does not begin with a yyyy-MM-dd date.
                            // The parsed time is midnight of that day.
                            endDate.time = dateFormat.parse(interestInfo.effectiveDateEnd)
                            val now = Calendar.getInstance()
                            val diff = endDate.timeInMillis - now.timeInMillis
                            // Integer division by 86,400,000 ms cuts off partial days. For
                            // example, an end date 60 hours ahead gives 216,000,000 ms and day =
                            // 2, and a passed end date gives a value of 0 or less.
                            val day = diff / (24 * 60 * 60 * 1000)
                            // With a threshold of 30, a card with 30 or fewer whole days left,
                            // including an expired one, gets the renew label and tip. More days
                            // left hides the button.
                            if (day <= tips!!.expirationTime.day) {
                                viewBinding.interestActionButton.text = "去续费"
                                for (model in tips!!.tips) {
                                    if (model.type.equals(UserCenterPlusTipsBean.TipsModel.Type.expiration)) {
                                        viewBinding.interestTipsText.text = model.tips
                                    }
                                }
                            } else {
                                viewBinding.interestActionButton.visibility = View.GONE
                                for (model in tips!!.tips) {
                                    if (model.type.equals(UserCenterPlusTipsBean.TipsModel.Type.yearCard)) {
                                        viewBinding.interestTipsText.text = model.tips
                                    }
                                }
                            }
                            viewBinding.plusVipFlagImage.setImageResource(R.mipmap.icon_plus_vip_year_flag)
                        } else {
                            viewBinding.interestActionButton.text = "去升级"
                            for (model in tips!!.tips) {
                                if (model.type.equals(UserCenterPlusTipsBean.TipsModel.Type.monthCard)) {
                                    viewBinding.interestTipsText.text = model.tips
                                }
                            }
                            viewBinding.plusVipFlagImage.setImageResource(R.mipmap.icon_plus_vip_month_flag)
                        }
                    }
                }
            }
        }

        // These three are made visible for every logged-in user; the certification branches below
        // may hide the first two again.
        viewBinding.vipEntryLayout.visibility = View.VISIBLE
        viewBinding.userLevelText.visibility = View.VISIBLE
        viewBinding.jpCardLayout.visibility = View.VISIBLE
        viewBinding.jpBindStateText.text = if (userInfo.isJpMember) "已绑定" else "未绑定"
        viewBinding.mobileText.text = StringUtil.formatMobile(userInfo.mobile)
        // The placeholder is chosen in this order: plus-VIP switch together with isVip, then
        // certified, then normal. The border color below uses the same order.
        ImageLoader.loadWithPlaceholder(
            viewBinding.avatarImage, userInfo.userAvatar, if (isPlusVip && userInfo.isVip) {
                R.mipmap.img_plus_vip_user_default_head
            } else if (userInfo.isUserAuth) {
                R.mipmap.img_auth_user_default_head
            } else {
                R.mipmap.img_normal_user_defalut_head
            }
        )
        viewBinding.avatarImage.borderColor =
            AppResources.getColor2(if (isPlusVip && userInfo.isVip) R.color.plus_vip_user else if (userInfo.isUserAuth) R.color.auth_vip_user else R.color.normal_vip_user)
        // The plus entry and plus background are used only for plus members who are not interest
        // members. Everyone else gets the entry hidden and interestProductLayout shown.
        if (UserInfoManager.getInstance().loadUserInfo().isPlus && !UserInfoManager.getInstance().isInterestMember()) {

            // refreshPage has already loaded the normal background and hidden
            // interestProductLayout, so this branch only needs to swap in the plus background and
            // entry.
            refreshPlusVip()
            ImageLoader
                .loadResource(viewBinding.headerBackgroundImage, R.mipmap.img_user_center_plus_vip_bg1)
        } else {
            hidePlusVipEntry()
            viewBinding.interestProductLayout.visibility = View.VISIBLE
        }
        // Certified users get the avatar flag. Those who are not VIP, or who are VIP while the
        // switch is off, get the same certified label and entry text. Uncertified users get the
        // plain label.
        if (userInfo.isUserAuth) {
            viewBinding.avatarFlagImage.visibility = View.VISIBLE
            if (isPlusVip && userInfo.isVip) {
                viewBinding.avatarFlagImage.setImageResource(R.mipmap.icon_yellow_plus_vip_head_flag)
            } else if (userInfo.isUserAuth) {
                viewBinding.avatarFlagImage.setImageResource(R.mipmap.icon_white_auth_head_flag)
            }

            // When the switch is on and the user is a VIP, the level label and VIP entry give way
            // to the plus flag image.
            if (isPlusVip) {
                if (userInfo.isVip) {
                    viewBinding.vipEntryLayout.visibility = View.GONE
                    viewBinding.userLevelText.visibility = View.GONE
                    viewBinding.plusVipFlagImage.visibility = View.VISIBLE
                } else {
                    viewBinding.vipEntryLayout.visibility = View.VISIBLE
                    viewBinding.plusVipFlagImage.visibility = View.GONE
                    viewBinding.userLevelText.setTextColor(AppResources.getColor2(R.color.white_color))
                    viewBinding.userLevelText.setBackgroundResource(R.drawable.shape_white_radius_border)
                    viewBinding.userLevelText.text = String.format(
                        "%s认证用户",
                        getString(com.umeng.umzid.R.string.app_name)
                    )
                    viewBinding.vipEntryText.text = "认证用户权益"
                }
            } else {
                viewBinding.vipEntryLayout.visibility = View.VISIBLE
                viewBinding.plusVipFlagImage.visibility = View.GONE
                viewBinding.userLevelText.setTextColor(AppResources.getColor2(R.color.white_color))
                viewBinding.userLevelText.setBackgroundResource(R.drawable.shape_white_radius_border)
                viewBinding.userLevelText.text = String.format(
                    "%s认证用户",
                    getString(com.umeng.umzid.R.string.app_name)
                )
                viewBinding.vipEntryText.text = "认证用户权益"
            }
        } else {
            // INVISIBLE, not GONE, so the avatar flag keeps its space in the layout.
            viewBinding.avatarFlagImage.visibility = View.INVISIBLE
            viewBinding.plusVipFlagImage.visibility = View.GONE
            viewBinding.userLevelText.setTextColor(AppResources.getColor2(R.color.white_color))
            viewBinding.userLevelText.setBackgroundResource(R.drawable.shape_white_radius_border)
            viewBinding.userLevelText.text = "普通用户"
            viewBinding.vipEntryText.text = "升级为认证用户"
        }

        // Refilled from scratch, so tags from the previous user or call never stay behind. A null
        // tag list leaves the row empty.
        userTags.clear()
        val tags = userInfo.userTag
        if (tags != null) userTags.addAll(tags)
        userTagAdapter.notifyDataSetChanged()
    }

    /**
     * Handed to JinPengExecutorImpl through setBindJinPeng. Its bind() only re-fetches the user
     * through userInfoPresenter, whose result arrives back in onUserInfoLoaded.
     */
    inner class UserInfoJinPengBinder : JinPengExecutorImpl.BindJinPeng {
        override fun bind() {
            userInfoPresenter.fetchUserInfo()
        }
    }

    /**
     * A single horizontal row of tags whose own horizontal scrolling is switched off.
     */
    class TagLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    /**
     * Lays interests out in three columns; the RecyclerView scrolls in neither direction.
     */
    class InterestLayoutManager(context: Context?) : GridLayoutManager(context, 3) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * The parameter shadows the isPlusVip field. Only the label sent with the fixed event name
     * depends on it.
     */
    private fun trackLoginEntry(isPlusVip: Boolean) {
        Analytics.trackSuccessWithDetail(
            "Entry_login_gotoLoginPage", if (isPlusVip) {
                "WIP入口"
            } else {
                "用户中心入口"
            }
        )
    }

    /**
     * Plus members are redirected to the vip-right project and everyone else to vip-right-wx, with
     * the given hash and an empty parameters map.
     */
    private fun openVipPage(hash: String, isPlus: Boolean) {
        val params = RequestParams()
        params.put("project", if (isPlus) "vip-right" else "vip-right-wx")
        params.put("hash", hash)
        params.put("parameters", HashMap<Any?, Any?>())
        ShowWebActivity.startToRedirect(context, null, params, null, "用户中心入口")
    }

    /**
     * The first branch returns early after opening the VIP page, so url is only ever one of the
     * two certification URLs.
     */
    private fun onVipEntryClick() {
        // When the plus switch is on and the user is a VIP, the page opens with an empty hash and
        // the user's isPlus.
        val url = if (isPlusVip && userInfo.isVip) {
            openVipPage("", userInfo.isPlus)
            return
        } else if (!userInfo.isUserAuth) {
            API.userCenterViewUrl("RealNameAuthentication/certificateRealName")
        } else {
            API.userCenterViewUrl("RealNameAuthentication/alreadyCertificate")
        }
        ShowWebActivity.start(context, null, false, url, "用户中心入口")
    }

    /**
     * Order matters: userInfo is re-read before initView so the listeners and card-key visibility
     * use the fresh user. The isAdded check then stops any view work on a detached fragment.
     */
    fun refreshPage() {
        userInfo = UserInfoManager.userInfo
        // initView runs even when the fragment is not added, so listeners are reset before the
        // early return below.
        initView()
        if (!isAdded) {
            return
        }
        val jp_card = viewBinding.wipCardLayout
        // The WIP card is visible only when the switch summary exists and its isShow flag is "1".
        // A missing switch or a null isShow hides it.
        jp_card.visibility =
            (viewModel.getParsedSummary("WIP_CARD_SWITCH") as NewsInfoDetail.Summary?)?.isShow()?.let {
                if (it == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } ?: View.GONE
        // userLevelText has no text before any user has been rendered, so it falls back to the plain-user
        // label and the upgrade entry.
        if (TextUtils.isEmpty(viewBinding.userLevelText.text.toString().trim { it <= ' ' })) {
            viewBinding.userLevelText.text = "普通用户"
            viewBinding.vipEntryText.text = "升级为认证用户"
            viewBinding.vipEntryLayout.visibility = View.VISIBLE
        }
        // The normal background and hidden interestProductLayout are set before updateUserInfo runs below, so a plus
        // member's background and entry replace these defaults in the same pass.
        ImageLoader
            .loadResource(viewBinding.headerBackgroundImage, R.mipmap.img_user_center_normal_or_auth_bg)
        viewBinding.interestProductLayout.visibility = View.GONE
        // This uses a plain let, not ?.let, so a missing switch or a null isShow reaches the block
        // as null. The block returns null and the elvis operator turns that into GONE.
        viewBinding.digitalCollectionView.visibility =
            viewModel.getNewsDetail("DIGITALCOLLECTION_SWITCH")?.let { JsonExtensions.summaryOf(it) }?.isShow().let {
                if (it == null) {
                    null
                } else if (it == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }


            } ?: View.GONE
        // Follows the same rule as the digital collection switch: the bike entry shows only when
        // isShow is true.
        viewBinding.helloBikeView.visibility = viewModel.getNewsDetail("HELLOBIKE_SWITCH")?.let { JsonExtensions.summaryOf(it) }?.isShow().let {
            if (it == null) {
                null
            } else if (it == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

        } ?: View.GONE
        // Logged-out state: the identity views are hidden, the default avatar and border are
        // restored, the tag list is emptied, and the plus card area is swapped back to plusCardEmptyLayout.
        if (App.getInstance().loginInfo == null) {
            // Every logged-in-only view is reset here, because earlier refreshes may have shown it
            // for the previous user.
            viewBinding.vipEntryLayout.visibility = View.GONE
            viewBinding.userLevelText.visibility = View.GONE
            viewBinding.plusVipFlagImage.visibility = View.GONE
            viewBinding.jpCardLayout.visibility = View.GONE
            viewBinding.avatarFlagImage.visibility = View.INVISIBLE
            viewBinding.avatarImage.borderColor = AppResources.getColor2(R.color.normal_vip_user)
            ImageLoader
                .loadResource(viewBinding.avatarImage, R.mipmap.img_normal_user_defalut_head)
            viewBinding.mobileText.text = "登录/注册"
            hidePlusVipEntry()
            userTags.clear()
            userTagAdapter.notifyDataSetChanged()
            viewBinding.interestCardLayout.visibility = View.GONE
            viewBinding.plusCardEmptyLayout.visibility = View.VISIBLE
        } else {
            // The cached user is drawn at once, and the fetch callback redraws with the fresh bean
            // when it arrives.
            updateUserInfo(UserInfoManager.userInfo)
            val user = UserInfoManager.getInstance()
            user.fetchUserInfo(presenter) { userInfoContentBean ->
                updateUserInfo(
                    userInfoContentBean
                )
            }
            // Both summaries must exist before any guide dialog can show. The switch summary
            // decides whether it is on, and the tip summary holds the interval and texts.
            val showNoJpTipSwitch =
                App.getInstance().getViewModel(CartViewModel::class.java as Class<CartViewModel>)
                    .getNewsDetail("NO_JP_GUIDE_TIP_SWITCH")
            val getNoJpTip =
                App.getInstance().getViewModel(CartViewModel::class.java as Class<CartViewModel>)
                    .getNewsDetail("NO_JP_GUIDE_TIP")
            // This local shadows the userInfo field and comes from loadUserInfo(), not
            // UserInfoManager.userInfo.
            val userInfo = UserInfoManager.getInstance().loadUserInfo()
            if (showNoJpTipSwitch != null && getNoJpTip != null) {
                val jpGuideTipsModel: NewsInfoDetail.Summary = JsonExtensions.fromJsonType(
                    showNoJpTipSwitch.summary,
                    object : TypeReferenceToken<NewsInfoDetail.Summary>() {}.type
                )
                val tipsModel: JpGuideTipsModel = JsonExtensions.fromJsonType(
                    getNoJpTip.summary,
                    object : TypeReferenceToken<JpGuideTipsModel>() {}.type
                )
                // The last time a guide dialog was shown, defaulting to 0. With no stored time,
                // the elapsed time is the whole epoch time, so the interval check passes.
                val showTime = SpHelper.getLong(true, "ShowBindJpDialogTime", 0L)
                // Days become an interval in milliseconds on the next line. For example, a day
                // value of 3 gives 72 hours, which is 259,200,000 ms.
                val limitHour = tipsModel.day.toLong() * 24
                val nowTime = Date().time
                // The dialog may show again only after more time than the configured interval has
                // passed since the stored time.
                if (jpGuideTipsModel.isShow() && limitHour * 60 * 60 * 1000 < nowTime - showTime) {
                    // The three conditions exclude each other, so at most one dialog shows: flag 0
                    // for neither certified nor a member, 1 for a member who is not certified, 2
                    // for certified without a member. Certified members get none.
                    if (!userInfo.isUserAuth && !userInfo.isJpMember) {
                        showUpgradeDialog(0, tipsModel.tips.mild)
                    }
                    if (!userInfo.isUserAuth && userInfo.isJpMember) {
                        showUpgradeDialog(1, tipsModel.tips.jp)
                    }
                    if (userInfo.isUserAuth && !userInfo.isJpMember) {
                        showUpgradeDialog(2, tipsModel.tips.auth)
                    }
                }
            }
        }
        // A missing NEW_PLUS_RIGHTS summary passes a null path to the image loader.
        ImageLoader
            .loadUrl(
                viewBinding.plusRightsImage, (viewModel.getParsedSummary("NEW_PLUS_RIGHTS") as UserCenterPlusTipsBean.Path?)?.path
            )
    }

    /**
     * Reuses UpdateDialog's layout. Its title row is hidden, and the remark text and button are
     * filled from the tip model.
     */
    private fun showUpgradeDialog(jpGuideTip: Int, tips: JpGuideTipsModel.TipsModel.AuthModel) {
        val dialog: Dialog = UpdateDialog(requireContext())
        val updateContent: TextView = dialog.findViewById(R.id.tv_app_upgrade_remark)
        val updateButton: ButtonView = dialog.findViewById(R.id.bv_app_upgrade_version)
        val updateTitle: LinearLayout = dialog.findViewById(R.id.ll_update_title)
        updateTitle.visibility = View.GONE
        updateContent.text = tips.tip
        updateButton.text = tips.btnTitle
        // The button opens the page for the given flag but does not dismiss the dialog itself.
        updateButton.setOnClickListener { onUpgradeDialogButton(jpGuideTip) }
        // The shown time is saved only when the dialog is actually displayed, so a suppressed
        // dialog does not restart the interval checked in refreshPage.
        if (!needsInit) {
            dialog.show()
            SpHelper.putValue(
                true,
                "ShowBindJpDialogTime",
                Date().time
            )
        }
    }

    /**
     * Names the view model class so the base fragment can create the CartViewModel that viewModel
     * refers to.
     */
    override fun getViewModelClass(): Class<CartViewModel> {
        return CartViewModel::class.java
    }
}
