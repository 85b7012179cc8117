/*
 * Bottom popup for choosing the app's active environment, shown as a two-page ViewPager2 with an
 * environment fragment and a request fragment. The selected environment is kept in a field that
 * starts from AppLogger and follows both the view model's environment data and list item clicks.
 * On confirm it is written to the view model and AppLogger, and the app's base URL is reset before
 * the popup closes. Horizontal drags reported by the base popup flip pages, and a view model
 * confirm trigger can press the confirm button from outside. initData and initView run on every
 * show, so observers and adapters are set up again each time.
 */
package com.belletra.ticket.popup

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.belletra.ticket.adapter.BaseListAdapter
import com.belletra.ticket.adapter.EnvironmentAdapter
import com.belletra.ticket.adapter.FragmentAdapter
import com.belletra.ticket.application.App
import com.belletra.ticket.model.environment.EnvironmentBean
import com.belletra.ticket.module.environment.EnvironmentFragment
import com.belletra.ticket.module.environment.EnvironmentRequestFragment
import com.belletra.ticket.util.ToastUtil
import config.AppLogger
import app.databinding.PopupChangeEnvironmentBinding
import viewmodel.EnvironmentViewModel

class ChangeEnvironmentPopup<ACT:AppCompatActivity>(activity: ACT): BaseBottomPopup<PopupChangeEnvironmentBinding, ACT>(activity) {
    lateinit var viewModel:EnvironmentViewModel
    override fun createBinding() = PopupChangeEnvironmentBinding.inflate(LayoutInflater.from(activity), null, false)
    private var environmentAdapter:EnvironmentAdapter?=null
    private var confirmObserver: Observer<Any?>? = null
    /**
     * Posted so it runs after layout; it measures the page at its current width with unbounded
     * height and resizes the pager to fit that page.
     */
    private fun syncPagerHeight(view: View?, pager: ViewPager2) {
        view?.let { v ->
            v.post {
                v.measure(
                    View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (pager.layoutParams.height != v.measuredHeight) {
                    pager.layoutParams = pager.layoutParams.apply {
                        height = v.measuredHeight
                    }
                }
            }
        }
    }
    private fun onCancelClick(v: View){
        dismissWithCallback()
    }
    private var environment=AppLogger.currentEnvironment
    init {
        viewModel=App.getInstance().getViewModel(EnvironmentViewModel::class.java)
    }
    private fun onConfirmClick(v:View){
        dismissWithListener {
            // Runs before the popup is dismissed, because dismissWithListener calls the callback
            // first.
            viewModel.getEnvironmentData().value=environment
            AppLogger.currentEnvironment=environment
            ToastUtil.show("环境切换成功")
            App.setBaseUrl()
        }
    }
    override fun dismiss() {
        // Removing the observer first stops a later trigger from clicking the confirm button of a
        // closed popup.
        confirmObserver?.let { viewModel.confirmTrigger().removeObserver(it) }
        confirmObserver = null
        super.dismiss()
    }
    override fun initData() {
        viewModel.getEnvironmentData().observe(activity){
            environment=it!!
        }
        // An external confirm request goes through the same click path as the confirm button.
        // A value already held when the popup is shown is not treated as a new request.
        confirmObserver?.let { viewModel.confirmTrigger().removeObserver(it) }
        // observe delivers the current value at once to an active observer, and that held value is
        // the one skipped here.
        var skipHeld = viewModel.confirmTrigger().value != null
        val observer = Observer<Any?> {
            if (skipHeld) skipHeld = false else binding.buttonBar.confirmButton.callOnClick()
        }
        confirmObserver = observer
        viewModel.confirmTrigger().observe(activity, observer)
        // A drag left of more than 50 pixels moves to the next page, and a drag right of more than
        // 50 moves to the previous one; an offsetX of -80 on page 0 selects page 1.
        onDragListener={ offsetX, offsetY->
            var item=if (offsetX<-50) binding.layoutPopupContent.currentItem+1 else binding.layoutPopupContent.currentItem
            item=if (offsetX>50) binding.layoutPopupContent.currentItem-1 else item
            binding.layoutPopupContent.currentItem=item
        }
        // Passes the logged-in session id, or a fixed not-logged-in label when there is no login
        // info.
        viewModel.setLoginToken(App.getInstance().loginInfo?.userSessionId ?: "未登录")
    }
    override fun initView(){
        AppLogger.environments.forEach {
            // Only the environment whose name matches the current one starts checked.
            it.checked=AppLogger.currentEnvironment.name==it.name
        }
        environmentAdapter= EnvironmentAdapter(AppLogger.environments)
        environmentAdapter?.setOnItemClickListener(object : BaseListAdapter.OnItemClickListener<EnvironmentBean> {
            override fun onItemClick(v: View?, position: Int, t: EnvironmentBean) {
                environment=t
                // Only the clicked position is checked and all others are cleared before the list
                // is refreshed.
                AppLogger.environments.forEachIndexed { index, environmentBean ->
                    environmentBean.checked=index==position
                }
                environmentAdapter?.notifyDataSetChanged()
            }
        })
        val fragmentList = listOf(
            EnvironmentFragment(),
            EnvironmentRequestFragment()
        )
        binding.layoutPopupContent.adapter= FragmentAdapter(fragmentList, activity)
        val viewPager2 = binding.layoutPopupContent
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val fragment = fragmentList[viewPager2.currentItem]
                val view = fragment.view
                syncPagerHeight(view, viewPager2)
            }
        })
        binding.buttonBar.cancelButton.setOnClickListener(View.OnClickListener(::onCancelClick))
        binding.buttonBar.confirmButton.setOnClickListener(View.OnClickListener(::onConfirmClick))
    }
}
