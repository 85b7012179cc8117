/*
 * Holds a user's benefit status as read through Gson: validity, plus and wip flags, a logout flag,
 * the validity window and a nested ProductInfoModel for the held product. The four top-level flags
 * default to true, and the class has a no-argument constructor, so a response that omits them
 * leaves them true.
 */
package com.belletra.ticket.model.response.userinfo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the nested product isValid, which is a nullable string, this top-level isValid is a
 * Boolean.
 */
class InterestInfoBean : Serializable {
    //    该用户是否有效
    @SerializedName("isValid")
    var isValid = true

    /**
     * plus用户是否有效
     */
    @SerializedName("isPlus")
    var isPlus = true

    /**
     * wip用户是否有效
     */
    @SerializedName("isWip")
    var isWip = true

    //    退出数据
    @SerializedName("isLogout")
    var isLogout = true /*退出登陆返回字段*/

    //    当前用户的权益情况
    @SerializedName("productInfo")
    var productInfo: ProductInfoModel? = null

    //    有效期起始时间
    @SerializedName("effectiveDateStart")
    var effectiveDateStart: String? = null

    //    有效期终止时间
    @SerializedName("effectiveDateEnd")
    var effectiveDateEnd: String? = null

    /**
     * ProductInfoModel holds the product details; when keys are missing, numeric fields keep 0 and
     * string fields keep null.
     */
    class ProductInfoModel : Serializable {
        @SerializedName("code")
        var code: String? = null

        /**
         * picUrl and name are nullable and stay null when the response leaves them out.
         */
        @SerializedName("picUrl")
        var picUrl: String? = null

        @SerializedName("name")
        var name: String? = null

        /**
         * id is an Int, whereas saleDateStart, saleDateEnd, preDate and createTime are Long.
         */
        @SerializedName("id")
        var id = 0

        /**
         * 上架时间
         */
        @SerializedName("saleDateStart")
        var saleDateStart: Long = 0

        /**
         * 下架时间
         */
        @SerializedName("saleDateEnd")
        var saleDateEnd: Long = 0

        /**
         * 首次预约时间
         */
        @SerializedName("preDate")
        var preDate: Long = 0

        /**
         * 产品简介
         */
        @SerializedName("des")
        var des: String? = null

        /**
         * 当前有效状态
         */
        @SerializedName("isValid")
        var isValid: String? = null

        /**
         * 权益可线上预约次数
         */
        @SerializedName("killNumber")
        var killNumber = 0

        /**
         * 权益时间类型
         */
        @SerializedName("validityType")
        var validityType: String? = null

        /**
         * 权益使用有效期
         */
        @SerializedName("validityPeriod")
        var validityPeriod = 0

        /**
         * 用户可购买的最大数量
         */
        @SerializedName("maxNum")
        var maxNum = 0

        /**
         * 权益状态
         */
        @SerializedName("saleType")
        var saleType: String? = null

        /**
         * 单价
         */
        @SerializedName("salePrice")
        var salePrice = 0

        /**
         * 权益是否可线上预约
         */
        @SerializedName("isKill")
        var isKill: String? = null

        /**
         * 创建时间
         */
        @SerializedName("createTime")
        var createTime: Long = 0

        /**
         * purchasePrice is an Int like salePrice, and both stay 0 when the response omits them.
         */
        @SerializedName("purchasePrice")
        var purchasePrice: Int = 0

        /**
         * 服务介绍
         */
        @SerializedName("resume")
        var resume: String? = null

    }
}
