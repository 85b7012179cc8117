/*
 * Holds the data behind a flight detail screen: user, passengers, hotels, airline description,
 * shopping cart and raw tip text. On access, the tip text is parsed into a FlyOrderDetailTipBean,
 * and the verified passenger ids are built from the user and passengers and then cached.
 */
package com.belletra.ticket.model.response.flight

import com.belletra.ticket.model.HotelBean
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean
import com.belletra.ticket.util.ValueUtils
import app.common.JsonUtils
import java.io.Serializable

/**
 * 网络航班信息描述
 */

class NetFlightDescDataBean : Serializable {
    var id: String? = null
    @JvmField
    var roomTotalPrice: Double = 0.toDouble()
    @JvmField
    var payHandle: String? = null
    /**
     * 是否可以使用优惠券
     */
    var isCouponView: Boolean = false
    var flightDesciption: String? = null
    /**
     * 产品展示提示
     */
    @JvmField
    var productShowTip: String? = null
    /**
     * 用户基本信息
     */
    var user: UserInfoContentBean? = null
    /**
     * 常用旅客,旅客列表
     */
    @JvmField
    var passenger: List<CrewBean> = ArrayList()
    /**
     * 推荐住宿
     */
    @JvmField
    var recomHotel: HotelBean? = null
    /**
     * 产品展示名称
     */
    @JvmField
    var productShowName: String? = null
    /**
     * 航空公司描述
     */
    @JvmField
    var companyAir: NetFlightDescAirBean? = null
    @JvmField
    var flightDetailpageTip: String? = null
    /**
     * 酒店
     */
    @JvmField
    var hotel: HotelBean? = null
    var useInterest: String? = null
    @JvmField
    var shoppingCartInfo: ShoppingCartBean? = null
    /**
     * 已验证乘机人列表
     */
    private var verified_passengerIds: MutableList<String>? = ArrayList()

    /**
     * 解析航班详情页提示
     */
    fun getFlightDetailpageTip(): FlyOrderDetailTipBean? {
        return JsonUtils.parseObject(flightDetailpageTip, FlyOrderDetailTipBean::class.java)
    }

    fun setFlightDetailpageTip(flightDetailpageTip: String?) {
        this.flightDetailpageTip = flightDetailpageTip
    }

    /**
     * 取得已验证的乘机人信息
     */
    val verified_passenger: List<String>?
        get() {
            // An empty list counts as not yet built, so it is rebuilt on every call while no
            // passenger qualifies. Once it is non-empty, it is returned unchanged even if user or
            // passenger change later. Example: an authenticated user with passengers A (isOneself)
            // and B gives [A.id].
            if (verified_passengerIds == null || verified_passengerIds!!.isEmpty()) {
                verified_passengerIds = ArrayList()
                if (user == null) {
                    return verified_passengerIds
                }
                if (!user!!.isUserAuth || ValueUtils.isEmptyCollection(passenger)) {
                    return verified_passengerIds
                }
                for (bean in passenger) {
                    if (bean.isOneself && user!!.isUserAuth) {
                        verified_passengerIds?.add(bean.id)
                    }
                }
            }
            return verified_passengerIds
        }
}
