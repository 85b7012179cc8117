/*
 * Models a serializable flight booking detail payload. It holds the carrier, hotels, passengers,
 * the signed-in user and a nested shopping cart with fares, taxes, per-traveler prices, itinerary
 * segments and insurance add-ons. A few methods derive display values from that data: a tip bean
 * parsed from stored JSON text, the cached ids of verified self passengers, tax totals, the
 * outbound or return segment, and stop text. conversion() maps the whole object onto
 * NetFlightDescDataBean, assigning top-level fields directly and rebuilding cart lists through a
 * JSON round trip. Set user and passenger before the first getVerified_passenger call, and set
 * shoppingCartInfo before calling conversion().
 */
package com.belletra.ticket.model.response.flight

import android.text.TextUtils
import app.common.JsonUtils
import com.belletra.JsonExtensions
import com.belletra.ticket.model.HotelBean
import com.belletra.ticket.model.PreferentialInfoModel
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.model.response.ticket.NewApiNetFlightContentValueBean
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.isEmptyCollection
import com.belletra.ticket.util.isNotEmptyCollection
import java.io.Serializable
import reflect.TypeReferenceToken

class OldNetFlightDescDataBean : Serializable {

    private var id: String? = null
    @JvmField
    var companyAir: NetFlightDescAirBean? = null  //航空公司
    /**
     * Backing field for isCouponView() and setCouponView(); being private, it gets no generated
     * accessor that would clash with those methods, and conversion() copies it unchanged.
     */
    private var isCouponView: Boolean = false  //是否展开
    private var flightDesciption: String? = null//使用说明
    /**
     * Holds raw JSON text rather than a parsed object. getFlightDetailpageTip() parses it on
     * demand, setFlightDetailpageTip stores text, and conversion() copies the text, not a parsed
     * bean.
     */
    @JvmField
    var flightDetailpageTip: String? = null//口播信息
    @JvmField
    var hotel: HotelBean? = null
    /**
     * Defaults to an empty, non-null list. getVerified_passenger scans it, and conversion()
     * assigns it directly, without the JSON round trip used for the cart lists.
     */
    @JvmField
    var passenger: MutableList<CrewBean> = mutableListOf()
    /**
     * Defaults to null. getVerified_passenger rebuilds it only while it holds null.
     */
    private var verified_passengerIds: MutableList<String>? = null
    /**
     * Public string copied unchanged by conversion(); nothing else in this class reads it.
     */
    @JvmField
    var payHandle: String? = null
    @JvmField
    var recomHotel: HotelBean? = null //推介酒店
    /**
     * A Double starting at 0.0, unlike the string-typed fares inside the cart, and copied as is by
     * conversion().
     */
    @JvmField
    var roomTotalPrice: Double = 0.0 //房间总价
    /**
     * Decides whether getVerified_passenger collects anything. Replacing it through setUser after
     * that first call does not change the cached ids.
     */
    private var user: UserInfoContentBean? = null  //登陆后的用户信息
    @JvmField
    var shoppingCartInfo: ShoppingCartBean? = null
    /**
     * Not carried over by conversion(), which only copies the cart's own preferentialInfos into
     * the new cart.
     */
    private var preferentialInfos: MutableList<PreferentialInfoModel>? = null  //特惠权益信息
    private var useInterest: String? = null  //使用权益
    /**
     * productShowName and productShowTip are public strings that conversion() copies unchanged.
     */
    @JvmField
    var productShowName: String? = null //生单显示名称:productShowName
    @JvmField
    var productShowTip: String? = null //生单显示提示:productShowTip

    /**
     * Runs JsonUtils.parseObject on flightDetailpageTip at every call, so repeated calls parse
     * again. For null or malformed text, the result is whatever parseObject returns for that
     * input.
     */
    fun getFlightDetailpageTip() =
        JsonUtils.parseObject<FlyOrderDetailTipBean>(
            flightDetailpageTip, FlyOrderDetailTipBean::class.java
        )


    /** 列表为null时，重新收集已认证用户本人乘客的id */
    fun getVerified_passenger(): List<String>? {
        // The ids are collected only while the field is null. The field starts as null, so the
        // first call collects them unless a list has been stored already. Once filled, the list is
        // cached and is not rebuilt when user or passenger change later.
        if (verified_passengerIds == null) {
            // The empty list is stored before the user and passenger checks. So a first call made
            // while user is null, the user is not verified, or passenger is empty fixes the result
            // as empty for all later calls, and the method returns that list rather than null.
            verified_passengerIds = mutableListOf()
            val user = this.user ?: return verified_passengerIds
            if (!user.isUserAuth || passenger.isEmptyCollection()) {
                return verified_passengerIds
            }
            passenger.forEach {
                // Only passengers flagged isOneself are added, by id, in passenger order; several
                // such entries all contribute and equal ids are not merged. Example: passengers A
                // (self), B and C (self) with a verified user give [A.id, C.id].
                if (it.isOneself) {
                    if (this.user!!.isUserAuth) {
                        verified_passengerIds?.add(it.id)
                    }
                }
            }
        }
        return verified_passengerIds
    }

