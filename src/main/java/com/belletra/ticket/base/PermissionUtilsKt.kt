/*
 * Permission helpers for BaseActivity: each request function runs its action at once if the
 * permissions are held, otherwise asks the system under a fixed request code, and
 * onRequestPermissionsResult routes the answer by that code. Phone and camera requests park a
 * GrantableRequest in a top-level var, which the result handler grants and then clears.
 */
package com.belletra.ticket.base

import android.Manifest
import androidx.core.app.ActivityCompat
import com.jph.takephoto.model.CropOptions

val phonePermissions = arrayOf(Manifest.permission.CALL_PHONE)

val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

val otherPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.RECEIVE_BOOT_COMPLETED,
        Manifest.permission.GET_TASKS
)

val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

/**
 * Process-wide slot holding one pending request; a second request made before the result arrives
 * replaces the first.
 */
var phoneCallback: GrantableRequest? = null

var storageCallback: GrantableRequest? = null

var cameraCallback: GrantableRequest? = null

fun BaseActivity.requestCallPhone(tel: String) {
    if (PermissionUtils.hasSelfPermissions(this, *phonePermissions)) {
        callPhone(tel)
    } else {
        phoneCallback = CallPhonePermissionRequest(this, tel)
        // There is no rationale step for calls; the system dialog is shown directly with code 0.
        ActivityCompat.requestPermissions(this, phonePermissions, 0)
    }
}

fun BaseActivity.requestLocation() {
    if (PermissionUtils.hasSelfPermissions(this, *locationPermissions)) {
        getLocation()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *locationPermissions)) {
            // Rationale path: the wrapper's proceed later repeats this request with code 1.
            showLocation(LocationPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, 1)
        }
    }
}

/**
 * Takes only the code and the results, not the permission names; codes 0, 1 and 4 match the
 * requests made in this package.
 */
fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                phoneCallback?.grant()
            }
            // Cleared whether or not permission was granted, so a stale request never fires on a
            // later result.
            phoneCallback = null
        }
        1 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getLocation()
            } else {
                deniedLocation()
            }
        }
        2 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                storageCallback?.grant()
            } else {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again, so a different notice is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
                    onNeverAskAgain()
                } else {
                    showDenied()
                }
            }
            storageCallback = null
        }
        3 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startOtherPermissions()
            }
        }
        4 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                cameraCallback?.grant()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
                    onNeverAskAgainPhoto()
                } else {
                    showDeniedPhoto()
                }
            }
            cameraCallback = null
        }
    }
}

fun BaseActivity.requestTakePhoto(fromGallery: Boolean, cropOptions: CropOptions) {
    if (PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        startTakePhoto(fromGallery, cropOptions)
    } else {
        cameraCallback = CameraPermissionRequest(this, fromGallery, cropOptions)
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
            // run passes the stored request itself to showRationalePhoto, whose UI can then call
            // proceed or cancel on it.
            cameraCallback?.run { showRationalePhoto(this) }
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 4)
        }
    }
}
