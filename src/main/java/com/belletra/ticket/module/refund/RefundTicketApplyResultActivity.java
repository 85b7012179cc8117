/*
 * Shows the outcome of a ticket refund application. start puts the success flag and an optional
 * message into intent extras, initListener reads them back and updateUI turns them into either a
 * success text or an empty-state status carrying the message. The two buttons and the back key do
 * not navigate themselves; each only posts an EventBus flag for other components to act on.
 */
package com.belletra.ticket.module.refund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.widget.ContentHolderView;

public class RefundTicketApplyResultActivity extends BaseActivity implements View.OnClickListener{
    public FrameLayout applyFrame;
    /*退票申请状态*/
    public ImageView stateImage;
    public TextView stateDesc;
    public TextView goHomepage, goOrderDetail;
    /*退票状态*/
    public boolean isSuccess;
    public String message;

    /**
     * Extras are keyed "isSuccess" and "message"; initListener reads the same keys, so both places
     * must change together.
     */
    public static void start(Context context, boolean isSuccess, String message) {
        Intent intent = new Intent(context, RefundTicketApplyResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_result);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.apply_result));
        navigationBar.setTitleTextViewShow(true);
        // A missing "isSuccess" extra defaults to false, so opening the screen without start shows
        // the failure state.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        message = getIntent().getStringExtra("message");
        updateUI();
    }

    @Override
    public void onBackPressed() {
        EventBean eventBean = new EventBean();
        eventBean.setFlag("PAY_SEE_ACTION");
        EventBus.getDefault().post(eventBean);
    }

    @Override
    public void onClick(View v) {
        // Debounces repeated taps before any event is posted.
        ClickDebouncer.debounceClick(v);
        EventBean eventBean = new EventBean();
        switch (v.getId()) {
            /*跳转首页*/
            case R.id.apply_result_go_homepage:
                eventBean.setFlag("JUMP_FIRST");
                EventBus.getDefault().post(eventBean);
                break;
            /*跳转订单详情*/
            case R.id.apply_result_go_orderDetail:
                eventBean.setFlag("UPDATE_ACTION");
                EventBus.getDefault().post(eventBean);
                break;
        }
    }

    /**
     * Relies on bindViewModel having already set stateDesc. On failure, a null or empty message
     * falls back to the no_data_str resource, so the empty state never shows blank text.
     */
    public final void updateUI() {
        if (isSuccess) {
            TextViewUtil.setText(stateDesc, "您的订单已提退成功");
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        } else {
            getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, TextUtils.isEmpty(message) ? AppResources.getString2(R.string.no_data_str) : message);
        }
    }

    @Override
    public void loadData() {
        goHomepage.setOnClickListener(this);
        goOrderDetail.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        stateImage = findViewById(R.id.apply_result_state_image);
        stateDesc = findViewById(R.id.apply_result_state_desc);
        goHomepage = findViewById(R.id.apply_result_go_homepage);
        goOrderDetail = findViewById(R.id.apply_result_go_orderDetail);
        applyFrame = findViewById(R.id.apply_frame);
    }
}
