/*
 * Reports version, screen, status-bar and build facts and the Android ID, and opens the dialer.
 * getVersionName, getVersionCode and getDeviceId assert the AppResources context with !!, so they
 * throw until it is set.
 */
package com.belletra.ticket.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Device and installed-app facts. The no-context members read the context given to AppResources.
 */
object DeviceUtil {
    @JvmStatic
    fun getVersionName(): String {
        val context = AppResources.getAppContext()!!
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun getVersionCode(): Int {
        val context = AppResources.getAppContext()!!
        // This Int field is deprecated since API 28 in favour of longVersionCode. The warning is
        // suppressed to keep an Int result.
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing framework dimen gives id 0, so the height falls back to 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    @JvmStatic
    fun dialPhone(context: Context, phone: String?) {
        // A null number gives a bare "tel:", so the dialer opens empty.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: "")))
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getBrand(): String = Build.BRAND

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String {
        return Settings.Secure.getString(AppResources.getAppContext()!!.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
