/*
 * Location request offered while a rationale is shown: proceed asks again with code 1, cancel
 * reports the denial, and the answer is handled by the code 1 branch instead of a grant method.
 */
package com.belletra.ticket.base

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference

class LocationPermissionRequest(target: BaseActivity) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun cancel() {
        val host = activityRef.get() ?: return
        host.deniedLocation()
    }

    override fun proceed() {
        val host = activityRef.get() ?: return
        ActivityCompat.requestPermissions(host, locationPermissions, 1)
    }
}
