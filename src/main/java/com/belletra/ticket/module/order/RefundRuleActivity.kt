/*
 * Full-screen pager showing the rule pages of an order, with dot indicators and a close button.
 * createPageViews builds at most two pages from the OrderDescDataBean passed in by start. The
 * first is a refund-and-change rule page, shown when showRefundRule is set. The second is a rights
 * rule page, shown when the order has no meal set and has refund rights. initListener reads the
 * intent extras, builds the pages, opens the pager at the requested index and sizes the indicator.
 * loadData wires the close button and keeps the indicator in step with page changes. Views are
 * looked up in bindViewModel, which must run before both.
 */
package com.belletra.ticket.module.order

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.ViewPagerAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.util.TextViewUtil
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.widget.MViewPage
import com.belletra.ticket.widget.MWebView
import com.belletra.ticket.widget.ViewPagerIndicator

class RefundRuleActivity : BaseActivity(), View.OnClickListener {
    private lateinit var closeButton: ImageView
    private lateinit var viewPager: MViewPage
    private lateinit var indicator: ViewPagerIndicator
    private lateinit var pagerAdapter: ViewPagerAdapter

    private lateinit var orderDesc: OrderDescDataBean
    private var pageIndex = 0
    private var showRefundRule = false

    override fun initView() {
        setContentView(R.layout.activity_ruledesc)

    }

    override fun initListener() {
        navigationBar.visibility = View.GONE
        val intent = intent

        orderDesc = intent.getSerializableExtra("DATA") as OrderDescDataBean
        // PAGEINDEX defaults to 0, the first page.
        pageIndex = intent.getIntExtra("PAGEINDEX", 0)
        // An absent flag counts as true, so the rule page is shown by default.
        showRefundRule = intent.getBooleanExtra("isShowTuiGaiRule", true)

        pagerAdapter = ViewPagerAdapter()

        val pageViews = createPageViews()

        pagerAdapter.setViews(pageViews)
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(pageIndex)
        // The limit equals the page count, so every page stays built while swiping instead of
        // being rebuilt.
        viewPager.offscreenPageLimit = pageViews.size

        indicator.isCentered = true
        indicator.selectedColor = resources.getColor(R.color.titleColor)
        indicator.setUnselectColor(resources.getColor(R.color.lineColor))
        indicator.setViewPager(viewPager)
        indicator.setItemsCount(pageViews.size)
        indicator.radius = 10f
        // With zero or one page the dots are hidden; INVISIBLE still keeps their layout space.
        indicator.visibility = if (pageViews.size <= 1) View.INVISIBLE else View.VISIBLE
    }