    /** 兑换近似新NetFlightDescDataBean，列表通过JSON序列化复制*/
    fun conversion(): NetFlightDescDataBean {
        // let is used so the lambda's last expression, the filled bean, becomes the return value.
        // Scalar and top-level fields are assigned straight from this instance.
        return NetFlightDescDataBean().let {
            it.id = this.id
            // companyAir, hotel, passenger, recomHotel and user are assigned as they are, with no
            // JSON round trip, unlike the cart lists further down.
            it.companyAir = this.companyAir
            it.isCouponView = this.isCouponView
            it.flightDesciption = this.flightDesciption
            it.flightDetailpageTip = this.flightDetailpageTip
            it.hotel = this.hotel
            it.passenger = this.passenger
            it.payHandle = this.payHandle
            it.recomHotel = this.recomHotel
            it.roomTotalPrice = this.roomTotalPrice
            it.useInterest = this.useInterest
            it.productShowName = this.productShowName
            it.productShowTip = this.productShowTip
            it.user = this.user
            // The target is the package-level ShoppingCartBean, a different type from the nested
            // ShoppingCartBean declared below. Nested list element types therefore cannot be
            // assigned across and are rebuilt through JSON. Every field read uses
            // shoppingCartInfo!!, so calling conversion() while shoppingCartInfo is null throws
            // NullPointerException at the first read.
            it.shoppingCartInfo = com.belletra.ticket.model.response.flight.ShoppingCartBean().apply {
                id = this@OldNetFlightDescDataBean.shoppingCartInfo!!.id
                baseFare = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getBaseFare()
                totalFare = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getTotalFare()
                currency = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getCurrency()
                airline = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getAirline()
                offerItemId = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getOfferItemId()

                // The Int totals and the PreferentialInfoModel list use types both carts share, so
                // they are assigned directly. Only lists of the cart's own nested classes go
                // through JSON.
                originTotalFare = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getOriginTotalFare()
                originBaseFare = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getOriginBaseFare()
                preferentialInfos =
                    this@OldNetFlightDescDataBean.shoppingCartInfo!!.getPreferentialInfos()
                substractTotalFare =
                    this@OldNetFlightDescDataBean.shoppingCartInfo!!.getSubstractTotalFare()
                // ?.run leaves the target null when the source list is null, and ?.let also leaves
                // it null if toJsonString returns null. Otherwise the text is parsed with an
                // anonymous TypeReferenceToken subclass that names the full generic list type for
                // the parser. Fields carry over only where both classes use the same JSON names.
                originDestinationOptions =
                    this@OldNetFlightDescDataBean.shoppingCartInfo!!.getOriginDestinationOptions()?.run {
                        JsonExtensions.toJsonString(this)?.let { json ->
                            JsonExtensions.fromJsonToken(
                                json,
                                object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.OriginDestinationOption>>() {}
                            )
                        }
                    }
                // Taxes take the same null-preserving round trip and end up as the target cart's
                // Tax elements.
                taxs = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getTaxs()?.run {
                    JsonExtensions.toJsonString(this)?.let { json ->
                        JsonExtensions.fromJsonToken(
                            json,
                            object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.Tax>>() {}
                        )
                    }
                }
                // travelerPrices is read through the public @JvmField rather than a getter, then
                // converted the same way, including each entry's own taxs list nested in the JSON.
                travelerPrices = this@OldNetFlightDescDataBean.shoppingCartInfo!!.travelerPrices?.run {
                    JsonExtensions.toJsonString(this)?.let { json ->
                        JsonExtensions.fromJsonToken(
                            json,
                            object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.TravelerPrice>>() {}
                        )
                    }
                }
                travelers = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getTravelers()?.run {
                    JsonExtensions.toJsonString(this)?.let { json ->
                        JsonExtensions.fromJsonToken(
                            json,
                            object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.Traveler>>() {}
                        )
                    }
                }
                // Items convert the same way, and each item's id list and passengerAssociations
                // travel inside the serialized JSON.
                items = this@OldNetFlightDescDataBean.shoppingCartInfo!!.getItems()?.run {
                    JsonExtensions.toJsonString(this)?.let { json ->
                        JsonExtensions.fromJsonToken(
                            json,
                            object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.Item>>() {}
                        )
                    }
                }
                // A new holder with an empty list is always created. The converted cart therefore
                // has a non-null auxiliaryOfEAir even when the source cart's is null, and the
                // source is read only through ?. below.
                auxiliaryOfEAir = com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryOfEAir().apply {
                    auxiliaryOfEAir = mutableListOf()
                    // Each source AuxiliaryBean maps to one target AuxiliaryBean whose INSURANCE
                    // is a single Item, and the source's INSURANCE list becomes that Item's
                    // offerItems. Example: a source bean with two insurance items yields one
                    // target INSURANCE holding two offerItems, in the same order.
                    this@OldNetFlightDescDataBean.shoppingCartInfo?.auxiliaryOfEAir?.auxiliaryOfEAir?.forEach {
                        val auxiliaryBean = com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean()
                        auxiliaryBean.INSURANCE = com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean.Item()
                        // offerItems is set to a fresh empty list before filling, so the result
                        // does not depend on what the target constructor puts there.
                        auxiliaryBean.INSURANCE?.offerItems = mutableListOf()
                        it.INSURANCE?.forEach {
                            val item = com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean.Item()
                            // Copies the listed fields one by one. The source item's own
                            // offerItems and ticketOfferItemId are not read here.
                            item.count = it.getCount()
                            item.isChecked = it.isChecked
                            item.owner = it.getOwner()
                            item.seller = it.getSeller()
                            item.itineraryDefs = it.getItineraryDefs()
                            item.isInternationalFlag = it.isInternationalFlag
                            item.fromOfferId = it.getFromOfferId()
                            item.offerItemId = it.offerItemId
                            item.inventory = it.getInventory()
                            item.offerItemType = it.getOfferItemType()
                            item.isContainConentingFlag = it.isContainConentingFlag
                            // fareDetails, totalPriceDetails and serviceDTOs are non-null lists on
                            // the source item, so they go straight to toJsonString without a null
                            // check and are parsed into the target's nested element types.
                            item.fareDetails =
                                JsonExtensions.fromJsonToken(
                                    JsonExtensions.toJsonString(it.fareDetails),
                                    object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean.Item.FareDetail>>() {}
                                )
                            item.totalPriceDetails =
                                JsonExtensions.fromJsonToken(
                                    JsonExtensions.toJsonString(it.getTotalPriceDetails()),
                                    object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean.Item.TotalPriceDetail>>() {}
                                )
                            item.serviceDTOs =
                                JsonExtensions.fromJsonToken(
                                    JsonExtensions.toJsonString(it.serviceDTOs),
                                    object : TypeReferenceToken<MutableList<com.belletra.ticket.model.response.flight.ShoppingCartBean.AuxiliaryBean.Item.ServiceDTO>>() {}
                                )
                            auxiliaryBean.INSURANCE?.offerItems?.add(item)
                        }
                        // Inside these lambdas, this is the target AuxiliaryOfEAir from the
                        // enclosing apply, so each converted bean is appended to the new list in
                        // source order.
                        this.auxiliaryOfEAir?.add(auxiliaryBean)
                    }
                }
            }

            // it is the filled NetFlightDescDataBean that let returns as the result of
            // conversion().
            it
        }
    }

