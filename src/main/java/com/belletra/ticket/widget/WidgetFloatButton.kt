/*
 * A button dragged freely by touch that, on release, snaps to the nearer side edge, with its top
 * held between 10% and 90% of screen height. onTouchEvent moves it with layout() on every move and
 * reports each position to a PositionListener. A release with at most 5 px of travel counts as a
 * click, at most one per 300 ms. setCallPosition must come before the first drag or tap, because
 * reading the lateinit listener unset throws.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button

class WidgetFloatButton : Button, Animation.AnimationListener {
    private val context: Context
    val attributes: AttributeSet?
    val defStyleAttr: Int
    val defStyleRes: Int

    /**
     * Read once at construction, so later rotation or resizing does not reach clamping or
     * snapping.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var downX: Int = 0
    private var downY: Int = 0
    private var rawDownX: Int = 0
    private var rawDownY: Int = 0
    /**
     * Gap left between the snapped button and the screen edge, as a fraction of screen width.
     */
    var edgeRatio = 0.025f
    private var moved: Boolean = false
    private var lastClickTime: Long = 0

    constructor(context: Context, attr: AttributeSet?, defStyle: Int): this(context, attr, defStyle, 0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context): this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        attributes = attrs
        this.defStyleAttr = defStyleAttr
        this.defStyleRes = defStyleRes
        initScreenSize(context)
    }

    private fun initScreenSize(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val metrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    // 将纵坐标限制在屏幕高度的 10%~90% 之间
    private fun clampY (y: Float): Float {
        // With a screen height of 2000 and a button 100 high, tops above 200 become 200 and tops
        // past 1700 become 1700.
        if (y < screenHeight * 0.1) {
            return screenHeight * 0.1f
        } else if ((y + this.height).toDouble() > screenHeight * 0.9) {
            return screenHeight * 0.9f - this.height
        }
        return y
    }

    fun moveTo(x: Int, y: Int) {
        // y is used as given and is not clamped.
        snapToEdge(x, y, x + width, y + height)
    }

    // 按所在半屏吸附到左边缘或右边缘
    fun snapToEdge(x: Int, y: Int, r: Int, b: Int) {
        var x = x
        var r = r
        // With a width of 1080 and edgeRatio 0.025, a left below 540 moves to 27. Otherwise the
        // right edge moves to 1053 and the left to 1053 minus the width. The passed r is discarded
        // and b is kept.
        if (x < (screenWidth / 2)) {
            x = (screenWidth * edgeRatio).toInt()
            r = x + width
        } else {
            r = (screenWidth * (1 - edgeRatio)).toInt()
            x = r - width
        }
        layout(x, y, r, b)
        translationX = 0f
    }
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    /**
     * Stops any running animation and clears its offsets, before the button is placed again.
     */
    fun reset() {
        clearAnimation()
        translationX = 0f
        translationY = 0f
        moved = false
    }

    /**
     * Places the button wholly above and left of its parent's origin, at its current size.
     */
    fun moveOffscreen() {
        val x = -width
        val y = -height
        layout(x, y, x + width, y + height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                rawDownX = event.rawX.toInt()
                rawDownY = event.rawY.toInt()
                downX = x
                downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // event.x is relative to this view, which layout() moves along with the finger, so
                // x minus downX is the step since the last event, added to the current left.
                val xx = x - downX
                val yy = y - downY
                var l = getLeft() +xx
                val rawTop = getTop() + yy+0f
                val t = clampY(rawTop).toInt()
                layout(l, t, l + getWidth(), t + getHeight())
                mPositionListener.onPositionChanged(l, t)
            }
            MotionEvent.ACTION_UP -> {
                var rawX = event.rawX.toInt()
                var rawY = event.rawY.toInt()

                // Raw screen coordinates are used for the tap test because view-relative ones
                // shift as the view moves.
                val dx = Math.abs(rawDownX - rawX)
                val dy = Math.abs(rawDownY - rawY)
                moved = dx > 5 || dy > 5

                if (!moved && System.currentTimeMillis() - lastClickTime > 300) {
                    performClick()
                    lastClickTime = System.currentTimeMillis()
                }
                val xx = x - downX
                val yy = y - downY
                var l = getLeft() +xx
                val rawTop = getTop() + yy+0f
                val t = clampY(rawTop).toInt()
                snapToEdge(l, t, l + getWidth(), t + getHeight())
                // The listener receives the dragged left, not the snapped one, together with the
                // clamped top.
                mPositionListener.onPositionChanged(l, t)
            }

        }
        // Returning true keeps the whole gesture here, so clicks reach listeners only through
        // performClick.
        return true
    }

    fun setCallPosition(positionListener: PositionListener) {
        mPositionListener = positionListener
    }

    interface PositionListener {
        fun onPositionChanged(x: Int, y: Int)
    }
    private lateinit var mPositionListener: PositionListener
}