    private fun createPageViews(): List<View> {
        val pageViews = ArrayList<View>()

        if (showRefundRule) {
            val refundRuleView = LayoutInflater.from(this)
                .inflate(R.layout.view_tuigaiguize, null)
            val cangweiDescTextView: TextView = refundRuleView.findViewById(R.id.cangwei)
            val ruleDescTextView: TextView = refundRuleView.findViewById(R.id.rule)

            val mealSetDescTextView: TextView = refundRuleView.findViewById(R.id.ticket_refund_rule)
            val ticketRuleTextView: TextView = refundRuleView.findViewById(R.id.ticket_use_rule)
            val goodDescTextView: TextView = refundRuleView.findViewById(R.id.ticket_desc)
            val mealTitleTextView: TextView = refundRuleView.findViewById(R.id.ticket_name)
            val mealFrameLayout: LinearLayout = refundRuleView.findViewById(R.id.travel_frame)
            val skyFrameLayout: LinearLayout = refundRuleView.findViewById(R.id.flight_frame)
            // The meal block shows only when both mealSetGood and mealSetDesc are non-null; in
            // every other case the flight block shows instead.
            if (orderDesc.mealSetGood != null) {
                if (orderDesc.mealSetDesc != null) {
                    mealFrameLayout.visibility = View.VISIBLE
                    TextViewUtil.setText(
                        mealTitleTextView,
                        orderDesc.mealSetDesc!!.typeName
                    )
                    TextViewUtil.setText(
                        goodDescTextView,
                        Html.fromHtml(orderDesc.mealSetDesc!!.description)
                    )
                    TextViewUtil.setText(
                        ticketRuleTextView,
                        Html.fromHtml(orderDesc.mealSetDesc!!.useRule)
                    )
                    TextViewUtil.setText(
                        mealSetDescTextView,
                        Html.fromHtml(orderDesc.mealSetDesc!!.retreatRule)
                    )
                    skyFrameLayout.visibility = View.GONE
                } else {
                    mealFrameLayout.visibility = View.GONE
                    skyFrameLayout.visibility = View.VISIBLE
                }
            } else {
                mealFrameLayout.visibility = View.GONE
                skyFrameLayout.visibility = View.VISIBLE
            }
            // Fare attribute and booking class come from the first entry of list2, so list2 must
            // not be empty here. A class of Y is shown as Y followed by the cabin suffix.
            ruleDescTextView.text = Html.fromHtml(orderDesc.list2[0].detailFareAttribute)
            TextViewUtil.setText(cangweiDescTextView, orderDesc.list2[0].detailBookingClass + "舱")

            pageViews.add(refundRuleView)
        }
        // This page does not depend on showRefundRule, so it can be the only page. It needs both
        // meal fields null, refund rights, a non-empty title and non-empty content.
        if (orderDesc.mealSetGood == null) {
            if (orderDesc.mealSetDesc == null) {
                if (orderDesc.isHasRefundRights) {
                    var refundRuleTitle: String? =
                        TicketHelper.getInstance().getNormalTipTitle("NEWS_ORDER_PRICE_DETAIL_TIP")
                    if (!TextUtils.isEmpty(refundRuleTitle)) {
                        // Only the text before the full-width parenthesis is kept, and only if
                        // something follows it. X（Y） splits into X and Y） and gives X. X（ leaves
                        // just X once the trailing empty part is dropped; that is size 1, so it
                        // gives an empty title and the page is skipped. A title without the
                        // parenthesis is kept whole.
                        if (refundRuleTitle!!.contains("（")) {
                            // the title is the part before the full-width parenthesis
                            val split = refundRuleTitle.split("（".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            refundRuleTitle = if (split.size >= 2) split[0] else ""
                        }
                    } else {
                        refundRuleTitle = ""
                    }
                    if (!TextUtils.isEmpty(refundRuleTitle)) {
                        // The content is read by column and news key; the column is the same key
                        // that LauncherActivity loads at startup.
                        val refundRuleContent: String? = NewsPresenter.getNewsContent(
                            "COLUMN_CONSTANT_NORMAL_TIP",
                            "NEWS_CHANGE_INTEREST_RULE"
                        )
                        if (!TextUtils.isEmpty(refundRuleContent)) {
                            val refundRuleView = LayoutInflater.from(this)
                                .inflate(R.layout.item_refund_rule, null)
                            val titleTextView =
                                refundRuleView.findViewById<TextView>(R.id.tv_title)
                            val contentView =
                                refundRuleView.findViewById<MWebView>(R.id.wv_content)
                            contentView.loadHtml(refundRuleContent, false)
                            TextViewUtil.setText(
                                titleTextView,
                                refundRuleTitle
                            )

                            pageViews.add(refundRuleView)
                        }
                    }
                }
            }
        }
        return pageViews
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Only the close icon is registered with this listener, and it ends the screen.
            R.id.iv_delete -> finish()
        }
    }

    override fun loadData() {
        closeButton.setOnClickListener(this)

        // Of the page callbacks, only onPageSelected acts: it sets the indicator's current dot to
        // the selected page.
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                indicator.currentItem = position
            }
        })
    }

    override fun bindViewModel() {
        closeButton = findViewById(R.id.iv_delete)
        viewPager = findViewById(R.id.vp_desc)
        indicator = findViewById(R.id.lpi_point)
    }

    companion object {

        /**
         * The extras are read back in initListener under the same keys; orderDesc is stored as a
         * Serializable extra.
         */
        fun start(
            context: Context,
            orderDesc: OrderDescDataBean?,
            pageIndex: Int,
            isShowTuiGaiRule: Boolean
        ) {
            val intent = Intent(context, RefundRuleActivity::class.java)
            intent.putExtra("DATA", orderDesc)
            intent.putExtra("PAGEINDEX", pageIndex)
            intent.putExtra("isShowTuiGaiRule", isShowTuiGaiRule)
            context.startActivity(intent)
        }
    }
}
