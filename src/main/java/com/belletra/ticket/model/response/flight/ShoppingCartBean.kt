/*
 * Serializable model of a flight shopping cart: the travelers, the itinerary legs and their
 * segments, fares, taxes, per-traveler prices and insurance add-ons. The nested classes only hold
 * data, apart from FlightSegment, which normalises terminals and aircraft name and builds a stop
 * label. The outer class adds lookups over that data. getFlightSegment returns the first segment
 * of the outbound or return leg. getTravelerPriceByTravelerType finds a price entry by traveler
 * type, and a CHD request also accepts a CNN entry. The two tax totals add string amounts through
 * NumberUtils.sumNumbers, and the per-traveler total first goes through the price lookup.
 */
package com.belletra.ticket.model.response.flight

import android.text.TextUtils
import com.belletra.ticket.model.PreferentialInfoModel
import com.belletra.ticket.model.response.ticket.NewApiNetFlightContentValueBean
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.ValueUtils
import java.io.Serializable

class ShoppingCartBean : Serializable {
    /**
     * 购物车的id
     */
    @JvmField
    var id: String? = null

    /**
     * 航空公司像：CZ 等
     */
    var airline: String? = null

    /**
     * ticketOfferItemId id
     */
    var offerItemId: String? = null

    /**
     * 旅客列表
     */
    var travelers: List<Traveler>? = null

    /**
     * 附带的航班信息
     */
    var originDestinationOptions: List<OriginDestinationOption>? = null

    /**
     * 货币
     */
    var currency: String? = null

    /**
     * 总价
     */
    var totalFare: String? = null

    /**
     * 基础费用
     */
    var baseFare: String? = null

    /**
     * 基础费用
     */
    var originBaseFare: String? = null

    /**
     * 总价
     */
    var originTotalFare: Int = 0

    /**
     * 费用摘要
     */
    var taxs: List<Tax>? = null

    /**
     * 用于存储 数据 部分信息
     */
    var items: List<Item>? = null

    /**
     * 优选信息模型
     */
    var preferentialInfos: List<PreferentialInfoModel>? = null

    /**
     * 优选总金额
     */
    var substractTotalFare: Int = 0
    /**
     * Price entries for each traveler type, searched by getTravelerPriceByTravelerType; when this
     * is null or empty, every per-type lookup returns null and the per-type tax total returns "0".
     */
    @JvmField
    var travelerPrices: List<TravelerPrice>? = null

    /**
     * 辅营产品
     */
    @JvmField
    var auxiliaryOfEAir: AuxiliaryOfEAir? = null

    // false: 去程的第一个航段  true：返程的第一个航段
    fun getFlightSegment(isReturn: Boolean): FlightSegment? {
        // Stays null whenever any check below fails, so callers must handle a missing leg or an
        // empty segment list.
        var flightSegment: FlightSegment? = null
        if (ValueUtils.isNotEmptyCollection(originDestinationOptions)) {
            if (isReturn) {
                // The return leg is read from index 1, so a one-way cart with a single leg gives
                // null for isReturn = true.
                if (originDestinationOptions!!.size >= 2) {
                    if (ValueUtils.isNotEmptyCollection(originDestinationOptions!![1].flightSegments)) {
                        val flightSegments = originDestinationOptions!![1].flightSegments
                        flightSegment = flightSegments!![0]
                    }
                }
            } else {
                // Index 0 is read without a size test because the isNotEmptyCollection check on
                // originDestinationOptions above has already passed.
                if (ValueUtils.isNotEmptyCollection(originDestinationOptions!![0].flightSegments)) {
                    val flightSegments = originDestinationOptions!![0].flightSegments
                    flightSegment = flightSegments!![0]
                }
            }
        }
        // Example: two legs whose segment lists are [S1, S2] and [R1]; false returns S1, true
        // returns R1.
        return flightSegment
    }

