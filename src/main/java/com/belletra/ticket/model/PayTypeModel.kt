/*
 * Describes one payment option offered to the user: its display names, icon, key and flags for
 * whether it is checked or shown. The companion holds preset instances built positionally in
 * constructor order, plus string constants equal to their key values. The presets are shared
 * singletons with var fields, so changing isChecked or isShow on one changes it for every holder
 * of that instance.
 */
package com.belletra.ticket.model

import cn.belletra.belletraStore.R

data class PayTypeModel(
        val id : Int = 0,
        val isSupport : Boolean = true,
        val name : String = "",
        val openTitle : String = "",
        val icon : String = "",
        var isChecked : Boolean = false,
        var isShow : Boolean = true,
        var iconRes : Int = 0,
        val key : String = "",
        var ruleTip:String = "",
        var authPath:String = "" //支付类型授权路径
) {
    companion object {
        /**
         * Entry with id -1 and no icon resource, since iconRes keeps its default of 0.
         */
        val OTHER_PAY = PayTypeModel(-1, true, "展开更多支付方式", "", "", false, true, key = "ALI_PAY")

        /**
         * The only preset created with isChecked set to true.
         */
        val ALI_PAY = PayTypeModel(0,true, "支付宝支付", "支付宝", "", true, true, R.mipmap.zhifubao_pay_pic, "ALI_PAY")

        val YEE_PAY = PayTypeModel(1,true, "易宝支付", "易宝", "", false, true, R.drawable.ic_yeepay_logo, "YEE_PAY")

        /**
         * The only preset created with isShow set to false.
         */
        val WX_PAY = PayTypeModel(2,true, "微信支付", "微信", "", false, false, R.mipmap.wx_pay_pic, "WX_PAY")

        val HF_PAY = PayTypeModel(3,true, "汇付支付", "汇付", "", false, true, R.mipmap.hf_pay_pic, "HF_PAY")

        val CLOUD_PAY = PayTypeModel(4,true, "云闪付", "云闪付", "", false, true, R.mipmap.cloud_pay, "CLOUD_PAY")

        const val ALI = "ALI_PAY"
        const val WX = "WX_PAY"
        const val YEE = "YEE_PAY"
        const val HF = "HF_PAY"
        const val CLOUD = "CLOUD_PAY"
    }
}
