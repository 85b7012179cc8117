package com.belletra.ticket.base

import android.Manifest
import androidx.core.app.ActivityCompat
import com.jph.takephoto.model.CropOptions
import xe.a_2
import xe.c_2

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
 * Each kind keeps one pending request in a top-level field. A new request replaces the previous
 * one, and the result branch clears it.
 */
var phoneCallback: a_2? = null

var storageCallback: a_2? = null

var cameraCallback: a_2? = null

fun BaseActivity.requestCallPhone(tel: String) {
    if (c_2.b(this, *phonePermissions)) {
        callPhone(tel)
    } else {
        // Stored before requesting, so the result for code 0 can place the call with this number.
        phoneCallback = CallPhonePermissionRequest(this, tel)
        ActivityCompat.requestPermissions(this, phonePermissions, 0)
    }
}

fun BaseActivity.requestLocation() {
    if (c_2.b(this, *locationPermissions)) {
        getLocation()
    } else {
        // With a rationale, the user confirms first, through LocationPermissionRequest.proceed.
        if (c_2.d(this, *locationPermissions)) {
            showLocation(LocationPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, locationPermissions, 1)
        }
    }
}

/**
 * Codes 0 to 4 must match the ones passed to requestPermissions here and in the request classes.
 * An unknown code is ignored. Location has no stored callback, so its branch reacts directly.
 */
fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> {
            if (c_2.e(*grantResults)) {
                phoneCallback?.a()
            }
            // Cleared whether or not the permission was granted, so a stale request never runs
            // later.
            phoneCallback = null
        }
        1 -> {
            if (c_2.e(*grantResults)) {
                getLocation()
            } else {
                deniedLocation()
            }
        }
        2 -> {
            if (c_2.e(*grantResults)) {
                storageCallback?.a()
            } else {
                if (!c_2.d(this, *storagePermissions)) {
                    onNeverAskAgain()
                } else {
                    showDenied()
                }
            }
            storageCallback = null
        }
        3 -> {
            if (c_2.e(*grantResults)) {
                startOtherPermissions()
            }
        }
        4 -> {
            if (c_2.e(*grantResults)) {
                cameraCallback?.a()
            } else {
                if (!c_2.d(this, *cameraPermissions)) {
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
    if (c_2.b(this, *cameraPermissions)) {
        startTakePhoto(fromGallery, cropOptions)
    } else {
        // Stored before either path, so both the rationale flow and the direct request can run it
        // from result code 4.
        cameraCallback = CameraPermissionRequest(this, fromGallery, cropOptions)
        if (c_2.d(this, *cameraPermissions)) {
            cameraCallback?.run { showRationalePhoto(this) }
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 4)
        }
    }
}