    /**
     * Plain accessors for the private fields. They store and return values as given, with no
     * validation or copying.
     */
    fun getFlightDesciption(): String? =
        flightDesciption
    fun getId(): String? =
        id
    /**
     * Declared as a read-only List, but the object returned is the stored MutableList itself.
     */
    fun getPreferentialInfos(): List<PreferentialInfoModel>? =
        preferentialInfos
    fun getUseInterest(): String? =
        useInterest
    fun getUser(): UserInfoContentBean? =
        user
    fun isCouponView(): Boolean =
        isCouponView
    fun setCouponView(isCouponView: Boolean) {
        this.isCouponView = isCouponView
    }
    fun setFlightDesciption(flightDesciption: String?) {
        this.flightDesciption = flightDesciption
    }
    fun setFlightDetailpageTip(flightDetailpageTip: String?) {
        this.flightDetailpageTip = flightDetailpageTip
    }
    fun setId(id: String?) {
        this.id = id
    }
    fun setPreferentialInfos(preferentialInfos: MutableList<PreferentialInfoModel>?) {
        this.preferentialInfos = preferentialInfos
    }
    fun setUseInterest(useInterest: String?) {
        this.useInterest = useInterest
    }
    /**
     * Only replaces user. Ids already collected by getVerified_passenger stay cached.
     */
    fun setUser(user: UserInfoContentBean?) {
        this.user = user
    }
    /**
     * Cart data: fares are strings, while originTotalFare and substractTotalFare are Ints. The
     * helpers below read taxs, travelerPrices and originDestinationOptions, and conversion() reads
     * every field through the getters.
     */
    class ShoppingCartBean : Serializable {
        private var currency: String? = null
        private var airline: String? = null  //航空公司编号
        private var baseFare: String? = null //机票价
        private var totalFare: String? = null //总消费
        @JvmField
        var id: String? = null
        private var offerItemId: String? = null

        /**
         * An Int here, while TravelerPrice.originTotalFare is a String, so cart and per-traveler
         * totals need different handling.
         */
        private var originTotalFare: Int = 0 //原总票价
        private var originBaseFare: String? = null //原始基础费
        private var preferentialInfos: MutableList<PreferentialInfoModel>? = null //特惠权益信息
        /**
         * Also an Int that defaults to 0, so a cart without this value reads as 0.
         */
        private var substractTotalFare: Int = 0  //抵扣金额

        /**
         * getFlightSegment treats index 0 as the outbound option and index 1 as the return option.
         */
        private var originDestinationOptions: MutableList<OriginDestinationOption>? = null
        private var taxs: MutableList<Tax>? = null
        @JvmField
        var travelerPrices: MutableList<TravelerPrice>? = null
        private var travelers: MutableList<Traveler>? = null
        private var items: MutableList<Item>? = null

        /**
         * Public holder for insurance groups. conversion() walks it through ?., so a null value
         * there yields an empty list in the target.
         */
        @JvmField
        var auxiliaryOfEAir: AuxiliaryOfEAir? = null


        /**
         * Picks the option for the direction, then that option's first segment, returning null
         * whenever a needed list is null or too short. Example: with one option, false gives
         * option 0's first segment and true gives null; with two options where the second has no
         * segments, true also gives null.
         */
        fun getFlightSegment(isReturnFlight: Boolean): FlightSegment? {
            var flightSegment : FlightSegment? = null
            if (originDestinationOptions.isNotEmptyCollection()){
                flightSegment = if (isReturnFlight) {
                    // The size check comes before the index 1 read, so a one-way cart returns null
                    // instead of throwing IndexOutOfBoundsException.
                    if (originDestinationOptions!!.size >= 2) {
                        val originDestinationOption = originDestinationOptions!![1]
                        if (originDestinationOption.getFlightSegments().isNotEmptyCollection() == true) {
                            originDestinationOption.getFlightSegments()!![0]
                        } else null
                    } else null
                } else {
                    // Relies on the outer isNotEmptyCollection check to have found at least one
                    // option.
                    val originDestinationOption = originDestinationOptions!![0]
                    if (originDestinationOption.getFlightSegments().isNotEmptyCollection() == true) {
                        originDestinationOption.getFlightSegments()!![0]
                    } else null
                }
            }
            return flightSegment
        }

        /**
         * Folds every cart-level tax amount into a running string total with
         * NumberUtils.sumNumbers, starting from "0". Example: amounts "50", "" and "30" are added
         * as "50", then "0", then "30"; the exact text of the result is whatever sumNumbers
         * returns.
         */
        fun getTotalTaxAmount(): String {
            // A null or empty taxs list returns "0" without calling sumNumbers.
            if (taxs.isEmptyCollection()) return "0"
            // The local taxs shadows the field, so the list is reached as this.taxs below.
            var taxs = "0"
            this.taxs!!.forEach {
                // TextUtils.isEmpty is true for both null and "", so both count as "0". The
                // trailing ?: only narrows the type for the compiler.
                taxs = NumberUtils.sumNumbers(
                    0,
                    taxs,
                    if (TextUtils.isEmpty(it.amount)) "0" else it.amount ?: "0"
                )
            }
            return taxs
        }

