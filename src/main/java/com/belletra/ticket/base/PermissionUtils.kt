package com.belletra.ticket.base

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** True when every permission is already granted. */
    @JvmStatic
    fun hasSelfPermissions(context: Context, vararg permissions: String): Boolean {
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** True when the system advises explaining at least one of the permissions first. */
    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean {
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    /** True when there are results and all of them are grants. */
    @JvmStatic
    fun verifyPermissions(vararg grantResults: Int): Boolean {
        return grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }
}
