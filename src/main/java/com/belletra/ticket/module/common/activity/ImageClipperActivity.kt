/*
 * Crops an image to a square with the uCrop fragment and returns the cropped file's Uri to the
 * caller. initData builds the uCrop options, taking the input Uri from the launching intent or
 * else from PhotoViewModel, and points the output at a new timestamped file in the external cache.
 * It then reuses or adds the fragment and registers this activity as its callback. The confirm
 * button asks the fragment to crop and save, which ends in onCropFinish, while cancel returns
 * RESULT_CANCELED with an empty intent.
 */
package com.belletra.ticket.module.common.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.belletra.ticket.base.BaseBindingActivity
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import app.databinding.ImageClipperBinding
import viewmodel.PhotoViewModel
import java.io.File

class ImageClipperActivity : BaseBindingActivity<ImageClipperBinding, PhotoViewModel>(),
    UCropFragmentCallback {



    companion object {
        val TAG: String = ImageClipperActivity::class.java.simpleName
        val imageUriKey = "IMAGE_URI"
        val clippedImageUriKey = "CLIPPED_IMG_URI_RESULT"
        val clippedImagePathKey = "CLIPPED_IMG_PATH_RESULT"
        val REQUEST_CODE = 6551


    }

    /**
     * Assigned in initData; the confirm handler relies on that having run.
     */
    private lateinit var cropFragment: UCropFragment


    private fun onCropClick(view: View) {
        cropFragment.cropAndSaveImage()
    }

    private fun onCancelClick(view: View) {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onInitialized() {
        viewBinding.ivConfirm.setOnClickListener{onCropClick(it)}
        viewBinding.ivCancel.setOnClickListener{onCancelClick(it)}

    }
    override fun initNavigation() {
        needNavigation = false
    }
    /**
     * Returns null when there is no external cache directory; the output Uri is then null too.
     */
    fun createOutputFile(): File? {
        // Create an image output file.
        val storageDir = context.externalCacheDir
        if (storageDir == null) {
            Exception("Call Context.getExternalCacheDir() failed")
            return null
        }
        val outDir = File("${storageDir.absolutePath}/img_clip_cache")
        if (!outDir.exists()) {
            outDir.mkdirs()
        }
        // The millisecond timestamp gives each call its own file name inside img_clip_cache, which
        // is created on demand.
        return File("${outDir.absolutePath}/clipped_img_${System.currentTimeMillis()}.jpeg")
    }

    override fun initData(savedInstanceState: Bundle?) {

        val options = Bundle()
        // A 1:1 aspect ratio locks the crop frame to a square; the bottom controls are hidden, and
        // this activity provides its own confirm and cancel buttons.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1f)
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 1f)
        options.putBoolean("com.yalantis.ucrop.HideBottomControls", true)
        // the gallery's pick comes in the intent (BaseActivity.clipPhoto), the camera's photo in the view model
        options.putParcelable("com.yalantis.ucrop.InputUri", intent.getParcelableExtra(imageUriKey) ?: viewModel.inputUri)
        val uri: Uri? = createOutputFile()?.let { Uri.fromFile(it) }
        options.putParcelable("com.yalantis.ucrop.OutputUri", uri)

        ((supportFragmentManager.findFragmentByTag(TAG) as? UCropFragment) ?: UCropFragment.newInstance(options)).also {
            cropFragment = it
            if (!cropFragment.isAdded) {
                supportFragmentManager.beginTransaction().add(
                    viewBinding.ucropContainer.id, cropFragment, TAG
                ).commitAllowingStateLoss()
            }
        }

        // Set on every run, including for a restored fragment, so onCropFinish reaches the current
        // activity instance.
        cropFragment.setCallback(this@ImageClipperActivity)
    }

    override fun setBinding(): ImageClipperBinding = ImageClipperBinding.inflate(layoutInflater)
    override fun loadingProgress(boolean: Boolean) {

    }

    override fun onCropFinish(result: UCropFragment.UCropResult) {
        Intent().also {
            // Reads the output Uri back from the fragment's result extras, using the typed
            // getParcelable from API 33 and the older call below that; it is null if the extras or
            // the key are missing.
            val clippedImgUri: Uri? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) result.mResultData.extras?.getParcelable(
                        "com.yalantis.ucrop.OutputUri", Uri::class.java
                    ) else result.mResultData.extras?.getParcelable<Uri>("com.yalantis.ucrop.OutputUri")
            it.putExtra(clippedImageUriKey, clippedImgUri)

            // The crop fragment's result code is passed on. When opened from CameraActivity, this
            // result goes to that activity's caller.
            setResult(result.mResultCode, it)
            finish()
        }
    }

    override fun setViewModel(): Class<PhotoViewModel> = PhotoViewModel::class.java
}
