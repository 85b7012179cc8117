/*
 * Popup holding an environment view model and a base URL, with empty data and view setup.
 */
package com.belletra.ticket.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import config.AppLogger
import viewmodel.EnvironmentViewModel

class ChangeIpPopup<ACT:AppCompatActivity>(activity: ACT): BasePopup<ViewBinding, ACT>(activity) {
    private lateinit var viewModel: EnvironmentViewModel
    private lateinit var baseUrl: String

    override fun createBinding(): ViewBinding {
        TODO()
    }

    override fun initData() {
    }

    /**
     * Writes baseUrl to both AppLogger and the view model's mutable base URL.
     */
    private val initViewCallback={
        AppLogger.baseUrl=baseUrl
        viewModel.mutableBaseUrl().value=baseUrl
    }

    override fun initView() {
    }
}
