/*
 * Shows the dialog_security_verify layout in a dialog that the back key and outside touches cannot
 * cancel, keeps a reference to the iv_close view and stores a VerifyListener.
 */
package com.belletra.ticket.widget.dialog;

import android.content.Context;
import android.view.View;

import cn.belletra.belletraStore.R;

/**
 * 安全验证弹窗
 */
public class SecurityVerifyDialog extends BaseDialog {

    public View closeView;

    public VerifyListener listener;

    public SecurityVerifyDialog(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.dialog_security_verify);
    }

    @Override
    public void initWindow() {
        setCancelable(false);
    }

    @Override
    public void findViews() {
        closeView = findViewById(R.id.iv_close);
    }

    @Override
    public void bindListeners() {

    }


    /**
     * 安全验证监听
     */
    public interface VerifyListener {
    }

    /**
     * Returns this dialog so the setter can be chained with other calls on the same instance.
     */
    public SecurityVerifyDialog setListener(VerifyListener listener) {
        this.listener = listener;
        return this;
    }

}
