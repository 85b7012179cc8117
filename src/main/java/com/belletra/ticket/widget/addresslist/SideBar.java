/*
 * A vertical index bar that draws its items evenly spaced from top to bottom and maps the touch's
 * y position to one item. While a finger moves over it, each change of item calls the listener,
 * shows that item in the optional TextView and highlights it. Lifting or cancelling the touch
 * clears the highlight and hides the TextView. The item list starts empty, so nothing is drawn
 * until setLetters supplies items.
 */
package com.belletra.ticket.widget.addresslist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 侧边栏
 */
public class SideBar extends View {

  public interface OnTouchingLetterChangedListener {

    void onTouchingLetterChanged(String s);
  }

  // 触摸事件
  public OnTouchingLetterChangedListener listener;
  public ArrayList<String> items = new ArrayList<>();
  // 选中
  public TextView textView;

  /**
   * The value -1 means no item is highlighted.
   */
  public int selectedIndex = -1;
  public Paint paint = new Paint();

  public SideBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SideBar(Context context, AttributeSet attrs,
                 int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    float y = event.getY();
    int oldSelectedIndex = selectedIndex;
    final OnTouchingLetterChangedListener listener = SideBar.this.listener;
    // 点击y坐标所占总高度的比例*items的长度就等于点击items中的个数
    final int index = (int) (y / getHeight() * items.size());

    switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        selectedIndex = -1;
        invalidate();
        if (textView != null) {
          textView.setVisibility(View.INVISIBLE);
        }
        break;
      default:
        // Only a change of index triggers the callback, so sliding within one letter's slot does
        // not fire it again.
        if (oldSelectedIndex != index) {
          if (index >= 0 && index < items.size()) {
            if (listener != null) {
              listener.onTouchingLetterChanged(items.get(index));
            }
            if (textView != null) {
              textView.setText(items.get(index));
              textView.setVisibility(View.VISIBLE);
            }
            selectedIndex = index;
            invalidate();
          }
        }
        break;
    }
    // Returning true claims every event, including ACTION_DOWN, so the later move and up events
    // keep coming to this view.
    return true;
  }

  public ArrayList<String> getLetters() {
    return items;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 画每一个字母
    if (items != null && !items.isEmpty()) {
      int height = getHeight();
      int width = getWidth();
      // Integer division leaves spare pixels at the bottom. For example, 600 / 26 gives 23-pixel
      // slots, with 2 pixels left unused.
      int singleHeight = height / items.size();

      for (int i = 0; i < items.size(); i++) {
        paint.setColor(Color.rgb(33, 65, 98));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        if (i == selectedIndex) {
          paint.setColor(Color.parseColor("#3399ff"));
          paint.setFakeBoldText(true);
        }
        // Centers the text horizontally from its measured width.
        float xPos = width / 2 - paint.measureText(items.get(i)) / 2;
        // The text baseline sits at the bottom edge of slot i, e.g. slot 2 of 23 px is drawn at y
        // = 69.
        float yPos = singleHeight * i + singleHeight;
        canvas.drawText(items.get(i), xPos, yPos, paint);
        // Resetting the paint clears the highlight color and fake bold, so the next item starts
        // again from the defaults set at the top of the loop.
        paint.reset();
      }
    }
  }

  /**
   * The list reference is kept as is, and nothing is redrawn here, so on-screen changes wait for
   * the next draw.
   */
  public void setLetters(ArrayList<String> items) {
    this.items = items;
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }

  public void setTextView(TextView textView) {
    this.textView = textView;
  }
}