    /**
     * 保险
     */
    class AuxiliaryOfEAir : Serializable {
        /**
         * Holds the auxiliary entries; each AuxiliaryBean carries one insurance Item.
         */
        @JvmField
        var auxiliaryOfEAir: MutableList<AuxiliaryBean>? = null
    }

    /**
     * The type codes are ADT for adults and CHD or CNN for children;
     * getTravelerPriceByTravelerType lets a CHD request match a CNN price entry.
     */
    class Traveler : Serializable {
        /**
         * 标签，类型，类别，分类
         * ADT 成人，CHD 儿童， CNN 儿童
         */
        var type // 标签，类型，类别，分类
                : String? = null

        /**
         * 生日
         */
        var dateOfBirth: String? = null

        /**
         * 旅客ID
         */
        var id: String? = null

        /**
         * 性别
         */
        var gender: String? = null

        /**
         * 文件号
         */
        var idNo: String? = null

        /**
         * 文件号类型
         */
        var idNoType: String? = null

        /**
         * 文件国籍
         */
        var idNoCountryCode: String? = null

        /**
         * 文件生效时间
         */
        var idNoEffectiveDate: String? = null

        /**
         * 文件到期时间
         */
        var idNoExpiryDate: String? = null

        /**
         * mobile
         */
        var mobile: String? = null

        /**
         * 名字
         */
        var firstName: String? = null

        /**
         * 姓
         */
        var lastName: String? = null
        /**
         * The contact fields have no logic attached and are stored as given.
         */
        var countryCode: String? = null
        var phone: String? = null
        var email: String? = null
    }

    class OriginDestinationOption : Serializable {
        /**
         * One instance per leg; getFlightSegment treats list index 0 as outbound and index 1 as
         * return.
         */
        var flightSegments: List<FlightSegment>? = null
    }

    /**
     * Both terminal getters return "" for null and strip every hyphen, so a stored "T-2" reads
     * back as "T2". The aircraftName setter stores "机型" for a null or empty value, though the
     * field stays null until the setter runs.
     */
    class FlightSegment : Serializable {
        /**
         * flight segment id
         */
        var id: String? = null

        var originDestinationId: String? = null

        /**
         * 出发机场编号
         */
        var departureAirportCode: String? = null

        /**
         * 出发机场名称
         */
        @JvmField
        var departureAirportName: String? = null

        /**
         * 出发航站楼
         */
        var departureTerminal: String? = null
            get() = if (field == null) "" else field!!.replace("-".toRegex(), "")

        /**
         * 到达机场编号
         */
        var arrivalAirportCode: String? = null

        /**
         * 到达机场名称
         */
        @JvmField
        var arrivalAirportName: String? = null

        /**
         * 到达航站楼
         */
        var arrivalTerminal: String? = null
            get() = if (field == null) "" else field!!.replace("-".toRegex(), "")

        /**
         * 出发时间
         */
        @JvmField
        var departureDate: String? = null

        /**
         * 到达时间
         */
        var arrivalDate: String? = null

        /**
         * 机型代号
         */
        @JvmField
        var aircraftCode: String? = null

        /**
         * 机型类型，为空时显示“机型”
         */
        var aircraftName: String? = null
            set(value) {
                field = if (value.isNullOrEmpty()) "机型" else value
            }

        /**
         * 出发时间
         */
        @JvmField
        var departureTime: String? = null

        /**
         * 到达时间
         */
        @JvmField
        var arrivalTime: String? = null

        /**
         * 到达城市名称
         */
        @JvmField
        var arrivalCityName: String? = null

        /**
         * 出发城市名称
         */
        @JvmField
        var departureCityName: String? = null

        /**
         * 销售航司名称
         */
        var marketingAirlineName: String? = null

        /**
         * 销售航司编号
         */
        @JvmField
        var marketingAirlineCode: String? = null

        /**
         * 运营航司名称
         */
        @JvmField
        var operatingAirlineName: String? = null

