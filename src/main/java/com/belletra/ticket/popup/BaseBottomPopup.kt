/*
 * Bottom-anchored popup that the user can drag down by its content: a touch interceptor moves the
 * binding root vertically as the finger moves, and on release it either dismisses or slides the
 * content back to its rest position. Horizontal and vertical drag offsets are passed to
 * onDragListener on every release, so subclasses can react to sideways swipes. The drag state
 * lives in the start and offset fields, which dismiss and the slide-back animation reset.
 */
package com.belletra.ticket.popup

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import cn.belletra.belletraStore.R

abstract class BaseBottomPopup<VB:ViewBinding,ACT:AppCompatActivity>(activity: ACT):BaseStatusPopup<VB, ACT>(activity) {
    private var startY=0
    private var startX=0
    private var offsetY=0
    private var offsetX=0
    /**
     * The dismiss threshold is the root height divided by this value; with a height of 800, a drag
     * of more than 200 pixels dismisses the popup.
     */
    private var dismissDivisor=4
    private val touchListener: View.OnTouchListener = object :View.OnTouchListener{
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    startY=event.rawY.toInt()
                    startX=event.rawX.toInt()
                    // offsetY is not cleared here; dismiss resets it, and so does the end of the
                    // slide-back animation.
                    offsetX=0
                }
                MotionEvent.ACTION_MOVE->{
                    offsetY=(event.rawY-startY).toInt()
                    offsetX=(event.rawX-startX).toInt()
                    // Upward drags are clamped to zero, so the content never rises above its rest
                    // position.
                    if (offsetY<0) offsetY=0
                    binding.root.y=offsetY.toFloat()
                    binding.root.invalidate()
                }
                MotionEvent.ACTION_UP->{
                    return handleDragEnd()
                }
                MotionEvent.ACTION_CANCEL->{
                    return handleDragEnd()
                }
            }
            return false
        }

    }
    var onDragListener: (Int, Int) -> Unit={ _, _ ->}
    init {
        setAnimationStyle(R.style.PopupWindowAnimation)
        setTouchInterceptor(touchListener)
    }
    override fun dismiss() {
        super.dismiss()
        startY=0
        offsetY=0
    }
    open fun showWithOffset(gravity: Int, animated: Boolean, offset: Float){
        showPopup(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, gravity, animated, offset)
    }
    override fun showPopup(width: Int, height: Int, gravity: Int, animated: Boolean, offset: Float) {
        binding.root.y=offset
        binding.root.invalidate()
        super.showPopup(width, height, gravity, animated, offset)
    }
    fun showPopup(){
        showWithOffset(Gravity.BOTTOM,true,0F)
    }
    private fun animateBack(){
        // Animates from the dragged position back up by offsetY; onAnimationEnd then sets y to 0
        // and clears the animation so that fillAfter does not keep the translated frame.
        TranslateAnimation(0F,0F,0F,-offsetY.toFloat()).also { animation ->
            animation.duration=200
            animation.fillAfter=true
            animation.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {
                }
                override fun onAnimationEnd(animation: Animation?) {
                    binding.root.clearAnimation()
                    binding.root.y=0F
                    binding.root.invalidate()
                    offsetY=0
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }.also(binding.root::startAnimation)
    }
    // Dismisses when dragged down past a fraction of the height, otherwise slides back.
    private fun handleDragEnd():Boolean{
        onDragListener(offsetX,offsetY)
        // Returning false leaves a tap without any drag unconsumed, so it can reach the content's
        // own listeners.
        if (offsetY==0) return false
        if (offsetY>binding.root.height/dismissDivisor) dismiss() else animateBack()
        return true
    }
}
