/*
 * Keeps the user's profile in the shared static userInfo, backed by a JSON copy stored through
 * SpHelper under user_info_detail_key. fetchUserInfo asks UserInfoPresenter for fresh data.
 * saveUserInfo then sets userInfo, writes the JSON and calls the callback, in that order.
 * loadUserInfo re-reads and re-parses the stored copy and overwrites userInfo. The membership
 * checks call loadUserInfo, so they reflect storage at the moment of the call. getInstance creates
 * the single instance lazily.
 */
package app.userinfo

import android.content.Context
import app.account.UserInfoPresenter
import app.common.JsonUtils
import com.belletra.ticket.application.App
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean.UserGroup
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean.UserTag
import com.belletra.ticket.module.user.account.LoginActivity
import com.belletra.ticket.util.SpHelper
import http.ViewCallback

class UserInfoManager private constructor() {
    private var userInfoRequest: UserInfoPresenter? = null

    fun interface UserInfoCallback {
        fun onUserInfoLoaded(userInfoBean: UserInfoContentBean)
    }

    /**
     * After this, loadUserInfo finds no stored string and returns a fresh empty bean.
     */
    fun clearUserInfo() {
        userInfo = UserInfoContentBean()
        SpHelper.removeValue(false, "user_info_detail_key")
    }

    fun loadUserInfo(): UserInfoContentBean {
        val userInfoString = SpHelper.getString(false, "user_info_detail_key", "")
        // A blank stored string, or JSON that parses to null, gives an empty UserInfoContentBean,
        // so the result is never null.
        userInfo = if (userInfoString.isBlank()) {
            UserInfoContentBean()
        } else {
            JsonUtils.parseObject(userInfoString, UserInfoContentBean::class.java) ?: UserInfoContentBean()
        }
        return userInfo
    }

    fun fetchUserInfo(
        client: ViewCallback?,
        userInfoCallback: UserInfoCallback?
    ) {
        // The presenter's callback runs saveUserInfo, so userInfo and storage are updated before
        // userInfoCallback sees the bean.
        userInfoRequest = UserInfoPresenter(null, client) { bean ->
            saveUserInfo(userInfoCallback, bean)
        }
        userInfoRequest!!.fetchUserInfo()
    }

    /**
     * Linear search by tag; an unmatched tag falls back to USER_GROUP_NORMAL_TAG.
     */
    fun findUserGroup(userGroup: String): UserGroup {
        for (group in UserGroup.userGroups) {
            if (group.tag == userGroup) {
                return group
            }
        }
        return UserGroup.USER_GROUP_NORMAL_TAG
    }

    fun isUserGroup(group: UserGroup): Boolean {
        // The normal group always matches and the others defer to their own checks; a group
        // matching no branch reaches return false.
        when (group) {
            UserGroup.USER_GROUP_NORMAL_TAG -> return true
            UserGroup.USER_GROUP_PLUS_TAG -> return isVip()
            UserGroup.USER_GROUP_STUDENT_TAG -> return isStudent()
            UserGroup.USER_GROUP_TEACHER_TAG -> return isTeacher()
            UserGroup.USER_GROUP_JP_TAG -> return isJpMember2()
        }
        return false
    }

    fun isUserAuth2(): Boolean {
        return loadUserInfo().isUserAuth
    }

    fun isInterestMember(): Boolean {
        val loadUserInfo = loadUserInfo()
        if (loadUserInfo == null) {
            return false
        }
        return loadUserInfo.interestStatus == 2
    }

    fun isPlusUser(): Boolean {
        return loadUserInfo().isPlus
    }

    fun isVip(): Boolean {
        val loadUserInfo = loadUserInfo() ?: return false
        return loadUserInfo.isVip
    }

    fun isJpMember2(): Boolean {
        return if (loadUserInfo() == null) {
            false
        } else loadUserInfo().isJpMember

    }

    fun checkLogin(toLogin: Boolean, context: Context?): Boolean {
        // With no loginInfo on the App instance the user counts as logged out, and toLogin also
        // opens LoginActivity with the given flag value.
        if (App.getInstance().loginInfo == null) {
            if (toLogin) {
                LoginActivity.start(context, 536870912)
            }
            return false
        }
        return true
    }

    fun isStudent(): Boolean {
        // Each loadUserInfo call here re-reads and re-parses storage. The loop returns true at the
        // first userTag equal to STUDENT_TAG.tag.
        if (loadUserInfo() != null && loadUserInfo().userTag != null) {
            var i = 0
            val size: Int = loadUserInfo().userTag!!.size
            while (true) {
                if (i >= size) {
                    break
                }
                if (loadUserInfo().userTag!!.get(i) == UserTag.STUDENT_TAG.tag) {
                    return true
                }
                i++
            }
        }
        return false
    }

    fun isTeacher(): Boolean {
        if (loadUserInfo() == null || loadUserInfo().userTag == null) {
            return false
        }
        var i = 0
        val size: Int = loadUserInfo().userTag!!.size
        while (true) {
            if (i >= size) {
                return false
            }
            if (loadUserInfo().userTag!!.get(i) == UserTag.TEACHER_TAG.tag) {
                return true
            }
            i++
        }
    }

    fun hasInterestWip(): Boolean {
        val interestInfo = loadUserInfo().interestInfo
        // Returns false when interestInfo or its isWip is null; otherwise it returns the stored
        // isWip.
        val wip = interestInfo?.isWip ?: return false
        return wip
    }

    companion object {
        /**
         * Set only by getInstance; reading it unset would throw, hence the isInitialized checks.
         */
        private lateinit var userInfoService: UserInfoManager


        @JvmField
        var userInfo: UserInfoContentBean = UserInfoContentBean()

        /** Fills userInfo from the stored copy. */
        @JvmStatic
        fun init() {
            getInstance().loadUserInfo()
        }

        private fun saveUserInfo(userInfoCallback: UserInfoCallback?, bean: UserInfoContentBean?) {
            // A null bean throws NullPointerException here, before userInfo or storage change and
            // without calling the callback.
            userInfo = bean!!
            val string = JsonUtils.toJsonString(bean)
            SpHelper.putValue(false, "user_info_detail_key", string)
            userInfoCallback?.onUserInfoLoaded(bean)
        }

        @JvmStatic
        fun getInstance(): UserInfoManager {
            // The outer check skips the lock once the instance exists; the inner check under the
            // class lock creates the instance at most once.
            if (!::userInfoService.isInitialized) {
                synchronized(UserInfoManager::class.java) {
                    if (!::userInfoService.isInitialized) {
                        userInfoService = UserInfoManager()
                    }
                }
            }
            return userInfoService
        }
    }
}
