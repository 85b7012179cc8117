/*
 * Lists insurance products as checkable rows and keeps each row's price line in step with a shared
 * passenger count. updatePassengerCount derives that count from the passenger list and publishes
 * it through LiveData. Every bound holder has one observer that rewrites its price and blocks
 * checking while the count is zero. Checkbox changes are written back into the item and reported
 * through the base adapter's status listener.
 */
package com.belletra.ticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.cards.InsuranceViewHolder
import app.databinding.ItemInsuranceBinding
import com.belletra.ticket.model.response.flight.ShoppingCartBean
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor
import com.belletra.ticket.util.ToastUtil

class TicketDescInsuranceAdapter :
    BaseListAdapter<ShoppingCartBean.AuxiliaryBean.Item, InsuranceViewHolder>() {

    val passengerCount: MutableLiveData<Int> = MutableLiveData(0)

    private val observers = HashMap<InsuranceViewHolder, Observer<Int>>()

    override fun inflateViewHolder(parent: ViewGroup): InsuranceViewHolder {
        val itemBinding = ItemInsuranceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InsuranceViewHolder(itemBinding)
    }

    override fun bindItem(
        holder: InsuranceViewHolder,
        item: ShoppingCartBean.AuxiliaryBean.Item,
        position: Int
    ) {

        holder.binding.apply {
            // first() throws on an empty list, so each item needs at least one service with an
            // insurance, and at least one fare detail with a fare for the price.
            tvTitle.text = item.serviceDTOs.first().insurances.first().productName
            tvContent.text = item.serviceDTOs.first().insurances.first().productDesc
            // Detaching the listener before setting isChecked stops a recycled row's state restore
            // from reporting a change.
            cbInsurance.setOnCheckedChangeListener(null)
            cbInsurance.isChecked = item.isChecked
            ivQuestion.setOnClickListener { view: View? ->
                ShowWebActivity.start(
                    mContext,
                    "",
                    item.serviceDTOs.first().insurances.first().helpUrl,
                    null as JavaScriptExecutor?
                )
            }
            observers.remove(holder)?.let { passengerCount.removeObserver(it) }
            val observer = Observer<Int> { integer ->
                tvPrice.text = buildString {
                    // The amount is truncated, not rounded, and null shows 0: 30.8 with two
                    // counted passengers gives 全程￥30x2人.
                    append("全程￥${
                        item.fareDetails.first().fares.first().amount?.toFloat()?.toInt() ?: 0
                    }x").append(passengerCount.value).append("人")
                }
                cbInsurance.setOnTouchListener { _, _ ->
                    if (passengerCount.value == 0) {
                        ToastUtil.showToast("请先添加乘机人")
                    }
                    // Returning true consumes the touch, so with no counted passengers the box
                    // cannot be toggled.
                    return@setOnTouchListener passengerCount.value == 0
                }}
            observers[holder] = observer
            passengerCount.observeForever(observer)

            cbInsurance.setOnCheckedChangeListener { buttonView, isChecked ->
                item.isChecked = isChecked
                mOnChangeStatusListener.onChangeStatus(holder.itemView, position, item)
            }
        }
    }

    /**
     * Passengers typed INF are not counted, so an adult, a child and an INF passenger give 2.
     * Setting the value notifies every row observer at once.
     */
    fun updatePassengerCount(passengerList: ArrayList<CrewBean>) {
        var count = 0
        passengerList.forEach { crewBean ->
            if (crewBean.passType != "INF")
                count++
        }
        passengerCount.value = count
    }
}