        /**
         * 运营航司编号
         */
        @JvmField
        var operatingAirlineCode: String? = null

        /**
         * 航班号
         */
        @JvmField
        var flightNumber: String? = null

        /**
         * 日期是星期几
         */
        var beginDateWeek: String? = null

        /**
         * 行李额
         */
        @JvmField
        var baggageAllowance: String? = null

        /**
         * 舱位
         */
        var cabinClass: String? = null

        /**
         * 舱位
         */
        var bookingClass: String? = null

        /**
         * 耗时
         */
        @JvmField
        var durationTime: String? = null

        /**
         * 是否跨天标记
         */
        var isAccrossDayFlag: Boolean = false

        /**
         * 餐食特殊服务项
         */
        @JvmField
        var mealServiceTip: String? = null

        /**
         * 航班的经停城市，每项以 _ 分隔
         */
        var stopCitys: List<String>? = null

        /**
         * 舱等
         */
        var fareFamilyCode: String? = null

        /**
         * 舱等名称
         */
        var fareFamilyName: String? = null

        /**
         * 有用的标题
         */
        @JvmField
        var interestTitle: String? = null

        /**
         * 登机口
         */
        var departureGate: String? = null

        /**
         * 登机口
         */
        var arrivalGate: String? = null

        /**
         * 餐食特殊服务项
         */
        @JvmField
        var mealService: String? = null

        /**
         * 经停信息列表
         */
        var stops: ArrayList<NewApiNetFlightContentValueBean.DataModel.OfferModel.OfferItemUnionInfoListModel.StopModel>? = ArrayList()

        /**
         * 停留数量
         */
        var stopQuantity = 0

        /**
         * 构造经停的机场信息，例如：经停：A、B
         */
        fun buildStopAirportInfo(): String {
            // The detailed stops list takes priority over stopCitys, and both branches need
            // stopQuantity above zero; with stopQuantity at zero or below the result is ""
            // whatever the lists hold.
            if (stopQuantity > 0 && stops != null && stops!!.size > 0) {
                var builder = StringBuilder()
                var count = 0
                if (stops != null) {
                    for (stopModel in stops!!) {
                        // count++ compares the old count before incrementing, so only the last
                        // airport gets no "、" separator. Stops A and B build "A、B", and the method
                        // returns "经停：A、B".
                        builder.append(if ((count++
                            == stops!!.size - 1
                        )
                        ) stopModel.airPortName else stopModel.airPortName + "、")
                    }
                }
                return "经停：$builder"
            }
            if (stopQuantity > 0 && stopCitys != null && stopCitys!!.size > 0) {
                // Only the first stopCitys entry is used; it is split on "_" and trailing empty
                // parts are dropped.
                val citys = stopCitys!![0]
                        .split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var cityCodes = "经停"
                // Only a split of exactly three parts replaces the default, returning the third
                // part alone with no prefix: "X_Y_Z" gives "Z". Any other part count gives "经停".
                if (citys.size == 3) {
                    cityCodes = citys[2]
                }
                return cityCodes
            }
            // Reached when stopQuantity is positive but neither list has entries, giving the bare
            // label "经停", or when stopQuantity is zero or below, giving "".
            return if (stopQuantity > 0) {
                "经停"
            } else ""
        }
    }

    /**
     * Amounts are strings; the tax totals treat a null or empty amount as "0" and pass the rest to
     * NumberUtils.sumNumbers.
     */
    class Tax : Serializable {
        /**
         * 名称
         */
        @JvmField
        var name: String? = null

        /**
         * 代码
         */
        var code: String? = null

        /**
         * 描述
         */
        var description: String? = null

        /**
         * 货币
         */
        var currency: String? = null

        /**
         * 金额
         */
        @JvmField
        var amount: String? = null
    }

    /**
     * Fare breakdown entry whose id is a list of strings and whose passengerAssociations refer to
     * passengers by reference and type code.
     */
    class Item : Serializable {
        /**
         * 属性
         */
        var type: String? = null