        /**
         * Sums only the taxs of the first TravelerPrice matching the type, in the same way as
         * getTotalTaxAmount. No match or no taxes gives "0". The result can differ from
         * getTotalTaxAmount, which reads the cart-wide taxs list.
         */
        fun getTotalTaxAmountByTravelerType(travelerType: String): String {
            val value = getTravelerPriceByTravelerType(travelerType) ?: return "0"
            if (value.taxs.isEmptyCollection()) return "0"
            var taxs = "0"
            value.taxs!!.forEach {
                taxs = NumberUtils.sumNumbers(
                    0,
                    taxs,
                    if (TextUtils.isEmpty(it.amount)) "0" else it.amount ?: "0"
                )
            }
            return taxs
        }

        /**
         * Matches by string equality, so an entry with a null travelerType never matches and a
         * later entry with a repeated type is never returned. A null or empty travelerPrices gives
         * null.
         */
        fun getTravelerPriceByTravelerType(travelerType: String): TravelerPrice? {
            if (travelerPrices.isEmptyCollection()) return null
            // forEach is inline, so the return inside it leaves the whole function at the first
            // match.
            this.travelerPrices!!.forEach {
                if (travelerType == it.travelerType) return it
            }
            return null
        }

        /**
         * One insurance group. INSURANCE defaults to an empty list but may be set to null, and
         * conversion() reads it through ?., so a null list contributes no items.
         */
        class AuxiliaryBean : Serializable {
            var INSURANCE: MutableList<Item>? = mutableListOf()

            /**
             * Serves both as a single insurance offer and, through offerItems, as a container of
             * further Items. conversion() builds the target side in that nested form.
             */
            class Item : Serializable {
                var isChecked: Boolean = false
                private var count: Int = 0

                private var fromOfferId: String? = null
                private var inventory: Int? = null
                var isInternationalFlag: Boolean = false
                @JvmField
                var offerItemId: String? = null
                private var offerItemType: String? = null
                private var owner: String? = null
                private var seller: String? = null
                // Defaults to an empty list. conversion() passes the source list to the target
                // item by assignment, not through JSON.
                private var itineraryDefs: MutableList<String> = mutableListOf()

                var isContainConentingFlag: Boolean = false  //是否包含可变更退票标识

                // offerItems and ticketOfferItemId default to non-null values, an empty list and
                // an empty string.
                var offerItems: MutableList<Item> = mutableListOf()
                var ticketOfferItemId: String = ""

                // fareDetails, totalPriceDetails and serviceDTOs default to empty lists, so they
                // serialize as empty arrays rather than null when conversion() copies them.
                @JvmField
                var fareDetails: MutableList<FareDetail> = mutableListOf()
                private var totalPriceDetails: MutableList<TotalPriceDetail> = mutableListOf()

                @JvmField
                var serviceDTOs: MutableList<ServiceDTO> = mutableListOf()
                class TotalPriceDetail : Serializable {
                    private var totalAmount: Amount? = null

                    // The element type is Any, so its contents are whatever the JSON parser
                    // produces for each entry.
                    private var taxes: MutableList<Any> = mutableListOf()
                    fun getTaxes(): MutableList<Any> {
                        return taxes
                    }

                    fun getTotalAmount(): Amount? {
                        return totalAmount
                    }

                    fun setTaxes(taxes: MutableList<Any>) {
                        this.taxes = taxes
                    }

                    fun setTotalAmount(totalAmount: Amount?) {
                        this.totalAmount = totalAmount
                    }

                }


                // A price value. amount is a nullable Float public field, while code and currency
                // stay private behind accessors.
                class Amount : Serializable {
                    private var code: String? = null
                    @JvmField
                    var amount: Float? = null
                    private var currency: String? = null
                    fun getCode(): String? {
                        return code
                    }

                    fun getCurrency(): String? {
                        return currency
                    }

                    fun setCode(code: String?) {
                        this.code = code
                    }

                    fun setCurrency(currency: String?) {
                        this.currency = currency
                    }

                }


                // Holds a fare type, the ids of services it refers to in serviceRefs, and its list
                // of Amount values.
                class FareDetail : Serializable {
                    private var fareType: String? = null

                    var serviceRefs: MutableList<String> = mutableListOf()

                    @JvmField
                    var fares: MutableList<Amount> = mutableListOf()

                    fun getFareType(): String? {
                        return fareType
                    }

                    fun setFareType(fareType: String?) {
                        this.fareType = fareType
                    }
                }


                // A service entry carrying booking limits, origin-destination definitions and the
                // insurance products in insurances. Every list defaults to empty.
                class ServiceDTO : Serializable {
                    private var bookLimitInfos: MutableList<BookLimitInfo> = mutableListOf()

                    private var orgDstDefs: MutableList<String> = mutableListOf()

                    private var seller: String? = null
                    private var serviceID: String? = null
                    private var serviceType: String? = null
                    private var supplier: String? = null

                    @JvmField
                    var insurances: MutableList<Insurance> = mutableListOf()


                    fun getBookLimitInfos(): MutableList<BookLimitInfo> {
                        return bookLimitInfos
                    }

                    fun getOrgDstDefs(): MutableList<String> {
                        return orgDstDefs
                    }

                    fun getSeller(): String? {
                        return seller
                    }

                    fun getServiceID(): String? {
                        return serviceID
                    }

                    fun getServiceType(): String? {
                        return serviceType
                    }

                    fun getSupplier(): String? {
                        return supplier
                    }

                    fun setBookLimitInfos(bookLimitInfos: MutableList<BookLimitInfo>) {
                        this.bookLimitInfos = bookLimitInfos
                    }

                    fun setOrgDstDefs(orgDstDefs: MutableList<String>) {
                        this.orgDstDefs = orgDstDefs
                    }

                    fun setSeller(seller: String?) {
                        this.seller = seller
                    }

                    fun setServiceID(serviceID: String?) {
                        this.serviceID = serviceID
                    }

                    fun setServiceType(serviceType: String?) {
                        this.serviceType = serviceType
                    }

