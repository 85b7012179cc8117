/*
 * Builds and starts a float ValueAnimator from chained setters and passes each animated value to
 * an optional ProgressListener. Callers set the start value, end value, duration and listener,
 * then call start or buildAnimator. Values left unset default to 0, 0 ms and a linear
 * interpolator. The listener field is read again on every frame, so a listener set after start
 * still receives the rest of the running animation.
 */
package com.belletra.ticket.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

class FloatAnimatorBuilder {

    /**
     * No-op listener added to each built animator; all four callbacks are empty.
     */
    class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * Keeps only the animator from the latest start call; a second start replaces this reference
     * without cancelling the earlier animator.
     */
    private var animator: ValueAnimator? = null

    private var startValue = 0f

    private var endValue = 0f

    private var duration = 0L

    private var progressListener: ProgressListener? = null

    private var interpolator: Interpolator = LinearInterpolator()

    /**
     * The cast holds because ofFloat produces Float animated values.
     */
    private fun updateProgress(builder: FloatAnimatorBuilder, animation: ValueAnimator) {
        builder.progressListener?.onProgress(animation.animatedValue as Float)
    }

    fun buildAnimator(): ValueAnimator {
            val animator = ValueAnimator.ofFloat(startValue, endValue).apply {
                duration=this@FloatAnimatorBuilder.duration
                interpolator = this@FloatAnimatorBuilder.interpolator
                addListener(EmptyAnimatorListener())
                addUpdateListener { animation -> updateProgress(this@FloatAnimatorBuilder, animation) }
            }
        return animator
    }

    fun setDuration(duration: Long): FloatAnimatorBuilder {
        this.duration = duration
        return this
    }

    fun setEndValue(endValue: Float): FloatAnimatorBuilder {
        this.endValue = endValue
        return this
    }

    fun setProgressListener(progressListener: ProgressListener): FloatAnimatorBuilder {
        this.progressListener = progressListener
        return this
    }

    fun setStartValue(startValue: Float): FloatAnimatorBuilder {
        this.startValue = startValue
        return this
    }

    fun start() {
        animator = buildAnimator().also { it.start() }
    }
}
