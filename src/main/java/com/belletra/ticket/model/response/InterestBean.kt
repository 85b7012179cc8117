/*
 * Gson binds a JSON response to these classes, with each @SerializedName giving the JSON key for
 * its property. The top level holds two lists: interestList uses the outer InterestListModel, and
 * promoteInterestList uses PromoteInterestListModel, which has its own nested InterestListModel
 * with extra fields. Every class has a no-arg constructor, so keys missing from the JSON keep the
 * initial values: null for strings and lists, 0 for numbers, false for Booleans.
 */
package com.belletra.ticket.model.response

import com.google.gson.annotations.SerializedName

class InterestBean() {

    @SerializedName("idNo")
    var idNo: String? = null

    @SerializedName("interestList")
    var interestList: List<InterestListModel>? = null

    /**
     * The annotation reads key authStatus into the property isAuthStatus, so the is prefix never
     * appears in the JSON key; the two flags below follow the same pattern.
     */
    @SerializedName("authStatus")
    var isAuthStatus: Boolean = false

    @SerializedName("hasInterestUser")
    var isHasInterestUser: Boolean = false

    @SerializedName("hasInterestUser2")
    var isHasInterestUser2: Boolean = false

    /**
     * Stays null rather than empty when the key is absent, so callers must null-check before
     * iterating.
     */
    @SerializedName("promoteInterestList")
    var promoteInterestList: List<PromoteInterestListModel>? = null

    /**
     * Element type of the top-level interestList only.
     */
    class InterestListModel() {
        @SerializedName("code")
        var code: String? =  null

        @SerializedName("des")
        var des: String? = null

        @SerializedName("id")
        var id: Int = 0

        @SerializedName("name")
        var name: String? = null

        @SerializedName("picUrl")
        var picUrl: String? = null

        @SerializedName("resume")
        var resume: String? = null

        @SerializedName("title")
        var title: String? = null
    }


    class PromoteInterestListModel() {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("des")
        var des: String? = null

        @SerializedName("id")
        var id: Int = 0

        /**
         * Within this class the name resolves to the nested InterestListModel declared below, not
         * to the outer class of the same name.
         */
        @SerializedName("interestList")
        var interestList: List<InterestListModel>? = null

        /**
         * Read as a String, unlike the Boolean flags on the outer class, so the key's text is kept
         * as is.
         */
        @SerializedName("isKill")
        var isKill: String? = null

        @SerializedName("killTime")
        var killTime: Int = 0

        @SerializedName("name")
        var name: String? = null

        @SerializedName("picUrl")
        var picUrl: String? = null

        @SerializedName("preDate")
        var preDate: Long = 0

        /**
         * Starts at 0.0 and stays there if the key is absent, the same as salePrice.
         */
        @SerializedName("purchasePrice")
        var purchasePrice: Double = 0.toDouble()

        @SerializedName("resume")
        var resume: String? = null

        @SerializedName("saleDateEnd")
        var saleDateEnd: Long = 0

        @SerializedName("saleDateStart")
        var saleDateStart: Long = 0

        @SerializedName("salePrice")
        var salePrice: Double = 0.toDouble()

        @SerializedName("validityDay")
        var validityDay: String? = null

        @SerializedName("validityPeriod")
        var validityPeriod: Int = 0

        @SerializedName("validityType")
        var validityType: String? = null

        /**
         * Adds interestProductId, interestTypeId, isLimitFrequency and maxFrequency to the fields
         * of the outer InterestListModel.
         */
        class InterestListModel() {

            @SerializedName("code")
            var code: String? = null

            @SerializedName("des")
            var des: String? = null

            @SerializedName("id")
            var id: Int = 0

            @SerializedName("interestProductId")
            var interestProductId: Int = 0

            @SerializedName("interestTypeId")
            var interestTypeId: Int = 0

            @SerializedName("isLimitFrequency")
            var isLimitFrequency: String? = null

            @SerializedName("maxFrequency")
            var maxFrequency: Int = 0

            @SerializedName("name")
            var name: String? = null

            @SerializedName("picUrl")
            var picUrl: String? = null

            @SerializedName("resume")
            var resume: String? = null

            @SerializedName("title")
            var title: String? = null
        }
    }
}
