/*
 * Vertical index strip of 27 entries, one non-letter entry followed by A–Z. It maps touches to
 * entries, calls a listener when the entry under the finger changes, and mirrors that entry in an
 * optional overlay text view. dispatchTouchEvent updates lastIndex and touching and requests a
 * redraw, and onDraw reads them. The callback and the overlay update run only while a listener is
 * set.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.DimenUtil;

public class SideLetterBar extends View {

    public static final String[] letters = new String[]{
            "热","A","B","C","D","E","F","G","H","I",
            "J","K","L","M","N","O","P","Q","R",
            "S","T","U","V","W","X","Y","Z"
    };
    public LetterChangedListener listener;
    public int lastIndex = -1;// 上次触摸的位置下标
    public Paint paint = new Paint();
    public TextView overlayView;
    public boolean touching = false;// 是否正在触摸

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 接口回调
     * 监听上一次和当前触摸的位置不相等，才进行回调
     * @param motionEvent
     *          事件
     * @return
     *          是否继续传递
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float y = motionEvent.getY();//触摸点的y坐标
        LetterChangedListener listener1 = listener;
        // Scales Y by the entry count: with height 540, y 100 gives 100/540*27 = 5, which is E,
        // since index 0 is the non-letter entry.
        int currentIndex = (int)(y/getHeight()*letters.length);//触摸的位置下标
        switch (action){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // 如果上次位置和当前位置不同且currentIndex有效
                if(lastIndex!=currentIndex&&listener1!=null&&
                        currentIndex>=0&&currentIndex<letters.length){
                    // lastIndex is stored only after a callback, so sliding within one entry fires
                    // no repeat callbacks.
                    listener1.onLetterChanged(letters[currentIndex]);
                    lastIndex = currentIndex;

                    this.invalidate();
                    if (overlayView != null) {
                        overlayView.setVisibility(VISIBLE);
                        //设置lettersview
                        overlayView.setText(letters[currentIndex]);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if(lastIndex!=currentIndex&&listener1!=null&&
                        currentIndex>=0&&currentIndex<letters.length){
                    listener1.onLetterChanged(letters[currentIndex]);
                    lastIndex = currentIndex;

                    this.invalidate();
                    if (overlayView != null) {
                        overlayView.setVisibility(VISIBLE);
                        //设置lettersview
                        overlayView.setText(letters[currentIndex]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 重置
                touching = false;
                // Resetting to -1 lets the next press on the same entry fire again.
                lastIndex = -1;
                this.invalidate();
                if (overlayView != null) {
                    overlayView.setVisibility(GONE);
                }
                break;
        }
        // Returns true for every event, so the bar keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);// 被触摸时，背景色透明
        }

        int height = getHeight();
        int width = getWidth();

        // Integer division: a 550 px view gives 20 px slots and leaves 10 px unused at the bottom.
        int perH = height/letters.length;// 每一个Item高度
        for(int i = 0; i<letters.length;i++){
            String letter = letters[i];
            paint.setTextSize(DimenUtil.spToPx(11));
            paint.setColor(getResources().getColor(R.color.main_color));
            paint.setAntiAlias(true);//抗锯齿
            paint.setFakeBoldText(true);//粗体
            if (i == lastIndex) {
                paint.setColor(getResources().getColor(R.color.main_color));
            }
            // x 左边距-字体宽度/2（使字母居中显示）
            float x = width/2-paint.measureText(letter)/2;
            // The baseline sits on the bottom edge of each slot: with 20 px slots, the first entry
            // is drawn at 20 and the last at 540.
            float y = perH+perH*i;// 文字底边
            canvas.drawText(letter,x,y,paint);
            // Reset clears every setting, which is why size, color, anti-aliasing and bold are set
            // again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }

    public void setOverlay(TextView textView){
        overlayView = textView;
    }

}
