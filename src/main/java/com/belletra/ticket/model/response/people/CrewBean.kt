/*
 * Describes one traveller record: name and ID fields, passenger type, ID type, contact details and
 * attached add-on goods. Derived properties turn raw codes and name parts into display strings,
 * falling back to a default label when a code is null or unknown. Nothing here validates or
 * cross-checks fields; each is set on its own.
 */
package com.belletra.ticket.model.response.people

import com.belletra.ticket.model.TravelerModel
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean

import java.io.Serializable

class CrewBean : Serializable {

    /**
     * lateinit: reading id before it is assigned throws UninitializedPropertyAccessException, so
     * whatever builds this object must set it first.
     */
    lateinit var id: String
    var userId: String? = null
    @JvmField
    var firstName: String? = null
    @JvmField
    var lastName: String? = null
    var firstNameNew: String? = null
    @JvmField
    var country: String? = null
    @JvmField
    var idNo: String? = null
    var idNoNew: String? = null
    @JvmField
    var cardValidDate: String? = null //证件有效日期
    @JvmField
    var cardIssueCountry: String? = null//证件签发国家
    @JvmField
    var birthday: String? = null
    var phone: String? = null
    @JvmField
    var idType: String? = null
    @JvmField
    var mobile: String? = null
    @JvmField
    var sex: String? = null
    @JvmField
    var passType: String? = null
    var isOneself: Boolean = false
    @JvmField
    var email: String? = null
    @JvmField
    var version: String? = null
    @JvmField
    var countryType: String? = null
    var infoComplete: Boolean = false
    var carrierList: List<TravelerModel>? = null
    var passengerTag: List<String>? = null
    /**
     * Mutable ArrayList, so callers can add goods to it in place once it is non-null.
     */
    @JvmField
    var valueAdd: ArrayList<ValueAddGoodsBean>? = null

    /**
     * Returns the same value as infoComplete under an is-prefixed name.
     */
    fun isInfoComplete(): Boolean = infoComplete

    /**
     * Joins lastName then firstName with no separator, e.g. lastName "AB" and firstName "C" give
     * "ABC"; a null firstName adds nothing, and a null lastName gives "" even when firstName is
     * set.
     */
    val realName: String
        get() = "" + (lastName?.let { it + (firstName ?: "") } ?: "")

    // Only firstNameNew is used, and only when lastName is set
    val realNameNew: String
        get() = "" + (lastName?.let { firstNameNew ?: "" } ?: "")

    /**
     * Maps passType codes to Chinese labels for adult, child and infant; CHD and CNN both mean
     * child, and null or any other code yields the unknown label.
     */
    val passTypeName: String
        get() {
            val name: String
            when (passType ?: "") {
                "ADT" -> {//成人
                    name = "成人"
                }
                "CHD", "CNN" -> {//儿童
                    name = "儿童"
                }
                "INF" -> {//婴儿
                    name = "婴儿"
                }
                else -> {
                    name = "未知"
                }
            }
            return name
        }

    /**
     * 证件类型
     */
    val idTypeName: String
        get() {
            val name: String
            // A null idType is matched as "", so it falls to else and reads as other; codes
            // compare as exact strings, so "01" does not match "1".
            when (idType ?: "") {
                "1" -> {
                    name = "身份证"
                }
                "2" -> {
                    name = "护照"
                }
                "3" -> {
                    name = "军官证"
                }
                "4" -> {
                    name = "港澳台居民居住证"
                }
                "10" -> {
                    name = "文职干部证"
                }
                "11" -> {
                    name = "义务兵证"
                }
                "12" -> {
                    name = "士官证"
                }
                "13" -> {
                    name = "文职人员证"
                }
                "14" -> {
                    name = "军方职工证"
                }
                "15" -> {
                    name = "武警警官证"
                }
                "16" -> {
                    name = "武警士兵证"
                }
                "17" -> {
                    name = "海员证"
                }
                "18" -> {
                    name = "港澳居民来往内地通行证"
                }
                "19" -> {
                    name = "台湾居民来往大陆通行证"
                }
                "20" -> {
                    name = "驻华外交人员证"
                }
                "21" -> {
                    name = "外国人永久居留身份证"
                }
                "22" -> {
                    name = "出生证明"
                }
                "23" -> {
                    name = "户口本"
                }
                "24" -> {
                    name = "学生证"
                }
                "25" -> {
                    name = "公安机关出具的身份证明"
                }
                "26" -> {
                    name = "外国人出入境证"
                }
                "27" -> {
                    name = "电子护照"
                }
                else -> {
                    name = "其它"
                }
            }
            return name
        }
}
