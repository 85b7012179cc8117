/*
 * Text field that shows a clear icon at its right end while it is focused and non-empty, and
 * empties the text when that icon is tapped. Focus and text changes both feed setClearIconVisible,
 * which swaps the right compound drawable in and out while keeping the other three.
 */
package com.belletra.ticket.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.DimenUtil;

/**
 * 点击可清空文字的输入框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener,TextWatcher {
    public Drawable clearDrawable;
    public boolean focused;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){
        // Index 2 is the right drawable; one set in the layout takes priority over the built-in
        // icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.delete_pic);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so they are fixed here at a
        // 15 dp square.
        clearDrawable.setBounds(0, 0, DimenUtil.dpToPx(15.0F), DimenUtil.dpToPx(15.0F));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if(hasFocus){
            this.setClearIconVisible(getText().length() > 0);
        }else{
            this.setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unfocused fields keep the icon hidden; onFocusChange already hides it when focus is
        // lost.
        if (focused) {
            this.setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the horizontal strip between the text area's right edge and the
                // right padding, which is where the icon sits; the vertical position is not
                // checked.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
