/*
 * Holds one user's profile, tag lists, interest and membership state, linked contacts and
 * per-field edit flags in a serializable bean whose fields are set from outside. Getters derive
 * values from these fields: isHasInfoEdit combines the edit flags, and isPlus and isWip read
 * interestInfo. Two nested types keep fixed tables of title and tag-code pairs, searched by linear
 * scan. hasTag checks a code against the UserTag table only and does not read the instance's own
 * tag lists.
 */
package com.belletra.ticket.model.response.userinfo

import java.io.Serializable

/**
 * 用户信息内容实体
 */
class UserInfoContentBean : Serializable {

    @JvmField
    var token: String? = null

    // usertag eusertag
    @JvmField
    var userTag: List<String>? = null
    var userTagPlus: List<String>? = null
    private var eUserTag: UserTag? = null

    // user
    var cid: String? = null
    var id: String? = null
    @JvmField
    var name: String? = null
    @JvmField
    var lastName: String? = null
    @JvmField
    var firstName: String? = null
    @JvmField
    var sex: String? = null
    var birthday: String? = null
    @JvmField
    var email: String? = null
    @JvmField
    var mobile: String? = null
    @JvmField
    var idType: String? = null
    @JvmField
    var idNo: String? = null
    @JvmField
    var userAvatar: String? = null
    var state: String? = null

    // interestcustom
    var isShowCardKey: Boolean = false
    var isCardKeyPickUp: Boolean = false
    var goodId = ""
    var interestInfo: InterestInfoBean? = null
    @JvmField
    var interestStatus: Int = 0
    var interestEndtime: Long = 0
    var isCardKeyAlreadyPickedUp: Boolean = false
    var isVip: Boolean = false

    // accountExt
    @JvmField
    var userLinkEmail: String? = null
    @JvmField
    var userLinkPhone: String? = null
    @JvmField
    var userLinkMan: String? = null
    var isEmailBind: Boolean = false


    var isEditAccount: Boolean = false
    var isEditId: Boolean = false
    var isEditName: Boolean = false
    var isEditSex: Boolean = false
    var isEditBirthday: Boolean = false
    var isEditEmail: Boolean = false
    var isEditPassword: Boolean = false
    var isEditQuestion: Boolean = false

    var isUserAuth: Boolean = false // 是否实名制认证

    // 姓为空时返回空字符串
    val realName: String
        get() = "" + (if (lastName != null) lastName + (if (firstName != null) firstName else "") else "")


    /**
     * True when at least one of the eight edit flags is set; false only when all eight are false,
     * as in a freshly built bean.
     */
    val isHasInfoEdit: Boolean
        get() = isEditAccount || isEditName || isEditId || isEditSex ||
                isEditBirthday || isEditEmail || isEditPassword || isEditQuestion

    var isJpMember: Boolean = false // 是否金鹏会员

    /**
     * Gives false rather than null when interestInfo is absent; isWip below follows the same rule.
     */
    val isPlus: Boolean
            get() = interestInfo?.isPlus ?: false

    val isWip: Boolean
        get() = interestInfo?.isWip ?: false

    /**
     * query does not use this instance's fields; it scans the shared userGroups table, so every
     * instance gives the same answer.
     */
    class UserGroup(val title: String, @JvmField val tag: String) {

        /**
         * Exact, case-sensitive match on the tag code; an unknown or empty code returns false.
         */
        fun query(tag: String): Boolean {
            userGroups.forEach {
                if (it.tag == tag) {
                    return true
                }
            }
            return false
        }

        companion object {

            @JvmField
            val USER_GROUP_NORMAL_TAG = UserGroup("普通用户", "PINMONEY_NORMAL_USER")
            @JvmField
            val USER_GROUP_PLUS_TAG = UserGroup("WIP", "PINMONEY_PLUS_USER")
            @JvmField
            val USER_GROUP_STUDENT_TAG = UserGroup("学生", "PINMONEY_STUDENT")
            @JvmField
            val USER_GROUP_TEACHER_TAG = UserGroup("教师", "PINMONEY_TEACHER")
            @JvmField
            val USER_GROUP_JP_TAG = UserGroup("金鹏会员", "PINMONEY_JP")

            /**
             * Mutable list exposed as a field, so entries added or removed at runtime change what
             * query finds.
             */
            @JvmField
            val userGroups: ArrayList<UserGroup> = arrayListOf(USER_GROUP_NORMAL_TAG, USER_GROUP_PLUS_TAG,
                    USER_GROUP_STUDENT_TAG, USER_GROUP_TEACHER_TAG, USER_GROUP_JP_TAG)
        }
    }

    class UserTag(val title: String, @JvmField val tag: String) {

        companion object {

            @JvmField
            val STUDENT_TAG = UserTag("学生", "STUDENT_TAG")
            val TEACHER_TAG = UserTag("教师", "TEACHER_TAG")
            val PLUS_TAG = UserTag("PLUS", "PLUSTAG")
            val WIP_TAG = UserTag("WIP", "WIPTAG")

            val userTags: ArrayList<UserTag> = arrayListOf(STUDENT_TAG, TEACHER_TAG, PLUS_TAG, WIP_TAG)

            /**
             * Returns the title of the first entry whose code equals tag, or an empty string when
             * none matches.
             */
            fun getTitle(tag: String): String {
                userTags.forEach {
                    if (it.tag == tag) {
                        return it.title
                    }
                }
                return ""
            }
        }
    }

    /**
     * For example, "PLUSTAG" maps to the title "PLUS" and gives true, while "PINMONEY_JP" is not
     * in the UserTag table, so its empty title gives false.
     */
    fun hasTag(tag: String): Boolean {
        return UserTag.getTitle(tag).isNotBlank()
    }
}
