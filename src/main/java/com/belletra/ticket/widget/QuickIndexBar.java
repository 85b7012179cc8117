/*
 * Vertical A–Z index strip that draws each letter centered in an equal slot and maps touches to
 * letters. onSizeChanged sets the slot height that both onDraw and onTouchEvent use. selectedIndex
 * carries the touched slot from touch handling to drawing, where it picks the highlight. Down and
 * move events report the letter under the finger to the registered listener, and up or cancel
 * clears the highlight and reports the release.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.belletra.belletraStore.R;

/**
 *   快速索引
 */

public class QuickIndexBar extends View {
    // A-Z
    public static final String[] letters = new String[]{
            "A","B","C","D","E","F","G","H","I",
            "J","K","L","M","N","O","P","Q","R",
            "S","T","U","V","W","X","Y","Z"
    };
    public Paint paint;
    public int selectedIndex = -1; // 当前手指触摸的字母的索引
    public float itemHeight; // 每个字母的高度
    public float textHeight; // 字体高度
    public int viewWidth, viewHeight;// 控件的宽度高度

    public IndexChangeListener listener;
    /**
     * 设置对外暴露的接口
     * @param listener
     *      监听器
     */
    public void setOnLetterChangeListener(IndexChangeListener listener){
        this.listener = listener;
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 创建画笔
        paint = new Paint();
        // 12dp
        paint.setTextSize(dpToPx(context, 12));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full glyph height, rounded up to
        // whole pixels.
        textHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds: 12 dp at density 1.5 gives 18 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            String text = letters[i];
            // 测量字体宽度
            float textWidth = paint.measureText(text);
            float x = viewWidth/2-textWidth/2;
            // The baseline sits half a slot plus half the text height into each slot, so the text
            // is roughly centered: with 20 px slots and 16 px text, A's baseline is at 18 and B's
            // at 38.
            float y = itemHeight/2+textHeight/2+itemHeight*i;
            if (selectedIndex == i) {
                paint.setColor(getResources().getColor(R.color.colorAccent));
            }else {
                paint.setColor(getResources().getColor(R.color.titleColor));
            }
            canvas.drawText(text,x,y,paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = this.getMeasuredWidth();
        viewHeight= this.getMeasuredHeight();
        // Height is split evenly across the 26 letters: a 520 px view gives 20 px slots.
        itemHeight = viewHeight*1.0f/letters.length;
    }

    /**
     * @param event
     *          事件
     * @return
     *          是否消费此事件
     *          false 不消费
     *          true 处理此事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The slot comes from dividing touch Y by slot height: y 45 with 20 px slots gives
                // 2, which is C. A Y past the bottom gives an index beyond Z, which highlights
                // nothing and calls nothing. Every move event calls the listener, even when the
                // letter has not changed.
                int tempIndex = (int) (event.getY()/itemHeight);
                selectedIndex = tempIndex;
                if (tempIndex>=0&&tempIndex<=letters.length-1) {
                    if (listener != null) {
                        listener.onLetterChanged(letters[tempIndex]);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int tempIndex1 = (int) (event.getY()/itemHeight);
                selectedIndex = tempIndex1;
                if (tempIndex1>=0&&tempIndex1<=letters.length-1) {
                    if (listener != null) {
                        listener.onLetterChanged(letters[tempIndex1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL clear the highlight and report the release.
                selectedIndex = -1;
                if (listener != null)
                    listener.onTouchReleased();
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so the later move and up events arrive here.
        return true;
    }

    public IndexChangeListener getOnLetterChangeListener(){
        return listener;
    }

    public interface IndexChangeListener {
        void onTouchReleased();

        /**
         * @param letter
         *          字母
         */
        void onLetterChanged(String letter);
    }
}
