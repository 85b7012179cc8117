/*
 * Binds one fare option of a flight into an ItemFlightChild2Binding row: price, type badge, rule
 * tags, member price block, seat count, booking buttons and an optional tax line. bindItem first
 * derives flags from ruleId and flightPriceType. Each section then picks its look from those flags
 * and from whether groupType is empty. Nested TagAdapter instances fill the two tag lists and
 * forward tag taps to mCallback.onTagClick. Four clickable views call private handlers that run
 * disableClickTemporarily on the tapped view and then pass this adapter's fixed groupInfo,
 * together with the tapped item, to the matching FlightTagListener method.
 */
package com.belletra.ticket.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ItemFlightChild2Binding
import app.userinfo.UserInfoManager
import cn.belletra.belletraStore.R
import com.belletra.JsonExtensions
import com.belletra.ticket.model.response.ticket.NewNetFlightContentValueBean
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean
import com.belletra.ticket.model.response.ticket.NewTagsBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.ClickDebouncer.disableClickTemporarily

@SuppressLint("SetTextI18n", "UseKtx", "UseCompatLoadingForDrawables", "CheckResult")
class FlightTagAdapter(
    var mCallback: FlightTagAdapter.FlightTagListener,
    private val groupType: String?,
    private val groupInfo: NewNetFlightContentValueBean,
    override val data: ArrayList<NewNetFlightTagBean>,
    private val hideTaxTotal: Boolean
) : BaseListAdapter<NewNetFlightTagBean, FlightTagAdapter.FlightTagViewHolder>(data) {

    class FlightTagViewHolder(binding: ItemFlightChild2Binding) :
        BaseListAdapter.BaseViewHolder<NewNetFlightTagBean, ItemFlightChild2Binding>(binding)

    interface FlightTagListener {
        fun onSelectClick(groupInfo: NewNetFlightContentValueBean, item: NewNetFlightTagBean)

        fun onDetailClick(groupInfo: NewNetFlightContentValueBean, item: NewNetFlightTagBean)

        fun onRefundClick(groupInfo: NewNetFlightContentValueBean, item: NewNetFlightTagBean)

        fun onChangeClick(groupInfo: NewNetFlightContentValueBean, item: NewNetFlightTagBean)

        fun onTagClick(tag: NewTagsBean)
    }

    override fun inflateViewHolder(parent: ViewGroup): FlightTagViewHolder {
        return FlightTagViewHolder(ItemFlightChild2Binding.inflate(LayoutInflater.from(parent.context)))
    }

    /**
     * Most sections set both the shown and the hidden state, because recycled rows keep whatever
     * the previously bound item set. Dropping an else branch would show a stale value from another
     * fare.
     */
    override fun bindItem(holder: FlightTagViewHolder, item: NewNetFlightTagBean, position: Int) {
        //打包
        val isBundle = !TextUtils.isEmpty(item.ruleId) && item.ruleId.contains("BUNDLE")
        // isBundle needs a non-empty ruleId that contains BUNDLE. isWeek covers the two
        // hotel-package price types, and only isWeek shows the extra price mark and tip views.
        val isLinghuaqian = ("LING_HUA_QIAN" == item.flightPriceType)
        //双十一
        val isShuangshiyi = ("SHUANG_SHI_YI" == item.flightPriceType)

        //机酒套餐
        val isWeek =
            ("AIR_AND_HOTEL" == item.flightPriceType || "LING_HUA_QIAN_HOTEL" == item.flightPriceType)

        holder.binding.run {
            tvTicketPriceSui.visibility = if (isWeek) View.VISIBLE else View.GONE
            tvTicketPrice.text = NumberUtils.formatNumber(item.price)
            tvTicketTip.visibility = if (isWeek) View.VISIBLE else View.GONE
            tvAirUpdateRule.text = AppResources.getString2(R.string.update_rule)
            tvAirType.text = item.priceName

            // Bundle, LING_HUA_QIAN and the hotel types get a badge image with white text, and the
            // hotel image wins when isWeek is set. All other types reset to a transparent
            // background so a recycled badge does not linger.
            if (isBundle || isLinghuaqian || isWeek) {
                tvAirType.setBackgroundResource(if (isWeek) R.mipmap.icon_flight_hotel_flag else R.mipmap.icon_flight_pin_money_label)
                tvAirType.setTextColor(AppResources.getColor2(R.color.white_color))
            } else {
                tvAirType.setBackgroundResource(R.color.transparent)
                tvAirType.setTextColor(AppResources.getColor2(R.color.text_color))
            }

            // A null tags list sets the adapter to null, which clears any list left from a
            // recycled row.
            fullRuleList.adapter = item.tags?.let {
                TagAdapter(it, object : TagAdapter.TagClickListener{
                    override fun onTagClick(tag: NewTagsBean) {
                        mCallback.onTagClick(tag)
                    }
                })
            }

            // Hotel packages show the saving with only anti-aliasing set, which also clears a
            // strike-through left by an earlier bind. A SHUANG_SHI_YI fare inside a group that has
            // a setMeal shows its original price struck through.
            if (isWeek) {
                tvOldPrice.visibility = View.VISIBLE
                tvOldPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
                tvOldPrice.text = String.format("省￥%s", NumberUtils.formatNumber(item.save))
            } else if (!TextUtils.isEmpty(groupType) && isShuangshiyi && item.setMeal != null) {
                tvOldPrice.visibility = View.VISIBLE
                tvOldPrice.paint.flags =
                    Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                tvOldPrice.text =
                    String.format("原价:￥%s", NumberUtils.formatNumber(item.setMeal.originalPrice))
            } else {
                tvOldPrice.visibility = View.GONE
            }

            // The border uses the main colour only for hotel packages with an empty groupType,
            // orange for SHUANG_SHI_YI inside a group, and plain white otherwise.
            if (TextUtils.isEmpty(groupType) && isWeek) {
                viewVerticalLine.setBackgroundColor(AppResources.getColor2(R.color.main_color))
                viewBackBorder.setBackgroundResource(R.drawable.shape_flight_main_color)
            } else if (!TextUtils.isEmpty(groupType) && isShuangshiyi) {
                viewVerticalLine.setBackgroundColor(AppResources.getColor2(R.color.orange_text_color))
                viewBackBorder.setBackgroundResource(R.drawable.shape_flight_orange_color)
            } else {
                viewVerticalLine.setBackgroundColor(AppResources.getColor2(R.color.white_color))
                viewBackBorder.setBackgroundColor(AppResources.getColor2(R.color.white_color))
            }

            // 限定会员
            if (item.interest?.productShowName != null) {
                // A product show name from interest takes priority. Otherwise only activity
                // products get a label, chosen by useInterest, and other rows leave the label text
                // as it is.
                tvContentPlusTag.text = item.interest.productShowName
            } else {
                if (item.isActivityProduct) {
                    if ("TICKETFARE_FLOATEDDOWN" == item.useInterest) {
                        // For TICKETFARE_FLOATEDDOWN, a non-VIP user gets the label built with the
                        // product's isPlus flag, while a VIP user gets it built with their own
                        // isPlus.
                        if (!UserInfoManager.userInfo.isVip) {
                            tvContentPlusTag.text = JsonExtensions.replaceVipLabel("WIP专享", item.interest.isPlus)
                        } else {
                            tvContentPlusTag.text = JsonExtensions.replaceVipLabel("WIP专享", UserInfoManager.userInfo.isPlus)
                        }
                    } else if ("ACTIVITY_FANGDA" == item.useInterest) {
                        tvContentPlusTag.text = "示例企业员工专享"
                    } else {
                        tvContentPlusTag.text = "限定会员专享"
                    }
                }
            }
            // Activity products show the member block with the interest price, its own tag list
            // and a seat count. Other rows hide the block and reset tvPlusBook to the fully
            // rounded background.
            if (item.isActivityProduct) {
                contentPlusPrice.visibility = View.VISIBLE
                viewDashLine.visibility = View.VISIBLE
                tvPlusPrice.text = item.interest.interestPrice
                tvPlusSavePrice.text = "券后价"
                tvPlusSavePrice.visibility = View.VISIBLE

                fullPlusRuleList.adapter = TagAdapter(item.interest.interestTags, object : TagAdapter.TagClickListener{
                    override fun onTagClick(tag: NewTagsBean) {
                        mCallback.onTagClick(tag)
                    }
                })
                //余票
                if (StringUtil.isNotEmpty(item.seat)) {
                    tvPlusBook.setBackgroundResource(R.drawable.shape_top_round_orange)
                    tvPlusTicketNum.visibility = View.VISIBLE
                    // seat is parsed as a float and then truncated. "12" or "10.0" reads as
                    // plenty, while "9" gives 剩9张 when groupType is empty and 剩9份 otherwise. A
                    // seat string that is not a number throws here.
                    tvPlusTicketNum.text =
                        if (item.seat.toFloat().toInt() > 9) {
                            "余票充足"
                        } else {
                            String.format(
                                "剩%s" + (if (TextUtils.isEmpty(groupType)) "张" else "份"), item.seat
                            )
                        }
                } else {
                    tvPlusBook.setBackgroundResource(R.drawable.radius_orange_full)
                    tvPlusTicketNum.visibility = View.GONE
                }

                //会员劵
                if (item.interest.coupon != null) {
                    // With a coupon, the interest price text is replaced by its whole-number part,
                    // so "199.5" becomes "199", and the deducted coupon amount is shown.
                    tvPlusCoupon.visibility = View.VISIBLE
                    val tempPrice: String = item.interest.interestPrice
                    tvPlusPrice.text = tempPrice.toFloat().toInt().toString()
                    tvPlusCoupon.text = "已抵扣" + item.interest.coupon.maxAmount + "元优惠券"
                } else {
                    tvPlusCoupon.visibility = View.GONE
                }

            } else {
                contentPlusPrice.visibility = View.GONE
                viewDashLine.visibility = View.GONE
                tvPlusBook.setBackgroundResource(R.drawable.radius_orange_full)
                tvPlusTicketNum.visibility = View.GONE
            }
            //余票
            if (!isWeek && StringUtil.isNotEmpty(item.seat)) {
                // The main seat count uses the same threshold of 9 as the member block but stays
                // hidden for hotel packages.
                tvBooks.setBackgroundResource(R.drawable.shape_top_round_orange)
                tvTicketNum.visibility = View.VISIBLE
                tvTicketNum.text =
                    if (item.seat.toFloat().toInt() > 9) {
                        "余票充足"
                    } else {
                        String.format("剩%s" + if (TextUtils.isEmpty(groupType)) "张" else "份", item.seat)
                    }
            } else {
                tvBooks.setBackgroundResource(R.drawable.radius_orange_full)
                tvTicketNum.visibility = View.GONE
            }

            // Each listener captures the current item, so rebinding a recycled row replaces the
            // previous item's handler.
            tvAirUpdateRule.setOnClickListener { onSelectClick(item, it) }
            contentBooks.setOnClickListener { onDetailClick(item, it) }
            tvPlusBook.setOnClickListener { onRefundClick(item, it) }
            tvPlusVipRefundRule.setOnClickListener { onChangeClick(item, it) }

            tvTax.apply {
                // The total tax line appears only on the last row, for example position 2 of 3
                // items. It is hidden if hideTaxTotal is set or the fare has no adult tax total.
                if (position == data.size - 1 && !hideTaxTotal && item.taxFeeTotalOfADT != null) {
                    visibility = View.VISIBLE
                    text = "全程税 ¥${item.taxFeeTotalOfADT}"
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * disableClickTemporarily runs on the tapped view before the callback is called, and the next
     * three handlers follow the same order.
     */
    private fun onSelectClick(item: NewNetFlightTagBean, view: View) {
        disableClickTemporarily(view)
        mCallback.onSelectClick(groupInfo, item)
    }

    private fun onDetailClick(item: NewNetFlightTagBean, view: View) {
        disableClickTemporarily(view)
        mCallback.onDetailClick(groupInfo, item)
    }

    private fun onRefundClick(item: NewNetFlightTagBean, view: View) {
        disableClickTemporarily(view)
        mCallback.onRefundClick(groupInfo, item)
    }

    private fun onChangeClick(item: NewNetFlightTagBean, view: View) {
        disableClickTemporarily(view)
        mCallback.onChangeClick(groupInfo, item)
    }
}