                    fun setSupplier(supplier: String?) {
                        this.supplier = supplier
                    }

                    /** 销售渠道限制*/
                    class BookLimitInfo : Serializable {
                        /**
                         * Start and end dates are kept as raw strings; nothing in this class
                         * parses or compares them.
                         */
                        private var bookLimitType: String? = null
                        private var endDate: String? = null
                        private var limitMethod: String? = null
                        private var startDate: String? = null
                        private var supplier: String? = null
                        fun getBookLimitType(): String? {
                            return bookLimitType
                        }

                        fun getEndDate(): String? {
                            return endDate
                        }

                        fun getLimitMethod(): String? {
                            return limitMethod
                        }

                        fun getStartDate(): String? {
                            return startDate
                        }

                        fun getSupplier(): String? {
                            return supplier
                        }

                        fun setBookLimitType(bookLimitType: String?) {
                            this.bookLimitType = bookLimitType
                        }

                        fun setEndDate(endDate: String?) {
                            this.endDate = endDate
                        }

                        fun setLimitMethod(limitMethod: String?) {
                            this.limitMethod = limitMethod
                        }

                        fun setStartDate(startDate: String?) {
                            this.startDate = startDate
                        }

                        fun setSupplier(supplier: String?) {
                            this.supplier = supplier
                        }

                    }


                    /**
                     * Every field is a nullable string. productId and productName are public
                     * fields, and the rest are behind accessors.
                     */
                    class Insurance : Serializable {
                        private var companyCode: String? = null
                        private var companyName: String? = null
                        private var gid: String? = null
                        private var helpUrl: String? = null
                        private var orgProductId: String? = null
                        private var productCode: String? = null
                        private var productDesc: String? = null
                        @JvmField
                        var productId: String? = null
                        @JvmField
                        var productName: String? = null
                        private var productRef: String? = null
                        private var protocolId: String? = null
                        private var refundable: String? = null
                        private var repay: String? = null

                        fun getCompanyCode(): String? {
                            return companyCode
                        }

                        fun getCompanyName(): String? {
                            return companyName
                        }

                        fun getGid(): String? {
                            return gid
                        }

                        fun getHelpUrl(): String? {
                            return helpUrl
                        }

                        fun getOrgProductId(): String? {
                            return orgProductId
                        }

                        fun getProductCode(): String? {
                            return productCode
                        }

                        fun getProductDesc(): String? {
                            return productDesc
                        }

                        fun getProductRef(): String? {
                            return productRef
                        }

                        fun getProtocolId(): String? {
                            return protocolId
                        }

                        fun getRefundable(): String? {
                            return refundable
                        }

                        fun getRepay(): String? {
                            return repay
                        }

                        fun setCompanyCode(companyCode: String?) {
                            this.companyCode = companyCode
                        }

                        fun setCompanyName(companyName: String?) {
                            this.companyName = companyName
                        }

                        fun setGid(gid: String?) {
                            this.gid = gid
                        }

                        fun setHelpUrl(helpUrl: String?) {
                            this.helpUrl = helpUrl
                        }

                        fun setOrgProductId(orgProductId: String?) {
                            this.orgProductId = orgProductId
                        }

                        fun setProductCode(productCode: String?) {
                            this.productCode = productCode
                        }

                        fun setProductDesc(productDesc: String?) {
                            this.productDesc = productDesc
                        }

                        fun setProductRef(productRef: String?) {
                            this.productRef = productRef
                        }

                        fun setProtocolId(protocolId: String?) {
                            this.protocolId = protocolId
                        }

                        fun setRefundable(refundable: String?) {
                            this.refundable = refundable
                        }

                        fun setRepay(repay: String?) {
                            this.repay = repay
                        }

                    }
                }

                // conversion() reads each source insurance item through these accessors. They
                // return the stored values and lists themselves.
                fun getCount(): Int {
                    return count
                }

                fun getTotalPriceDetails(): MutableList<TotalPriceDetail> {
                    return totalPriceDetails
                }

                fun getFromOfferId(): String? {
                    return fromOfferId
                }

                fun getInventory(): Int? {
                    return inventory
                }

                fun getItineraryDefs(): MutableList<String> {
                    return itineraryDefs
                }

                fun getOfferItemType(): String? {
                    return offerItemType
                }

                fun getOwner(): String? {
                    return owner
                }

                fun getSeller(): String? {
                    return seller
                }

                fun setCount(count: Int) {
                    this.count = count
                }

                fun setTotalPriceDetails(totalPriceDetails: MutableList<TotalPriceDetail>) {
                    this.totalPriceDetails = totalPriceDetails
                }

                fun setFromOfferId(fromOfferId: String?) {
                    this.fromOfferId = fromOfferId
                }

                fun setInventory(inventory: Int?) {
                    this.inventory = inventory
                }

                fun setItineraryDefs(itineraryDefs: MutableList<String>) {
                    this.itineraryDefs = itineraryDefs
                }

                fun setOfferItemType(offerItemType: String?) {
                    this.offerItemType = offerItemType
                }

                fun setOwner(owner: String?) {
                    this.owner = owner
                }

                fun setSeller(seller: String?) {
                    this.seller = seller
                }
            }
        }

        /**
         * Wrapper whose single public list holds the insurance groups. It is null until set.
         */
        class AuxiliaryOfEAir : Serializable {
            @JvmField
            var auxiliaryOfEAir: MutableList<AuxiliaryBean>? = null
        }

        /**
         * One travel direction. getFlightSegment reads only the first entry of flightSegments.
         */
        class OriginDestinationOption : Serializable {
            private var flightSegments: MutableList<FlightSegment>? = null
            fun getFlightSegments(): MutableList<FlightSegment>? {
                return flightSegments
            }

            fun setFlightSegments(flightSegments: MutableList<FlightSegment>?) {
                this.flightSegments = flightSegments
            }

        }