        /**
         * 代码
         */
        var code: String? = null

        /**
         * id
         */
        var id: List<String>? = null

        /**
         * 名称
         */
        var name: String? = null

        /**
         * CNY
         */
        var currency: String? = null

        /**
         * 基础费用
         */
        var baseFare: String? = null

        /**
         * 总费用
         */
        var totalFare: String? = null

        /**
         * 关联的信息
         */
        var passengerAssociations: MutableList<PassengerAssociation>? = null
        class PassengerAssociation : Serializable {
            /**
             * 旅客id
             */
            var passengerReference: String? = null

            /**
             * 旅客类型
             */
            var passengerTypeCode: String? = null
        }
    }

    /**
     * Matched by travelerType in getTravelerPriceByTravelerType; its taxs list is what
     * getTotalTaxAmountByTravelerType adds up.
     */
    class TravelerPrice : Serializable {
        /**
         * 旅客类型
         */
        @JvmField
        var travelerType: String? = null

        /**
         * 总费用
         */
        var totalFare: String? = null

        /**
         * 基础费用
         */
        @JvmField
        var baseFare: String? = null

        /**
         * 基础费用
         */
        @JvmField
        var originBaseFare: String? = null

        /**
         * 总费用
         */
        var originTotalFare: String? = null

        /**
         * 总费用货币缩写
         */
        var totalFareCurrency: String? = null

        /**
         * 基础费用货币缩写
         */
        var baseFareCurrency: String? = null
        var quantity = 0
        /**
         * 费用标签
         */
        @JvmField
        var taxs: List<Tax>? = null
    }

    /**
     * INSURANCE is the only field, an Item that describes an insurance offer.
     */
    class AuxiliaryBean : Serializable {
        /**
         * 保险
         */
        var INSURANCE: Item? = null

        /**
         * Unlike the outer models, the collection fields here start as empty ArrayLists rather
         * than null. offerItems nests further Items of this same type.
         */
        class Item : Serializable {
            @JvmField
            var offerItemId: String? = null
            var owner: String? = null
            var seller: String? = null
            var count = 0
            var fromOfferId: String? = null
            var inventory: Int? = null
            var isChecked = false

            /**
             * 是否存在国际机票标记
             */
            var isInternationalFlag = false

            var isContainConentingFlag = false
            var offerItemType: String? = null
            var offerItems: MutableList<Item> = ArrayList()
            @JvmField
            var serviceDTOs: MutableList<ServiceDTO> = ArrayList()

            /**
             * 机票的 offerItemId
             */
            var ticketOfferItemId: String = ""

            /**
             * 费用明细
             */
            @JvmField
            var fareDetails: MutableList<FareDetail> = ArrayList()
            /**
             * amount is a nullable Float here, while the outer fare models keep amounts as
             * strings.
             */
            class Amount : Serializable {
                @JvmField
                var amount: Float? = null
                var code: String? = null
                var currency: String? = null
            }

            /**
             * Groups fares under a fareType together with the service ids listed in serviceRefs.
             */
            class FareDetail : Serializable {
                var fareType: String? = null
                var serviceRefs: MutableList<String> = ArrayList()
                @JvmField
                var fares: MutableList<Amount> = ArrayList()
            }

            var totalPriceDetails: MutableList<TotalPriceDetail> = ArrayList()
            class TotalPriceDetail : Serializable {
                var totalAmount: Amount? = null
                var taxes: MutableList<Any> = ArrayList()
            }

            /**
             * 行程定义单
             */
            var itineraryDefs: MutableList<String> = ArrayList()
            /**
             * A service entry that carries the insurance products, the itinerary definitions it
             * applies to in orgDstDefs, and booking limits.
             */
            class ServiceDTO : Serializable {
                var serviceID: String? = null
                var serviceType: String? = null
                var seller: String? = null
                var supplier: String? = null

