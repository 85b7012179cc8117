/*
 * Pending camera request that keeps the gallery choice and crop settings so grant can start the
 * photo flow once permission arrives; cancel shows the denial notice and proceed asks again.
 */
package com.belletra.ticket.base

import androidx.core.app.ActivityCompat
import com.jph.takephoto.model.CropOptions
import java.lang.ref.WeakReference

class CameraPermissionRequest(target: BaseActivity, private val fromGallery: Boolean, private val cropOptions: CropOptions) : GrantableRequest {
    private val activityRef = WeakReference(target)

    override fun grant() {
        val host = activityRef.get() ?: return
        host.startTakePhoto(fromGallery, cropOptions)
    }

    override fun cancel() {
        val host = activityRef.get() ?: return
        host.showDeniedPhoto()
    }

    override fun proceed() {
        val host = activityRef.get() ?: return
        // Code 4 must match the camera branch in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(host, cameraPermissions, 4)
    }
}
