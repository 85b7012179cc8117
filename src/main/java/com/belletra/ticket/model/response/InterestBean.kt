package com.belletra.ticket.model.response

import p6.c_2

/**
 * Every property has a default, so an instance can exist before any field is set. The list fields
 * start as null rather than empty, so readers must handle null.
 */
class InterestBean() {

    @c_2("idNo")
    var idNo: String? = null

    @c_2("interestList")
    var interestList: List<InterestListModel>? = null

    @c_2("authStatus")
    var isAuthStatus: Boolean = false

    @c_2("hasInterestUser")
    var isHasInterestUser: Boolean = false

    @c_2("hasInterestUser2")
    var isHasInterestUser2: Boolean = false

    @c_2("promoteInterestList")
    var promoteInterestList: List<PromoteInterestListModel>? = null

    class InterestListModel() {
        @c_2("code")
        var code: String? =  null

        @c_2("des")
        var des: String? = null

        /**
         * id is a non-null Int defaulting to 0, so an unset id reads as 0, not null.
         */
        @c_2("id")
        var id: Int = 0

        @c_2("name")
        var name: String? = null

        @c_2("picUrl")
        var picUrl: String? = null

        @c_2("resume")
        var resume: String? = null

        @c_2("title")
        var title: String? = null
    }


    class PromoteInterestListModel() {
        @c_2("code")
        var code: String? = null

        @c_2("des")
        var des: String? = null

        @c_2("id")
        var id: Int = 0

        /**
         * The element type here is PromoteInterestListModel.InterestListModel, not the top-level
         * InterestBean.InterestListModel, because the nested declaration shadows the outer one.
         */
        @c_2("interestList")
        var interestList: List<InterestListModel>? = null

        @c_2("isKill")
        var isKill: String? = null

        @c_2("killTime")
        var killTime: Int = 0

        @c_2("name")
        var name: String? = null

        @c_2("picUrl")
        var picUrl: String? = null

        @c_2("preDate")
        var preDate: Long = 0

        @c_2("purchasePrice")
        var purchasePrice: Double = 0.toDouble()

        @c_2("resume")
        var resume: String? = null

        @c_2("saleDateEnd")
        var saleDateEnd: Long = 0

        @c_2("saleDateStart")
        var saleDateStart: Long = 0

        @c_2("salePrice")
        var salePrice: Double = 0.toDouble()

        @c_2("validityDay")
        var validityDay: String? = null

        @c_2("validityPeriod")
        var validityPeriod: Int = 0

        @c_2("validityType")
        var validityType: String? = null

        /**
         * Shares its simple name with InterestBean.InterestListModel but adds product, type and
         * frequency fields. The two types are not interchangeable.
         */
        class InterestListModel() {

            @c_2("code")
            var code: String? = null

            @c_2("des")
            var des: String? = null

            @c_2("id")
            var id: Int = 0

            @c_2("interestProductId")
            var interestProductId: Int = 0

            @c_2("interestTypeId")
            var interestTypeId: Int = 0

            @c_2("isLimitFrequency")
            var isLimitFrequency: String? = null

            @c_2("maxFrequency")
            var maxFrequency: Int = 0

            @c_2("name")
            var name: String? = null

            @c_2("picUrl")
            var picUrl: String? = null

            @c_2("resume")
            var resume: String? = null

            @c_2("title")
            var title: String? = null
        }
    }
}
