/*
 * Shows a full-screen camera preview, takes a picture when the shutter view is tapped and passes
 * the photo on to ImageClipperActivity for cropping. The nested CaptureListener receives
 * CameraView events, writes the picture to a cache file (or decodes a bitmap when asked) and
 * reports back through PhotoViewModel.PhotoCallback. The activity's callback stores the result and
 * the rotation in its view model, then replaces itself with the clipper.
 */
package com.belletra.ticket.module.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.belletra.ticket.base.BaseBindingActivity
import com.belletra.ticket.util.ScreenUtil
import app.databinding.CameraBinding
import viewmodel.PhotoViewModel
import java.io.File
import java.util.UUID

class CameraActivity : BaseBindingActivity<CameraBinding, PhotoViewModel>() {
    override fun onInitialized() {
        ScreenUtil.setFullScreen(window)
        // Shutter sound is off; binding the lifecycle owner makes CameraView open and close the
        // camera along with this activity.
        viewBinding.camera.setPlaySounds(false)
        viewBinding.camera.setLifecycleOwner(this)
        viewBinding.camera.addCameraListener(
            CaptureListener(
                this, false,
                object : PhotoViewModel.PhotoCallback {
                    override fun onFileSaved(file: File) {
                        // The file and its Uri are stored before the clipper starts, because
                        // ImageClipperActivity falls back to viewModel.inputUri when its intent
                        // carries no image Uri.
                        viewModel.file = file
                        viewModel.inputUri = Uri.fromFile(file)
                        val intent = Intent(this@CameraActivity, ImageClipperActivity::class.java)
                        // FORWARD_RESULT moves this activity's reply target to the clipper, so the
                        // crop result goes straight to whoever started the camera; finish() then
                        // drops the camera from the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(intent, null)
                        finish()
                    }

                    override fun onBitmapCaptured(bitmap: Bitmap) {
                        viewModel.bitmap = bitmap
                        val intent = Intent(this@CameraActivity, ImageClipperActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(intent, null)
                        finish()
                    }

                    override fun onRotationChanged(degrees: Int) {
                        viewModel.rotation = degrees
                    }
                })
        )
        viewBinding.ivShutter.setOnClickListener { takePicture() }

    }

    override fun initNavigation() {
        needNavigation = false
    }

    fun takePicture() {
        // The capture is asynchronous; the photo comes back later through
        // CaptureListener.onPictureTaken.
        viewBinding.camera.takePicture()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.isFromCamera = true
        viewModel.isSaveToFile = false
    }


    override fun setBinding(): CameraBinding = CameraBinding.inflate(layoutInflater)

    override fun setViewModel(): Class<PhotoViewModel> = PhotoViewModel::class.java


    class CaptureListener(
        val context: Context,
        val returnBitmap: Boolean,
        val callback: PhotoViewModel.PhotoCallback
    ) : CameraListener() {

        /**
         * Fixed once per listener, with a random UUID name in the app cache directory, so every
         * picture this listener saves overwrites the same file.
         */
        val outputFile =
            File("${context.cacheDir.path}/${UUID.randomUUID()}.jpeg")
        var bitmap: Bitmap? = null

        /**
         * A null result, which is what CameraView passes when decoding or saving fails, is
         * dropped, so the callback never hears of the failure.
         */
        private fun deliverBitmap(bitmap: Bitmap?) {
            bitmap?.let {
                callback.onBitmapCaptured(it)
            }
        }

        private fun deliverFile(file: File?) {
            file?.let {
                callback.onFileSaved(it)
            }
        }

        override fun onOrientationChanged(orientation: Int) {
            // The reported rotation is 90 minus the device orientation: 0 gives 90, 90 gives 0,
            // 270 gives -180.
            callback.onRotationChanged(90 - orientation)
            super.onOrientationChanged(orientation)
        }

        override fun onPictureTaken(result: PictureResult) {
            bitmap = Bitmap.createBitmap(
                result.size.width, result.size.height,
                Bitmap.Config.ARGB_8888
            )
            // With returnBitmap the picture is decoded no larger than its own size; otherwise it
            // is written to outputFile. Either callback runs later, not within this call.
            if (returnBitmap) {
                result.toBitmap(
                    result.size.width,
                    result.size.height
                ) { deliverBitmap(it) }
            } else {
                result.toFile(outputFile) { deliverFile(it) }

            }
        }


    }

}
