/*
 * Shows the CropPhotoBinding layout full screen, backed by PhotoViewModel, and sets up no
 * listeners or data of its own.
 */
package com.belletra.ticket.module.common.activity

import android.os.Bundle
import com.belletra.ticket.base.BaseBindingActivity
import com.belletra.ticket.util.ScreenUtil
import app.databinding.CropPhotoBinding
import viewmodel.PhotoViewModel

class CropPhotoActivity : BaseBindingActivity<CropPhotoBinding, PhotoViewModel>() {
    override fun onInitialized() {
        ScreenUtil.setFullScreen(window)
    }

    override fun setBinding(): CropPhotoBinding = CropPhotoBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setViewModel(): Class<PhotoViewModel> = PhotoViewModel::class.java
}
