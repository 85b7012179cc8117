/*
 * Uses BasePtrLayout as a raw type and overrides initLayout, setAdapter and setNoMoreFooterText
 * with empty bodies, so its behavior is the base class's.
 */
package com.belletra.ticket.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.ticket.widget.refresh.view.BasePtrLayout;

public class PtrWebViewLayout extends BasePtrLayout {

    public PtrWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the list layouts, this sets no target view.
     */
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
