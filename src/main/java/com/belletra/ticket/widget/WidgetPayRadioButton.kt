/*
 * Draws a radio button's label and an optional centred rule tip, with a shrunken question icon
 * after the label, straight onto the canvas. onDraw works out text positions from the font metrics
 * and the view size, and keeps the tip and icon rectangles. onTouch then tests touches against
 * those saved rectangles: a press inside them goes to ShowTipListener, and a press anywhere else
 * clicks the button. Setting ruleTip or text triggers a redraw, which refreshes the rectangles.
 */
package com.belletra.ticket.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import cn.belletra.belletraStore.R
import com.belletra.ticket.util.DimenUtil

class WidgetPayRadioButton @JvmOverloads constructor(
    private val context: Context,
    private val attrs: AttributeSet? = null,
    private val defStyleAttr: Int = 0,
    private val defStyleRes: Int = 0
) : RadioButton(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {
    /**
     * Drawn by onDraw through textPaint rather than by the inherited text rendering.
     */
    private var text: String
    var ruleTip: String = ""
        set(value) {
            field = value
            invalidate()//刷新控件
        }
    /**
     * Both paints are sized to 14dp; onDraw recolours ruleTipPaint orange on every draw.
     */
    private val textPaint = Paint()
    private val ruleTipPaint = Paint()
    private lateinit var canvas: Canvas
    private var iconBounds = Rect()
    private val icon: Drawable
    private var ruleTipBounds = Rect()
    private var textBounds = Rect()
    /**
     * lateinit with no default, so setShowTip must be called before a press lands on the tip or
     * the icon, or the access throws.
     */
    private lateinit var showTip: WidgetPayRadioButton.ShowTipListener
    private var textColor: Int = 0;

    init {
        this.text = ""
        textPaint.textSize = DimenUtil.dpToPx(14F).toFloat()
        textPaint.color = Color.parseColor("#333333")
        setTextColor(Color.parseColor("#333333"))

        ruleTipPaint.textSize = DimenUtil.dpToPx(14F).toFloat()
        ruleTipPaint.color = Color.RED
        setTextColor(Color.RED)

        icon = context.getDrawable(R.mipmap.icon_question)!!
        initView(context)
    }

    /**
     * Renders the drawable into a bitmap shrunk by a factor of 1.3: a 39x39 icon becomes 30x30. It
     * uses ARGB_8888 unless the drawable is opaque, which keeps any transparency.
     */
    fun toBitmap(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val reduce = 1.3
        val width = (w / reduce).toInt()
        val height = (h / reduce).toInt()
        val config =
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Returns a baseline that centres the text vertically. With top -20, bottom 5 and a view
     * height of 100: dY = 25/2 - 5 = 7.5, so the baseline is 50 + 7.5 = 57.5, which becomes 57.
     */
    fun getBaselineY(paint: Paint): Int {
        val fontMetrics = paint.fontMetrics
        val dY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        return (height / 2 + dY).toInt()
    }

    fun getTextHeight(paint: Paint): Int {
        val fontMetrics = paint.getFontMetrics()
        return (fontMetrics.bottom - fontMetrics.top).toInt()
    }

    /**
     * The tip is centred horizontally. The label starts after the left compound drawable, its
     * padding and the left padding, so a left compound drawable must be present.
     */
    fun getTextBounds(text: String, paint: Paint, ruleTip: Boolean): Rect {
        val textBounds = Rect();
        val width = paint.measureText(text);//文本的宽度
        if (ruleTip) {
            textBounds.left = (getWidth() / 2 - width / 2).toInt();
        } else {
            textBounds.left = (compoundDrawables[0].bounds.right + getCompoundDrawablePadding() + getPaddingLeft())
        }

        textBounds.right = textBounds.left + width.toInt();
        textBounds.bottom = getBaselineY(paint);
        textBounds.top = getBaselineY(paint) - getTextHeight(paint);
        return textBounds;
    }

    fun initView(context: Context) {
        setOnTouchListener(this)
    }

    /**
     * Saves the tip and label rectangles on each draw so that onTouch can hit-test against what
     * was last drawn.
     */
    override fun onDraw(canvas: Canvas) {
        this.canvas = canvas
        ruleTipPaint.color = context.getColor(R.color.orange)
        setTextColor(context.getColor(R.color.orange))
        ruleTipBounds = getTextBounds(ruleTip, ruleTipPaint, true)
        this.canvas.drawText(
            ruleTip,
            ruleTipBounds.left.toFloat(),
            ruleTipBounds.bottom.toFloat(),
            ruleTipPaint
        )
        textBounds  = getTextBounds(text,textPaint, false)
        this.canvas.drawText(text, textBounds.left.toFloat(), textBounds.bottom.toFloat(), textPaint)

        // The icon is drawn only when a tip exists, anchored 5dp right of the label's top-right
        // corner.
        if(ruleTip.length >0){
            val icon = toBitmap(icon)
            iconBounds =  Rect(textBounds.right,textBounds.top,textBounds.right + this.icon.intrinsicWidth ,textBounds.top + this.icon.intrinsicHeight)
            canvas.drawBitmap(icon, iconBounds.left.toFloat() +DimenUtil.dpToPx(5F), iconBounds.top.toFloat(), textPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Handles only ACTION_DOWN and consumes it. Before the first draw, or when the tip is empty,
     * the rectangles have zero width, so contains fails and the press becomes a click.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x =  event.getX().toInt()
            val y =  event.getY().toInt()
            val isRuleTip = ruleTipBounds.contains(x, y)
            if (isRuleTip) {
                showTip.onTipClick()
            } else if(iconBounds.contains(x, y)) {
                showTip.onTipClick()
            }else{
                performClick()
            }
            return true
        }
        return super.onTouchEvent(event);
    }

    fun setShowTip(showTip: ShowTipListener) {
        this.showTip = showTip;
    }


    /**
     * Stored in this class's own field, and the redraw is needed because onDraw reads the field
     * directly.
     */
    fun setText(text:String){
        this.text = text;
        invalidate();
    }

    override fun setTextColor(color:Int){
        this.textColor = color;
        invalidate();
    }

    interface ShowTipListener {
        fun onTipClick()
    }
}
