package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belletra.ticket.widget.refresh.view.BasePtrLayout;

/**
 * Decides the direction of each gesture once, on its first scroll. From then on, horizontal
 * gestures go to dispatchTouchEventSupper instead of the base dispatch.
 */
public class PtrScrollViewLayout extends BasePtrLayout {
    public boolean disallowIntercept = false; // 是否允许上层对触摸事件进行拦截
    public boolean horizontalScroll = false; // 当前手势是否为横向滑动
    public boolean pullEnabled = true; // 本次手势的方向尚未判定
    public GestureDetector gestureDetector; // 监听手势动作

    public PtrScrollViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    public PtrScrollViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    /**
     * Final because both constructors call it. gestureListener is a field initializer, so it is
     * already set when this runs after super().
     */
    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the first scroll of a gesture sets horizontalScroll, because pullEnabled then
            // stays false until ACTION_UP or ACTION_CANCEL. Equal distances count as vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (pullEnabled) {
                    horizontalScroll = true;
                    pullEnabled = false;
                }
                return true;
            } else {
                if (pullEnabled) {
                    horizontalScroll = false;
                    pullEnabled = false;
                }
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_UP and ACTION_CANCEL reset all three flags for the next gesture and are not
        // passed to the detector.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pullEnabled = true;
            horizontalScroll = false;
            disallowIntercept = false;
            return super.dispatchTouchEvent(event);
        }

        // The detector is called first, so it sees every event apart from ACTION_UP and ACTION_CANCEL. Once a
        // gesture is judged horizontal, its later events all go to dispatchTouchEventSupper.
        if (gestureDetector.onTouchEvent(event) && disallowIntercept && horizontalScroll) {
            return dispatchTouchEventSupper(event);
        } else if (horizontalScroll) {
            return dispatchTouchEventSupper(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Records a child's request so dispatchTouchEvent can read it, and still passes it up. The
        // flag is cleared on ACTION_UP.
        this.disallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void setAdapter(Object adapter) {

    }

    @Override
    public void setNoMoreFooterText(String noMoreFooterText) {

    }
}
