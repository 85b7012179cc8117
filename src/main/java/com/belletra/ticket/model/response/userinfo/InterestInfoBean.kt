package com.belletra.ticket.model.response.userinfo

import p6.c_2

/**
 * isValid, isPlus, isWip and isLogout all start true, so any of these flags left unset reads as
 * true.
 */
class InterestInfoBean {
    //    该用户是否有效
    @c_2("isValid")
    var isValid = true

    /**
     * plus用户是否有效
     */
    @c_2("isPlus")
    var isPlus = true

    /**
     * wip用户是否有效
     */
    @c_2("isWip")
    var isWip = true

    //    退出数据
    @c_2("isLogout")
    var isLogout = true /*退出登陆返回字段*/

    //    当前用户的权益情况
    @c_2("productInfo")
    var productInfo: ProductInfoModel? = null

    //    有效期起始时间
    @c_2("effectiveDateStart")
    var effectiveDateStart: String? = null

    //    有效期终止时间
    @c_2("effectiveDateEnd")
    var effectiveDateEnd: String? = null

    /**
     * isValid here is a String, unlike the Boolean isValid of the outer class; killNumber, maxNum
     * and salePrice are Ints starting at zero.
     */
    class ProductInfoModel {
        @c_2("code")
        var code: String? = null

        @c_2("picUrl")
        var picUrl: String? = null

        @c_2("name")
        var name: String? = null

        /**
         * id defaults to 0, so an unset id cannot be told apart from a real id of zero.
         */
        @c_2("id")
        var id = 0

        /**
         * 上架时间
         */
        @c_2("saleDateStart")
        var saleDateStart: Long = 0

        /**
         * 下架时间
         */
        @c_2("saleDateEnd")
        var saleDateEnd: Long = 0

        /**
         * 首次预约时间
         */
        @c_2("preDate")
        var preDate: Long = 0

        /**
         * 产品简介
         */
        @c_2("des")
        var des: String? = null

        /**
         * 当前有效状态
         */
        @c_2("isValid")
        var isValid: String? = null

        /**
         * 权益可线上预约次数
         */
        @c_2("killNumber")
        var killNumber = 0

        /**
         * 权益时间类型
         */
        @c_2("validityType")
        var validityType: String? = null

        /**
         * 权益使用有效期
         */
        @c_2("validityPeriod")
        var validityPeriod = 0

        /**
         * 用户可购买的最大数量
         */
        @c_2("maxNum")
        var maxNum = 0

        /**
         * 权益状态
         */
        @c_2("saleType")
        var saleType: String? = null

        /**
         * 单价
         */
        @c_2("salePrice")
        var salePrice = 0

        /**
         * 权益是否可线上预约
         */
        @c_2("isKill")
        var isKill: String? = null

        /**
         * 创建时间
         */
        @c_2("createTime")
        var createTime: Long = 0

        /**
         * Like salePrice, this is an Int starting at zero, so it holds only whole numbers and no
         * fractional amount.
         */
        @c_2("purchasePrice")
        var purchasePrice: Int = 0

        /**
         * 服务介绍
         */
        @c_2("resume")
        var resume: String? = null

    }
}
