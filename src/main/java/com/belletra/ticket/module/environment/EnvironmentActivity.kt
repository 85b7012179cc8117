/*
 * Shows the captured request and response of one network call on a screen with two tabs and a copy
 * button, reading them from EnvironmentViewModel's request model. The tab listener is the one
 * place that swaps the URL, header and body texts and rebinds the copy button for the selected
 * tab. Every read goes back to viewModel.getRequestModel() rather than to the data field. The
 * lines after the tabs are added also fill in the request side directly.
 */
package com.belletra.ticket.module.environment

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.belletra.ticket.base.BaseBindingActivity
import com.belletra.ticket.model.environment.EnvironmentRequestModel
import com.belletra.ticket.util.ToastUtil
import app.databinding.EnvironmentBinding
import viewmodel.EnvironmentViewModel

class EnvironmentActivity : BaseBindingActivity<EnvironmentBinding, EnvironmentViewModel>() {
    /**
     * Set in initData from the view model's request model; it is lateinit, so reading it before
     * initData throws.
     */
    lateinit var data: EnvironmentRequestModel
    /**
     * Tab order matters: index 0 is the request tab and index 1 the response tab, matching the
     * when branches in onTabSelected.
     */
    private val tabTitles = arrayOf("请求数据", "响应数据")

    /**
     * Returns the same array instance as tabTitles, not a copy.
     */
    val tabItem: Array<String>
        get() = tabTitles


    override fun initNavigation() {
        needNavigation = true
    }

    override fun initData(savedInstanceState: Bundle?) {
        data = viewModel.getRequestModel()
    }

    override fun setViewModel(): Class<EnvironmentViewModel> {
        return EnvironmentViewModel::class.java
    }

    override fun onInitialized() {
        navigationBar.setLeftImageViewShow(true)
        navigationBar.setTitleTextViewShow(true)
        navigationBar.setTitle("接口数据")
        val viewBinding = viewBinding
        val clipManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Registered before any tab is added. The first addTab on an empty TabLayout selects that
        // tab and fires onTabSelected, which sets the copy button's text and click handler for the
        // request tab.
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab) {
                when (p0.position) {
                    0 -> {
                        viewBinding.tvUrl.text = viewModel.getRequestModel().path
                        viewBinding.tvHeaderTitle.text = "请求头"
                        viewBinding.tvHeader.text = viewModel.getRequestModel().request.header
                        viewBinding.tvBodyTitle.text = "请求参数"
                        viewBinding.tvBody.text = viewModel.getRequestModel().request.gsonBody
                        viewBinding.tvCopy.text = "复制请求数据"
                        // The clip text is built at click time, so it reflects the request model
                        // at that moment. Marker lines separate the URL, header and body sections
                        // so they can be told apart after pasting.
                        viewBinding.tvCopy.setOnClickListener {
                            clipManager.setPrimaryClip(
                                ClipData.newPlainText(
                                    "flyPlus_request",
                                    "======请求URL======\n${viewModel.getRequestModel().path}" +
                                            "\n======请求头======\n${viewModel.getRequestModel().request.header}" +
                                            "\n======请求参数======\n${viewModel.getRequestModel().request.gsonBody}"
                                )
                            )
                            ToastUtil.showToast("已复制")
                        }
                    }

                    1 -> {
                        viewBinding.tvUrl.text = viewModel.getRequestModel().path
                        viewBinding.tvHeaderTitle.text = "响应头"
                        viewBinding.tvHeader.text = viewModel.getRequestModel().response.header
                        viewBinding.tvBodyTitle.text = "响应参数"
                        viewBinding.tvBody.text = viewModel.getRequestModel().response.gsonBody
                        viewBinding.tvCopy.text = "复制响应数据"
                        // Replaces the request-tab click handler, so only the handler for the tab
                        // selected last is active. The clip keeps the request URL but takes the
                        // header and body from the response.
                        viewBinding.tvCopy.setOnClickListener {
                            clipManager.setPrimaryClip(
                                ClipData.newPlainText(
                                    "flyPlus_response",
                                    "======请求URL======\n${viewModel.getRequestModel().path}" +
                                            "\n======响应头======\n${viewModel.getRequestModel().response.header}" +
                                            "\n======响应参数======\n${viewModel.getRequestModel().response.gsonBody}"
                                )
                            )
                            ToastUtil.showToast("已复制")
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 不做处理
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 不做处理
            }

        })
        viewBinding.tabLayout.let { tabLayout ->
            tabTitles.forEach {
                tabLayout.addTab(tabLayout.newTab().apply {
                    setText(it)
                })
            }
        }
        // Fills the request fields directly as well, independent of the selection callback.
        viewBinding.tvUrl.text = viewModel.getRequestModel().path
        viewBinding.tvHeader.text = viewModel.getRequestModel().request.header
        viewBinding.tvBody.text = viewModel.getRequestModel().request.gsonBody



        // Returning false leaves each long press unconsumed, so the view's default long-click
        // handling still runs.
        viewBinding.urlContainer.setOnLongClickListener { false }
        viewBinding.headerContainer.setOnLongClickListener { false }
        viewBinding.bodyContainer.setOnLongClickListener { false }
    }

    override fun setBinding(): EnvironmentBinding {
        return EnvironmentBinding.inflate(layoutInflater)
    }
}
