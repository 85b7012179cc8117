/*
 * Base activity that builds its subclass's view binding and view model in onCreate, shows the
 * binding's root, then calls initData and onInitialized in that order.
 */
package com.belletra.ticket.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding, VM : ViewModel> : BaseActivity() {
    lateinit var viewBinding: VB
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        isNew = true
        initNavigation()
        super.onCreate(savedInstanceState)
        // Both lateinit fields are filled here, so reading them before onCreate throws; initData
        // runs afterwards and may use the views and viewModel.
        viewBinding = setBinding()
        viewModel = createViewModel(setViewModel())
        setContentView(viewBinding.root)
        initData(savedInstanceState)
        onInitialized()
    }

    abstract override fun onInitialized()

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 设置视图绑定器。
     */
    abstract fun setBinding(): VB

    /**
     * 设置ViewModel类
     */
    abstract fun setViewModel(): Class<VM>

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun bindViewModel() {

    }

    override fun loadData() {

    }
}