        /**
         * One flight leg, mostly string display fields. The terminal getters, setAircraftName and
         * buildStopAirportInfo adjust values as they are read or written.
         */
        class FlightSegment : Serializable {
            @JvmField
            var aircraftCode: String? = null
            private var aircraftName: String? = null
            private var arrivalAirportCode: String? = null
            @JvmField
            var arrivalAirportName: String? = null
            @JvmField
            var arrivalCityName: String? = null
            private var arrivalDate: String? = null
            private var arrivalGate: String? = null
            private var arrivalTerminal: String? = null
            @JvmField
            var arrivalTime: String? = null
            @JvmField
            var baggageAllowance: String? = null
            private var beginDateWeek: String? = null
            private var bookingClass: String? = null
            private var cabinClass: String? = null
            private var departureAirportCode: String? = null
            @JvmField
            var departureAirportName: String? = null
            @JvmField
            var departureCityName: String? = null
            @JvmField
            var departureDate: String? = null
            private var departureGate: String? = null
            private var departureTerminal: String? = null
            @JvmField
            var departureTime: String? = null
            @JvmField
            var durationTime: String? = null
            private var fareFamilyCode: String? = null
            private var fareFamilyName: String? = null
            @JvmField
            var flightNumber: String? = null
            private var id: String? = null
            @JvmField
            var interestTitle: String? = null //权益标题

            var isAccrossDayFlag: Boolean = false  //是否跨天
            @JvmField
            var marketingAirlineCode: String? = null //航空公司
            private var marketingAirlineName: String? = null
            @JvmField
            var mealService: String? = null //餐食情况
            @JvmField
            var mealServiceTip: String? = null //餐食提示
            @JvmField
            var operatingAirlineCode: String? = null
            @JvmField
            var operatingAirlineName: String? = null
            private var originDestinationId: String? = null
            /**
             * buildStopAirportInfo reads this only when stops is null or empty, and uses only the
             * first entry.
             */
            private var stopCitys: MutableList<String>? = null
            /**
             * Gates all stop text: at zero or below, buildStopAirportInfo returns an empty string
             * whatever the lists hold.
             */
            private var stopQuantity: Int = 0
            /**
             * Defaults to an empty, non-null ArrayList, though setStops may store null.
             */
            private var stops: ArrayList<NewApiNetFlightContentValueBean.DataModel.OfferModel.OfferItemUnionInfoListModel.StopModel>? =
                ArrayList()


            fun getBeginDateWeek(): String? {
                return beginDateWeek
            }

            fun setBeginDateWeek(beginDateWeek: String?) {
                this.beginDateWeek = beginDateWeek
            }

            fun getBookingClass(): String? {
                return bookingClass
            }

            fun setBookingClass(bookingClass: String?) {
                this.bookingClass = bookingClass
            }

            fun getCabinClass(): String? {
                return cabinClass
            }

            fun setCabinClass(cabinClass: String?) {
                this.cabinClass = cabinClass
            }

            fun getDepartureAirportCode(): String? {
                return departureAirportCode
            }

            fun setDepartureAirportCode(departureAirportCode: String?) {
                this.departureAirportCode = departureAirportCode
            }

            fun getDepartureGate(): String? {
                return departureGate
            }

            fun setDepartureGate(departureGate: String?) {
                this.departureGate = departureGate
            }

            /**
             * Removes every "-" and turns null into an empty string, so callers always get a
             * string. Example: "T-2" gives "T2".
             */
            fun getDepartureTerminal() =
                departureTerminal?.replace(Regex("-"),"")?:""

            fun setDepartureTerminal(departureTerminal: String?) {
                this.departureTerminal = departureTerminal
            }

            fun getFareFamilyCode(): String? {
                return fareFamilyCode
            }

            fun setFareFamilyCode(fareFamilyCode: String?) {
                this.fareFamilyCode = fareFamilyCode
            }

            fun getFareFamilyName(): String? {
                return fareFamilyName
            }

            fun setFareFamilyName(fareFamilyName: String?) {
                this.fareFamilyName = fareFamilyName
            }

            fun getId(): String? {
                return id
            }

            fun setId(id: String?) {
                this.id = id
            }

            fun getMarketingAirlineName(): String? {
                return marketingAirlineName
            }

            fun setMarketingAirlineName(marketingAirlineName: String?) {
                this.marketingAirlineName = marketingAirlineName
            }

            fun getOriginDestinationId(): String? {
                return originDestinationId
            }

            fun setOriginDestinationId(originDestinationId: String?) {
                this.originDestinationId = originDestinationId
            }

            fun getArrivalGate(): String? {
                return arrivalGate
            }

            fun setArrivalGate(arrivalGate: String?) {
                this.arrivalGate = arrivalGate
            }

            /**
             * Same handling as the departure terminal: every "-" is removed and null becomes "".
             */
            fun getArrivalTerminal() =
                arrivalTerminal?.replace(Regex("-"),"")?:""

            fun setArrivalTerminal(arrivalTerminal: String?) {
                this.arrivalTerminal = arrivalTerminal
            }

            fun getStopCitys(): MutableList<String>? {
                return stopCitys
            }

            fun setStopCitys(stopCitys: MutableList<String>?) {
                this.stopCitys = stopCitys
            }

            fun getStopQuantity(): Int {
                return stopQuantity
            }

            fun setStopQuantity(stopQuantity: Int) {
                this.stopQuantity = stopQuantity
            }


            fun getStops(): ArrayList<NewApiNetFlightContentValueBean.DataModel.OfferModel.OfferItemUnionInfoListModel.StopModel>? {
                return stops
            }

            fun setStops(stops: ArrayList<NewApiNetFlightContentValueBean.DataModel.OfferModel.OfferItemUnionInfoListModel.StopModel>?) {
                this.stops = stops
            }

            fun getArrivalAirportCode() = arrivalAirportCode
            fun setArrivalAirportCode(value: String?) {
                arrivalAirportCode = value
            }