                /**
                 * 关联的行程定义
                 */
                var orgDstDefs: MutableList<String> = ArrayList()

                /**
                 * 限制信息
                 */
                var bookLimitInfos: MutableList<BookLimitInfo> = ArrayList()
                class BookLimitInfo : Serializable {
                    var bookLimitType: String? = null
                    var limitMethod: String? = null
                    var startDate: String? = null
                    var endDate: String? = null
                    var supplier: String? = null
                }

                @JvmField
                var insurances: MutableList<Insurance> = ArrayList()
                // Product and insurer details for one insurance; refundable and repay are strings,
                // not booleans.
                class Insurance : Serializable {
                    /**
                     * 产品ID
                     */
                    @JvmField
                    var productId: String? = null

                    /**
                     * 产品名称
                     */
                    @JvmField
                    var productName: String? = null

                    /**
                     * 产品引用
                     */
                    var productRef: String? = null

                    /**
                     * 保单id
                     */
                    var protocolId: String? = null

                    /**
                     * 产品代码（险种）
                     */
                    var productCode: String? = null
                    var gid: String? = null

                    /**
                     * 产品描述
                     */
                    var productDesc: String? = null

                    /**
                     * 保险公司代码
                     */
                    var companyCode: String? = null

                    /**
                     * 保险公司名称
                     */
                    var companyName: String? = null

                    /**
                     * 是否可退票
                     */
                    var refundable: String? = null

                    /**
                     * 是否可改
                     */
                    var repay: String? = null

                    /**
                     * 介绍URL
                     */
                    var helpUrl: String? = null
                    var orgProductId: String? = null
                }
            }
        }
    }
    /**
     * Returns "0" when no price entry matches the type or when the matched entry has no taxes;
     * otherwise it adds that entry's tax amounts.
     */
    fun getTotalTaxAmountByTravelerType(travelerType: String): String {
        val getTravelerPriceByTravelerType = getTravelerPriceByTravelerType(travelerType)
        if (getTravelerPriceByTravelerType == null ||
            ValueUtils.isEmptyCollection(getTravelerPriceByTravelerType.taxs)
        ) {
            return "0"
        }

        var totalTaxAmount = "0"
        for ( tax in getTravelerPriceByTravelerType.taxs!!) {
            // The running total is fed back each pass, and a null or empty amount counts as "0".
            // Amounts "50", "" and "30" add 50, then 0, then 30.
            totalTaxAmount = NumberUtils.sumNumbers(0,  totalTaxAmount, if(TextUtils.isEmpty(tax.amount)) "0" else  tax.amount ?: "0")
        }

        return totalTaxAmount
    }

    /**
     * The same summation as the per-type method, over the cart-level taxs list; it is recomputed
     * on every read and nothing is cached.
     */
    val totalTaxAmount: String
        get() {
            if (ValueUtils.isEmptyCollection(taxs)) {
                return "0"
            }
            var totalTaxAmount = "0"
            for (tax in taxs!!) {
                totalTaxAmount = NumberUtils.sumNumbers(
                    0, totalTaxAmount,
                    if (TextUtils.isEmpty(tax.amount)) "0" else tax.amount ?: "0"
                )
            }
            return totalTaxAmount
        }
    /**
     * Returns null when travelerPrices is null or empty, or when no entry matches.
     */
    fun getTravelerPriceByTravelerType(travelerType: String): TravelerPrice? {
        if (ValueUtils.isEmptyCollection(travelerPrices)) {
            return null
        }
        for (travelerPrice in travelerPrices!!) {
            // The first match in list order wins. A "CHD" request also accepts an entry typed
            // "CNN", but not the other way round. With entries [ADT, CNN], "CHD" returns the CNN
            // entry, while "CNN" with only a CHD entry returns null.
            if (travelerType == travelerPrice.travelerType ||
                "CHD" == travelerType && "CNN" == travelerPrice.travelerType
            ) {
                return travelerPrice
            }
        }
        return null
    }
}
