/*
 * Shows promoted activity items as image cards and decides what a tap does. A click runs through a
 * fixed order of checks. Items without a summary go straight to the listener. Otherwise the
 * summary is parsed as a HotActivityModel, and its login, real-name and VIP requirements are
 * checked in turn; each failure shows a prompt or stops and ends the click. Items that pass are
 * routed by their content, either into the discount-ticket flow, which can first demand an app
 * update, or back to the listener. The fragment supplies the login check, the presenter whose
 * loading state the dialogs clear, and the update action.
 */
package com.belletra.ticket.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cache.AdCacheManager
import app.common.ImageLoader
import app.common.JsonUtils
import app.databinding.ItemIndexHotActivityBinding
import app.userinfo.UserInfoManager
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseFragment
import com.belletra.ticket.config.API
import com.belletra.ticket.model.HotActivityModel
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.OrderUtils
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.widget.PromptDialog

class HotActivityAdapter(
    val fragment: BaseFragment,
    val callBack: OnNewsClickListener,
) : BaseListAdapter<NewsInfoDetail, HotActivityAdapter.HotActivityViewHolder>() {

    override fun inflateViewHolder(parent: ViewGroup): HotActivityViewHolder {
        return HotActivityViewHolder(
            ItemIndexHotActivityBinding.inflate(
                LayoutInflater.from(this.mContext),
                parent,
                false
            )
        )
    }

    override fun bindItem(holder: HotActivityViewHolder, itemInfo: NewsInfoDetail, i: Int) {
        ImageLoader.loadWithPlaceholder(
            holder.binding.ivIcon,
            itemInfo.picturesUrls,
            R.drawable.hot_flight_image
        )
        holder.binding.content.setOnClickListener { view ->
            ClickDebouncer.debounceClick(view)
            // A null or blank summary skips both the requirement checks and the content routing
            // below; the listener gets the item as is.
            if (itemInfo.summary.isNullOrBlank()) {
                this@HotActivityAdapter.callBack.onNewsClick(itemInfo)
                return@setOnClickListener
            }
            // When parsing yields null, all three requirement checks are skipped and the click
            // falls through to the content routing.
            val activityModel: HotActivityModel? = JsonUtils.parseObject(
                itemInfo.summary,
                HotActivityModel::class.java
            )
            if (activityModel != null) {
                // checkLogin only runs when login is required, and then it always receives true; a
                // false result ends the click silently here.
                if (activityModel.isNeedLoginTrue() && !this@HotActivityAdapter.fragment.checkLogin(
                        activityModel.isNeedLoginTrue()
                    )
                ) {
                    return@setOnClickListener
                }
                // The real-name check comes second, so a user who fails the login check never
                // reaches this prompt.
                if (activityModel.isNeedAuthTrue() && !UserInfoManager.getInstance().isUserAuth2()) {
                    PromptDialog.Builder(this@HotActivityAdapter.mContext).setTitle("活动提示")
                        .setMessageHtml(
                            "您需要升级为飞行加实名认证才能参与该活动"
                        ).setLeftButton(
                            "算了吧"
                        ) { dialog: DialogInterface, which: View ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                        }
                        .setRightButton(
                            "立刻升级"
                        ) { dialog: DialogInterface, which: View ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                            // Both buttons first call hideLoading(null); only this right button
                            // opens the real-name page in ShowWebActivity.
                            ShowWebActivity.start(
                                this@HotActivityAdapter.mContext,
                                null,
                                false,
                                API.userCenterViewUrl("RealNameAuthentication/certificateRealName"),
                                "热门活动"
                            )
                        }
                        .create().show()
                    return@setOnClickListener
                }
                // The VIP check runs last and uses the same dialog shape.
                if (activityModel.isNeedVipTrue() && !UserInfoManager.getInstance().isVip()) {
                    PromptDialog.Builder(this@HotActivityAdapter.mContext).setTitle("活动提示")
                        .setMessageHtml(
                            "您需要升级为WIP才能参与该活动"
                        )
                        .setLeftButton(R.string.no_think_again)
                        { dialog: DialogInterface, which: View ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                        }
                        .setRightButton(R.string.now_upgrade_plus)
                        { dialog: DialogInterface, which: View ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                            // Only the right button leads on, opening the page given by
                            // openVipRightWeb; the left button just clears loading.
                            TicketHelper.getInstance()
                                .openVipRightWeb(this@HotActivityAdapter.mContext, "热门活动")
                        }
                        .create().show()
                    return@setOnClickListener
                }
            }
            // Items reaching this point must carry non-null content, which is asserted with !!.
            // Only content containing "/discountTicketIndex" takes the discount-ticket route.
            if (itemInfo.content!!.contains("/discountTicketIndex")) {
                // When AdCacheManager reports a newer version, the detail page is not opened at
                // all; the user must go through the update prompt instead.
                if (AdCacheManager.getInstance().hasNewVersion()) {
                    PromptDialog.Builder(this@HotActivityAdapter.mContext).setTitle("提示")
                        .setMessageHtml("您需要升级到最新版本才能参与该活动")
                        .setLeftButton(R.string.no_think_again) { dialog: DialogInterface?, which: View? ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                        }.setRightButton(R.string.now_update)
                        { dialog: DialogInterface?, which: View? ->
                            this@HotActivityAdapter.fragment.presenter.hideLoading(null)
                            // The fragment is asked to update with updateActivity(true).
                            this@HotActivityAdapter.fragment.updateActivity(true)
                        }
                        .create().show()
                } else {
                    // Without a pending update, the item opens directly as a news detail.
                    OrderUtils.openNewsDetail(this@HotActivityAdapter.mContext, itemInfo)
                }
            } else {
                // Any other content, including items that passed every requirement check, goes to
                // the listener.
                this@HotActivityAdapter.callBack.onNewsClick(itemInfo)
            }
        }
    }

    /**
     * Receives the items the adapter does not open itself; the parameter is nullable, though this
     * adapter always passes a non-null item.
     */
    interface OnNewsClickListener {
        fun onNewsClick(newsInfo: NewsInfoDetail?)
    }

    /**
     * Adds nothing to the base holder; bindItem reaches the views through its binding.
     */
    class HotActivityViewHolder(binding: ItemIndexHotActivityBinding) :
        BaseListAdapter.BaseViewHolder<NewsInfoDetail, ItemIndexHotActivityBinding>(binding)
}