            /**
             * Returns the stored value, which stays null until setAircraftName is first called.
             */
            fun getAircraftName() = aircraftName
            fun setAircraftName(value: String?) {
                // A null or empty value is replaced by a fixed placeholder label, so the field is
                // non-empty after any call to this setter.
                aircraftName = if(value.isNullOrEmpty())"机型"else value
            }

            fun getArrivalDate() = arrivalDate
            fun setArrivalDate(value: String?) {
                arrivalDate = value
            }

            /** 获取经停信息*/
            fun buildStopAirportInfo(): String {
                // First choice: with a positive stopQuantity and at least one stop, the airport
                // names are joined with a separator and prefixed with a fixed label. Example:
                // stops A and B give that label followed by A, the separator and B. A null
                // airPortName appears as the text null.
                if (stopQuantity > 0 && stops != null && stops!!.size>0){
                    // Counts the stops already appended and is compared before it is incremented,
                    // so only the last stop goes without a trailing separator.
                    var index = 0
                    val tempStop = StringBuilder()
                    stops?.forEach {
                        tempStop.append(
                            if (index++ == stops!!.size-1) it.airPortName
                            else "${it.airPortName}、"
                        )
                    }
                    return "经停：${tempStop}"
                }

                // Fallback when stops yields nothing: with a positive stopQuantity and a first
                // stopCitys entry, the method returns the third part of that entry if there is
                // one. A positive stopQuantity with neither list usable gives the bare label, and
                // zero or below gives "".
                return if (stopQuantity > 0 && stopCitys!=null && stopCitys!!.size>0) {
                    // 第三段为经停城市名
                    val arrayStr = stopCitys!![0].split(Regex("_")).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (arrayStr.size == 3) arrayStr[2] else "经停"
                } else if (stopQuantity <= 0) "" else "经停"
            }

        }

        /**
         * A price item with string fares, an id list and passenger associations. conversion()
         * copies the whole structure through JSON.
         */
        class Item : Serializable {
            private var baseFare: String? = null
            private var code: String? = null
            private var currency: String? = null
            private var id: MutableList<String>? = null
            private var name: String? = null
            private var passengerAssociations: MutableList<PassengerAssociation>? = null
            private var totalFare: String? = null  //该项所有总费用
            private var type: String? = null
            fun getBaseFare(): String? {
                return baseFare
            }

            fun getCode(): String? {
                return code
            }

            fun getCurrency(): String? {
                return currency
            }

            fun getId(): MutableList<String>? {
                return id
            }

            fun getName(): String? {
                return name
            }

            fun getPassengerAssociations(): MutableList<PassengerAssociation>? {
                return passengerAssociations
            }

            fun getTotalFare(): String? {
                return totalFare
            }

            fun getType(): String? {
                return type
            }

            fun setBaseFare(baseFare: String?) {
                this.baseFare = baseFare
            }

            fun setCode(code: String?) {
                this.code = code
            }

            fun setCurrency(currency: String?) {
                this.currency = currency
            }

            fun setId(id: MutableList<String>?) {
                this.id = id
            }

            fun setName(name: String?) {
                this.name = name
            }

            fun setPassengerAssociations(passengerAssociations: MutableList<PassengerAssociation>?) {
                this.passengerAssociations = passengerAssociations
            }

            fun setTotalFare(totalFare: String?) {
                this.totalFare = totalFare
            }

            fun setType(type: String?) {
                this.type = type
            }

            /**
             * Links an Item to a passenger by passengerReference and passengerTypeCode. Both are
             * free strings that are never checked here.
             */
            class PassengerAssociation : Serializable {
                private var passengerReference: String? = null
                private var passengerTypeCode: String? = null
                fun getPassengerReference(): String? {
                    return passengerReference
                }

                fun getPassengerTypeCode(): String? {
                    return passengerTypeCode
                }

                fun setPassengerReference(passengerReference: String?) {
                    this.passengerReference = passengerReference
                }

                fun setPassengerTypeCode(passengerTypeCode: String?) {
                    this.passengerTypeCode = passengerTypeCode
                }

            }
        }

        fun getAirline(): String? {
            return airline
        }

        fun getBaseFare(): String? {
            return baseFare
        }

        fun getCurrency(): String? {
            return currency
        }


        fun getItems(): MutableList<Item>? {
            return items
        }

        fun getOfferItemId(): String? {
            return offerItemId
        }

        fun getOriginBaseFare(): String? {
            return originBaseFare
        }

        fun getOriginDestinationOptions(): MutableList<OriginDestinationOption>? {
            return originDestinationOptions
        }

        /**
         * Both Int getters return 0 when the value was never set, since that is the declared
         * default.
         */
        fun getOriginTotalFare(): Int {
            return originTotalFare
        }

        fun getPreferentialInfos(): MutableList<PreferentialInfoModel>? {
            return preferentialInfos
        }

        fun getSubstractTotalFare(): Int {
            return substractTotalFare
        }

        /**
         * Returns the stored list itself; getTotalTaxAmount reads the same field.
         */
        fun getTaxs(): MutableList<Tax>? {
            return taxs
        }

        fun getTotalFare(): String? {
            return totalFare
        }

        fun getTravelers(): MutableList<Traveler>? {
            return travelers
        }

        fun setAirline(airline: String?) {
            this.airline = airline
        }

        fun setBaseFare(baseFare: String?) {
            this.baseFare = baseFare
        }

        fun setCurrency(currency: String?) {
            this.currency = currency
        }


        fun setItems(items: MutableList<Item>?) {
            this.items = items
        }

        fun setOfferItemId(offerItemId: String?) {
            this.offerItemId = offerItemId
        }

        fun setOriginBaseFare(originBaseFare: String?) {
            this.originBaseFare = originBaseFare
        }

        fun setOriginDestinationOptions(originDestinationOptions: MutableList<OriginDestinationOption>?) {
            this.originDestinationOptions = originDestinationOptions
        }

        fun setOriginTotalFare(originTotalFare: Int) {
            this.originTotalFare = originTotalFare
        }

