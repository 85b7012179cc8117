/*
 * Shows the result of a refund request for value-added products. init runs on every onResume and
 * reads the intent extras. If a ready "result" is present it is displayed at once. Otherwise the
 * distinct refund ids of the order's goods are collected and sent to
 * RefundApplyPresenter.queryRefundResult, whose answer comes back through
 * onRefundGoodsApplySuccess. Missing extras show a fail_params empty state, and the two buttons
 * only post EventBus flags.
 */
package com.belletra.ticket.module.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.RefundGoodsApplyRes;
import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;

import refundpresenter.RefundApplyPresenter;
import refundview.RefundApplyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 增值产品退票申请结果
 */
public class RefundValueAddApplyResultActivity extends BaseActivity implements RefundApplyView, View.OnClickListener {
    // 状态图片
    public ImageView stateImage;
    // 状态描述
    public TextView stateDesc;
    // 退款订单号
    public TextView orderNo;
    // 退款金额
    public TextView orderPrice;
    // 跳转首页
    public TextView goHomepage;
    // 跳转订单详情
    public TextView goOrderDetail;
    // 申请表单
    public FrameLayout applyFrame;

    /**
     * Extras of the launching intent, set in init before loadResult reads "result",
     * "refund_service_order" and "orderID" from it.
     */
    public Bundle bundle;
    public RefundApplyPresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_goods_result);
    }

    @Override
    public void initListener() {
        navigationBar.setTitleTextViewShow(true);
        presenter = new RefundApplyPresenter(this, getUIView(), this);
    }

    public final void loadResult() {
        // The loading state stays up until showApplyResult replaces it. A null result, or a query
        // that never calls back, leaves it showing.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        Serializable serializable = bundle.getSerializable("result");
        if (serializable == null) {
            RefundGoodsRes.OrdersBean order = (RefundGoodsRes.OrdersBean) ValueUtils.castOrNull(bundle.getSerializable("refund_service_order"));
            String orderId = bundle.getString("orderID");

            List<String> refundSerialNos = new ArrayList<>();
            // A null order or one with no goods sends the query with an empty id list. orderId
            // itself may be null if the extra is absent.
            if (order != null && ValueUtils.isNotEmptyCollection(order.getGoods())) {
                for (RefundGoodsRes.OrdersBean.GoodsBean goods : order.getGoods()) {
                    // Empty ids are skipped and duplicates collapse, keeping first-seen order. For
                    // example, goods with ids A, A, empty, B produce [A, B].
                    if (!TextUtils.isEmpty(goods.getRefundId()) && !refundSerialNos.contains(goods.getRefundId())) {
                        refundSerialNos.add(goods.getRefundId());
                    }
                }
            }
            presenter.queryRefundResult(orderId, refundSerialNos);
        } else {
            RefundGoodsApplyRes res = (RefundGoodsApplyRes) bundle.getSerializable("result");
            showApplyResult(res);
        }
    }

    public final void showApplyResult(RefundGoodsApplyRes res){
        if (res == null) {
            return;
        }
        if (res.isSuccess()) {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
            TextViewUtil.setText(stateDesc, AppResources.getString2(R.string.refund_success));
            TextViewUtil.setText(orderNo, res.getRefundcode());
            // The amount goes through NumberUtils.stripZeros and is shown with a leading yuan
            // sign.
            TextViewUtil.setText(orderPrice, String.format("￥%s", NumberUtils.stripZeros(res.getRefundAmount())));
        } else {
            // A failure shows the server message when it is non-empty, otherwise the refund_failed
            // resource.
            getContentHolderView().showStatus(
                    ContentHolderView.ContentStatus.EMPTY_DATA,
                    !TextUtils.isEmpty(res.getMsg()) ? res.getMsg() : AppResources.getString2(R.string.refund_failed));
        }
    }

    @Override
    public void onRefundGoodsApplySuccess(RefundGoodsApplyRes applyRes) {
        showApplyResult(applyRes);
    }

    @Override
    public void onClick(View v) {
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
                eventBean.setFlag("PAY_SEE_ACTION");
                EventBus.getDefault().post(eventBean);
                break;
        }
    }

    /**
     * Because this runs from onResume, coming back to the screen repeats the lookup, and the
     * network query too when no ready result was passed.
     */
    public final void init() {
        navigationBar.setTitle(getString(R.string.apply_result));
        Intent intent = getIntent();
        if(intent != null) {
            bundle = intent.getExtras();
            if(bundle != null) {
                loadResult();
            } else {
                super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.fail_params));
            }
        } else {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.fail_params));
        }
    }

    /**
     * Relies on navigationBar and the content holder already being set up by the base class before
     * the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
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
        orderNo = findViewById(R.id.result_order_no);
        orderPrice = findViewById(R.id.result_order_price);
        goHomepage = findViewById(R.id.apply_result_go_homepage);
        goOrderDetail = findViewById(R.id.apply_result_go_orderDetail);
        applyFrame = findViewById(R.id.apply_frame);
    }
}
