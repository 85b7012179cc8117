/*
 * Base PopupWindow whose content comes from a view binding and which dims its host activity's
 * window while shown. The constructor sets touch and focus behaviour, captures the activity window
 * and calls createBinding, so createBinding runs before any subclass property initializers. Each
 * showPopup call reruns init, which calls initData and then initView; it then sets the size,
 * animates the window alpha down and shows the popup. dismiss animates the alpha back up.
 */
package com.belletra.ticket.popup

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.belletra.ticket.util.FloatAnimatorBuilder
import com.belletra.ticket.util.ProgressListener

abstract class BasePopupWindow<VB:ViewBinding,ACT:AppCompatActivity>(val activity: ACT):PopupWindow() {
    lateinit var context: Context
    lateinit var binding: VB
    private val rootView by lazy {
        binding.root
    }
    lateinit var window: Window
    private lateinit var windowManager: WindowManager
    var animated=true
    init {
        setClippingEnabled(false)
        setOutsideTouchable(true)
        setTouchable(true)
        setFocusable(true)
        context=activity.baseContext
        window=activity.window
        windowManager=window.windowManager
        binding=createBinding()
        // rootView is lazy over binding.root, so it must only be read after binding has been
        // assigned above.
        contentView=rootView
    }

    abstract fun createBinding():VB

    open fun init(){
        initData()
        initView()
    }
    private fun setWindowAlpha(value: Float){
        val params=window.attributes
        params.alpha=value
        // With a starting alpha of 1, show moves it toward 0.5 and dismiss moves it back toward 1,
        // where the dim flag is cleared; any other value keeps the flag set.
        if (value==1F) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) else window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes=params
    }
    override fun dismiss(){
        super.dismiss()
        if (animated) {
            FloatAnimatorBuilder().setStartValue(window.attributes.alpha)
                .setEndValue(window.attributes.alpha+0.5F).setDuration(200).setProgressListener(object : ProgressListener{
                    override fun onProgress(progress: Float) {
                        setWindowAlpha(progress)
                    }
                }).start()
        }
    }
    abstract fun initData()
    abstract fun initView()
    open fun showPopup(width:Int,height:Int, gravity: Int, animated:Boolean, offset:Float){
        init()
        this.width=width
        this.height=height
        this.animated=animated
        if (animated){
            FloatAnimatorBuilder().setStartValue(window.attributes.alpha)
                .setEndValue(window.attributes.alpha-0.5F).setDuration(200).setProgressListener(object :ProgressListener{
                    override fun onProgress(progress: Float) {
                        setWindowAlpha(progress)
                    }
                }).start()
        }
        showAtLocation(View(activity),gravity,0,offset.toInt())
    }
}
