/*
 * Pending phone-call request: grant places the call, proceed asks for CALL_PHONE again with code
 * 0, and both do nothing once the activity is gone.
 */
package com.belletra.ticket.base

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference

class CallPhonePermissionRequest(target: BaseActivity, private val phoneNumber: String) : GrantableRequest {
    private val activityRef = WeakReference(target)

    override fun grant() {
        val host = activityRef.get() ?: return
        host.callPhone(phoneNumber)
    }

    override fun proceed() {
        val host = activityRef.get() ?: return
        ActivityCompat.requestPermissions(host, phonePermissions, 0)
    }

    override fun cancel() {
    }
}
