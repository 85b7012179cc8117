package com.belletra.ticket.util

import android.os.Build

/**
 * Installed app version and the platform SDK level.
 */
object AppInfo {
    @JvmStatic
    fun getVersionCode(): Int = DeviceUtil.getVersionCode()

    @JvmStatic
    fun getVersionName(): String = DeviceUtil.getVersionName()

    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    /**
     * True when the installed version is older than the given one.
     */
    @JvmStatic
    fun isVersionLower(version: String?): Boolean {
        return TicketHelper.getInstance().isVersionNewer(version, getVersionName())
    }
}
