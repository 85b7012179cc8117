/*
 * Builds a loading indicator from three stacked, centered images: a circle, a padded logo and a
 * progress image that spins. initView creates the rotation once, and startSpinning runs it on the
 * progress image. It is cancelled when the window goes GONE or the view is detached.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.belletra.belletraStore.R
import com.belletra.ticket.util.DimenUtil

class LoadingView : RelativeLayout {

    private lateinit var progressImage: ImageView
    private var startAngle: Float = 0.toFloat()
    private var rotateAnimation: RotateAnimation? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    fun cancelAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation!!.cancel()
        }
    }

    private fun initView(attrs: AttributeSet?) {
        gravity = Gravity.CENTER

        // 10 dp of padding on every side shrinks the logo within its full-size bounds, so it sits
        // inside the circle.
        val p = DimenUtil.dpToPx(10f)

        // One LayoutParams object is shared by the progress and logo images, so both fill and
        // center in the parent, and editing it for one changes the other.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)

        val yellowCircle = ImageView(context)
        val yellowCircleLp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        yellowCircle.layoutParams = yellowCircleLp
        yellowCircle.setImageResource(R.mipmap.icon_yellow_circle)

        val logoImage = ImageView(context)
        logoImage.setImageResource(R.mipmap.icon_logo)
        logoImage.setPadding(p, p, p, p)

        progressImage = ImageView(context)
        progressImage.setImageResource(R.mipmap.icon_main_color_loading)
        progressImage.layoutParams = lp

        logoImage.layoutParams = lp

        addView(yellowCircle)
        addView(logoImage)
        addView(progressImage)

        // Turns about the image's own center from startAngle to 359 degrees, 800 ms per turn,
        // repeating without end and slowing toward the end of each turn.
        rotateAnimation = RotateAnimation(startAngle, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation!!.interpolator = DecelerateInterpolator(1f)
        rotateAnimation!!.duration = 800
        rotateAnimation!!.repeatCount = Animation.INFINITE
    }

    fun setProgressRotation(rotation: Float) {
        startAngle = rotation * 1.5f
        progressImage.rotation = rotation
    }

    fun startSpinning() {
        if (rotateAnimation != null) {
            progressImage.startAnimation(rotateAnimation)
        }
    }

    /**
     * Once the animation is nulled here, startSpinning does nothing, because only the constructors
     * create it, so a reattached view stays still.
     */
    override fun onDetachedFromWindow() {
        if (rotateAnimation != null) {
            cancelAnimation()
            rotateAnimation = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * Only GONE cancels, while INVISIBLE leaves the animation running, and nothing restarts it
     * when the window shows again.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (rotateAnimation != null && View.GONE == visibility) {
            cancelAnimation()
        }
        super.onWindowVisibilityChanged(visibility)
    }
}