        fun setPreferentialInfos(preferentialInfos: MutableList<PreferentialInfoModel>?) {
            this.preferentialInfos = preferentialInfos
        }

        fun setSubstractTotalFare(substractTotalFare: Int) {
            this.substractTotalFare = substractTotalFare
        }

        fun setTaxs(taxs: MutableList<Tax>?) {
            this.taxs = taxs
        }

        fun setTotalFare(totalFare: String?) {
            this.totalFare = totalFare
        }

        fun setTravelers(travelers: MutableList<Traveler>?) {
            this.travelers = travelers
        }

        /**
         * amount stays a string so the tax-total methods can pass it to NumberUtils.sumNumbers,
         * which counts null or empty as "0". amount and name are public fields.
         */
        class Tax : Serializable {
            private var code: String? = null
            private var currency: String? = null
            private var description: String? = null
            @JvmField
            var amount: String? = null
            @JvmField
            var name: String? = null
            fun getCode(): String? {
                return code
            }

            fun getCurrency(): String? {
                return currency
            }

            fun getDescription(): String? {
                return description
            }

            fun setCode(code: String?) {
                this.code = code
            }

            fun setCurrency(currency: String?) {
                this.currency = currency
            }

            fun setDescription(description: String?) {
                this.description = description
            }
        }

        /**
         * Identity document and contact fields, all nullable strings held as given. conversion()
         * copies the travelers list through JSON.
         */
        class Traveler : Serializable {
            private var countryCode: String? = null
            private var dateOfBirth: String? = null
            private var email: String? = null
            private var firstName: String? = null
            private var gender: String? = null
            private var id: String? = null
            private var idNo: String? = null
            private var idNoCountryCode: String? = null
            private var idNoEffectiveDate: String? = null
            private var idNoExpiryDate: String? = null
            private var idNoType: String? = null
            private var lastName: String? = null
            private var mobile: String? = null
            private var phone: String? = null
            private var type: String? = null

            fun getCountryCode(): String? {
                return countryCode
            }

            fun getDateOfBirth(): String? {
                return dateOfBirth
            }

            fun getEmail(): String? {
                return email
            }

            fun getFirstName(): String? {
                return firstName
            }

            fun getGender(): String? {
                return gender
            }

            fun getId(): String? {
                return id
            }

            fun getIdNo(): String? {
                return idNo
            }

            fun getIdNoCountryCode(): String? {
                return idNoCountryCode
            }

            fun getIdNoEffectiveDate(): String? {
                return idNoEffectiveDate
            }

            fun getIdNoExpiryDate(): String? {
                return idNoExpiryDate
            }

            fun getIdNoType(): String? {
                return idNoType
            }

            fun getLastName(): String? {
                return lastName
            }

            fun getMobile(): String? {
                return mobile
            }

            fun getPhone(): String? {
                return phone
            }

            fun getType(): String? {
                return type
            }

            fun setCountryCode(countryCode: String?) {
                this.countryCode = countryCode
            }

            fun setDateOfBirth(dateOfBirth: String?) {
                this.dateOfBirth = dateOfBirth
            }

            fun setEmail(email: String?) {
                this.email = email
            }

            fun setFirstName(firstName: String?) {
                this.firstName = firstName
            }

            fun setGender(gender: String?) {
                this.gender = gender
            }

            fun setId(id: String?) {
                this.id = id
            }

            fun setIdNo(idNo: String?) {
                this.idNo = idNo
            }

            fun setIdNoCountryCode(idNoCountryCode: String?) {
                this.idNoCountryCode = idNoCountryCode
            }

            fun setIdNoEffectiveDate(idNoEffectiveDate: String?) {
                this.idNoEffectiveDate = idNoEffectiveDate
            }

            fun setIdNoExpiryDate(idNoExpiryDate: String?) {
                this.idNoExpiryDate = idNoExpiryDate
            }

            fun setIdNoType(idNoType: String?) {
                this.idNoType = idNoType
            }

            fun setLastName(lastName: String?) {
                this.lastName = lastName
            }

            fun setMobile(mobile: String?) {
                this.mobile = mobile
            }

            fun setPhone(phone: String?) {
                this.phone = phone
            }

            fun setType(type: String?) {
                this.type = type
            }

        }

        /**
         * Prices for one traveler type. travelerType is the key that
         * getTravelerPriceByTravelerType matches, and taxs is the list summed by
         * getTotalTaxAmountByTravelerType.
         */
        class TravelerPrice : Serializable {
            private var baseFareCurrency: String? = null
            /**
             * A String here, while the cart-level originTotalFare is an Int.
             */
            private var originTotalFare: String? = null
            /**
             * Defaults to 0 when the value is absent.
             */
            private var quantity: Int = 0
            @JvmField
            var baseFare: String? = null
            @JvmField
            var originBaseFare: String? = null
            private var totalFare: String? = null
            private var totalFareCurrency: String? = null
            @JvmField
            var travelerType: String? = null
            @JvmField
            var taxs: MutableList<Tax>? = null
            fun getBaseFareCurrency(): String? {
                return baseFareCurrency
            }

            fun getOriginTotalFare(): String? {
                return originTotalFare
            }

            fun getQuantity(): Int {
                return quantity
            }

            fun getTotalFare(): String? {
                return totalFare
            }

            fun getTotalFareCurrency(): String? {
                return totalFareCurrency
            }

            fun setBaseFareCurrency(baseFareCurrency: String?) {
                this.baseFareCurrency = baseFareCurrency
            }

            fun setOriginTotalFare(originTotalFare: String?) {
                this.originTotalFare = originTotalFare
            }

            fun setQuantity(quantity: Int) {
                this.quantity = quantity
            }

            fun setTotalFare(totalFare: String?) {
                this.totalFare = totalFare
            }

            fun setTotalFareCurrency(totalFareCurrency: String?) {
                this.totalFareCurrency = totalFareCurrency
            }
        }

    }
}
