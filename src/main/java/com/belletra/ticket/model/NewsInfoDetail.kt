/*
 * Models one news entry, with equality based on newsId alone. The nested Summary holds string
 * flags, where "1" means on, and turns them into Boolean checks. For the login, auth, vip and
 * student flags, a null value is first written back as "0". The show, opened and mini checks just
 * return false for null. A version check is delegated to AppInfo.
 */
package com.belletra.ticket.model

import com.belletra.ticket.util.AppInfo
import java.io.Serializable

class NewsInfoDetail : Serializable{

    var summary: String = ""
    var publishTime: String = ""
    var newsId: String = ""
    var newsTypeId: String = ""
    var columnId: String = ""
    var newsTitle: String = ""
    var showType: String = ""
    /**
     * The getter turns a stored null into an empty string, so readers never get null even though
     * null can be assigned.
     */
    var content: String? = ""
        get() {
            return if (field == null) {
                ""
            } else {
                field
            }
        }

    var picturesUrls: String = ""
    //页面id
    var columncode: String = ""
    //新闻id
    var newscode: String = ""

    /**
     * Two details with the same newsId are equal even if every other field differs. hashCode uses
     * only newsId to match this.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        } else if (this === obj) {
            return true
        } else return if (obj is NewsInfoDetail) {
            obj.newsId == newsId
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return newsId.hashCode()
    }

    class Summary {
        var type: String? = null
        @JvmField
        var isShow: String? = null//是否显示
        @JvmField
        var isNeedLogin: String? = null//是否登录
        @JvmField
        var isNeedAuth: String? = null//是否实名制
        @JvmField
        var isNeedVip: String? = null//是否会员
        @JvmField
        var isNeedStudent: String? = null//是否是学生
        @JvmField
        var isOpened: String? = null//是否未开放
        var vesionCode: String? = null//低版本隐藏
        var noWipTip: String? = null
        var wipTip: String? = null//wip提示
        @JvmField
        var isMini: String? = null
        var eventId:String?=null
        var eventKey:String?=null

        /**
         * These setters assign the raw string as given. Only "1" later reads as true.
         */
        fun setIsShow(isShow: String?) {
            this.isShow = isShow
        }

        fun setIsNeedLogin(isNeedLogin: String?) {
            this.isNeedLogin = isNeedLogin
        }

        fun setIsNeedAuth(isNeedAuth: String?) {
            this.isNeedAuth = isNeedAuth
        }

        fun setIsNeedVip(isNeedVip: String?) {
            this.isNeedVip = isNeedVip
        }

        fun setIsNeedStudent(isNeedStudent: String?) {
            this.isNeedStudent = isNeedStudent
        }

        fun setIsOpened(isOpened: String?) {
            this.isOpened = isOpened
        }

        fun setIsMini(isMini: String?) {
            this.isMini = isMini
        }

        /**
         * The first call on a null flag stores "0", so after any check the field is no longer
         * null. For example, null becomes "0" and the check returns false.
         */
        fun isNeedLogin(): Boolean {
            if (isNeedLogin == null) {
                isNeedLogin = "0"
            }
            return isNeedLogin == "1"
        }

        fun isNeedAuth(): Boolean {
            if (isNeedAuth == null) {
                isNeedAuth = "0"
            }
            return isNeedAuth == "1"
        }

        fun isNeedVip(): Boolean {
            if (isNeedVip == null) {
                isNeedVip = "0"
            }
            return isNeedVip == "1"
        }

        fun isNeedStudent(): Boolean {
            if (isNeedStudent == null) {
                isNeedStudent = "0"
            }

            return isNeedStudent == "1"
        }

        /**
         * Unlike the need checks, these leave a null field untouched and return false.
         */
        fun isOpened(): Boolean {
            return isOpened == "1"
        }

        fun isShow():Boolean{
            return isShow == "1"
        }

        fun isMini(): Boolean {
            return isMini == "1"
        }

        /**
         * Passes vesionCode, which may still be null, straight to AppInfo.isVersionLower.
         */
        fun lowVersionCode():Boolean{
            return AppInfo.isVersionLower(vesionCode)
        }
    }
}
