/*
 * Base fragment that, in onCreate, builds the subclass's view binding, obtains its view model from
 * App, passes the binding root to setRootView and then calls initData with the saved state.
 */
package com.belletra.ticket.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.belletra.ticket.application.App
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding, VM : ViewModel> : BaseFragment() {
    lateinit var viewBinding: VB
    lateinit var viewModel: VM

    //<editor-fold desc="Creation">
    fun <T : ViewModel> createViewModel(vm: Class<T>): T {
        // Delegates to App's getViewModel, so the instance comes from the application object
        // rather than from this fragment.
        return App.getInstance().getViewModel(vm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onBeforeCreate()
        super.onCreate(savedInstanceState)
        viewBinding = createBinding()
        viewModel = createViewModel(getViewModelClass())
        setRootView(viewBinding.root)
        initData(savedInstanceState)
    }

    open fun onBeforeCreate() {}

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun createBinding(): VB

    abstract fun getViewModelClass(): Class<VM>

    //</editor-fold>

    //<editor-fold desc="Initialization">
    override fun initBeforeInflate() {

    }

    override fun initView() {

    }

    override fun initListener() {

    }

    /**
     * No-argument overload inherited from BaseFragment; it is not the abstract initData(Bundle?)
     * that onCreate here calls.
     */
    override fun initData() {

    }
    //</editor-fold>
}
