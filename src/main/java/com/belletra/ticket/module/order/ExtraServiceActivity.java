/*
 * Shows one flight leg of an order with the value-added products bought for its passengers, and
 * starts refund flows for those products. start passes a segment type and a serializable order; a
 * segment type of "2" selects the return leg, and any other value the outbound leg. bindOrderInfo
 * fills the flight header and sets an OrderPassengerServiceAdapter that is given messageHandler.
 * The adapter reports a choice as a Message whose what value is either -1 or an order id. The
 * value -1 opens refund progress; any other value is kept in orderId and sent to
 * ExtraServicePresenter, whose answer arrives in resultRefundGoodsQuery and is forwarded with that
 * same orderId.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import refundpresenter.ExtraServicePresenter;
import refundview.RefundGoodsView;

import com.belletra.ticket.adapter.OrderPassengerServiceAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescList2Bean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.module.refund.RefundTicketProgressActivity;
import com.belletra.ticket.module.refund.RefundValueAddInfoActivity;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.FullListView;

import java.util.List;

/**
 * 增值产品信息
 */

public class ExtraServiceActivity extends BaseActivity implements RefundGoodsView {

    public String segmentType;

    public TextView detailInfoView;

    public TextView orderNoView;

    public TextView dateView;

    public ImageView imageView;

    public TextView beginView;

    public TextView endView;

    public RelativeLayout infoLayout;

    public TextView extraServiceTitleView;

    public FullListView extraServiceList;

    public RelativeLayout extraServiceLayout;

    public LinearLayout orderFrame;

    public TextView intoView;

    public OrderDescDataBean currentOrder;

    public ExtraServicePresenter presenter;


    public static void start(Context context, String segmentType, OrderDescDataBean currentData) {

        Intent intent = new Intent(context, ExtraServiceActivity.class);

        intent.putExtra("segmentType", segmentType);

        intent.putExtra("currentData", currentData);

        context.startActivity(intent);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_extra_service);
    }

    @Override
    public void initListener() {
        navigationBar.setTitleTextViewShow(true);

        segmentType = getIntent().getStringExtra("segmentType");
        // The result may be null; bindOrderInfo checks it before any use.
        currentOrder = ValueUtils.castOrNull(getIntent().getSerializableExtra("currentData"));

        presenter = new ExtraServicePresenter(this, getUIView(), this);

        bindOrderInfo();
    }


    /**
     * The same test is repeated inline in bindOrderInfo when it fetches the product list.
     */
    public final boolean isBackSegment() {
        return "2".equals(segmentType);
    }

    public final void bindOrderInfo() {

        intoView.setVisibility(View.INVISIBLE);

        navigationBar.setTitle(getString(R.string.extra_service_detail));


        if (currentOrder != null && currentOrder.getOrders() != null) {
            OrderBean orderBean = currentOrder.getOrders();

            // The airline code and flight number are joined with no separator; for example "XX"
            // and "123" give "XX123".
            orderNoView.setText(String.format("%s%s",
                    isBackSegment() ? orderBean.getOrderBackFlightAirLine() : orderBean.getOrderGoFlightAirLine(),
                    isBackSegment() ? orderBean.getOrderBackFlightNum() : orderBean.getOrderGoFlightNum()));

            // Converts the leg date from the yyyy-MM-dd pattern to the Chinese year-month-day
            // pattern.
            dateView.setText(DateUtil.convertPattern(
                    isBackSegment() ? orderBean.getOrderBackDate() : orderBean.getOrderGoBeginDate(),
                    "yyyy-MM-dd", "yyyy年MM月dd日"));

            // On the return leg the order's end city is the departure point, so the begin and end
            // cities swap. split("_")[1] keeps the part after the first underscore, so "A_B" gives
            // "B". A value with no underscore throws. The time is cut from HH:mm:ss to HH:mm, so
            // "08:30:00" becomes "08:30".
            beginView.setText(String.format("%s%s",
                    (isBackSegment() ? orderBean.getOrderEndCityDetails() : orderBean.getOrderBeginCityDetails()).split("_")[1],
                    DateUtil.convertPattern(isBackSegment() ? orderBean.getOrderBackBeginTime() : orderBean.getOrderGoBeginTime(),
                            "HH:mm:ss", "HH:mm")));

            endView.setText(String.format("%s%s",
                    (isBackSegment() ? orderBean.getOrderBeginCityDetails() : orderBean.getOrderEndCityDetails()).split("_")[1],
                    DateUtil.convertPattern(isBackSegment() ? orderBean.getOrderBackEndTime() : orderBean.getOrderGoEndTime(),
                            "HH:mm:ss", "HH:mm")));

        }

        // Without order data the header stays unfilled and no product adapter is set.
        if (currentOrder == null || currentOrder.getOrders() == null) {
            return;
        }
        List<OrderDescList2Bean> list = currentOrder.getOrderDescList2("2".equals(segmentType));
        // 增值产品
        if (ValueUtils.isNotEmptyCollection(list)) {
            // The fourth argument is "1" when getBakInt4 is empty and "2" otherwise. The fifth is
            // the order type, except that "0" is replaced by "2".
            OrderPassengerServiceAdapter orderPassengerServiceAdapter =
                    new OrderPassengerServiceAdapter(messageHandler, this, getUIView(), list,
                            TextUtils.isEmpty(currentOrder.getOrders().getBakInt4()) ? "1" : "2",
                            !"0".equals(currentOrder.getOrders().getOrderType()) ? currentOrder.getOrders().getOrderType() : "2",
                            currentOrder);
            extraServiceList.setAdapter(orderPassengerServiceAdapter);
        }

    }

    /**
     * This flag makes the first onResume call bindOrderInfo once more. Later resumes skip that
     * call.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            bindOrderInfo();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void resultRefundGoodsQuery(RefundGoodsRes result) {
        getUIView().hideLoading(null);
        // Refunds are refused when isCanResvRefund is false, and isTicketNotRefund then picks
        // which of two messages is shown. Only a refundable result opens
        // RefundValueAddInfoActivity.
        if (!result.isCanResvRefund() && result.isTicketNotRefund()) {
            getUIView().showToast(R.string.can_not_refund2);
        } else if (!result.isCanResvRefund() && !result.isTicketNotRefund()) {
            getUIView().showToast(R.string.can_not_refund1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", result);
            // orderId is the value stored by the handler message that triggered this query.
            bundle.putString("orderID", orderId);
            actionStart(ExtraServiceActivity.this, RefundValueAddInfoActivity.class, bundle);
        }
    }

    public String orderId;
    // 自定义的handler中放置的就是orderId
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The int message code becomes a string, so a code of -1 becomes "-1" and matches the
            // progress branch.
            orderId = msg.what + "";
            if (orderId.equals("-1")) {
                // 退款进度
                RefundTicketProgressActivity.start(getContext(), currentOrder);

            } else {
                // 退款
                getUIView().showLoading(null);
                presenter.queryRefundGoods(orderId);
            }

        }
    };

    @Override
    public void bindViewModel() {

        detailInfoView = findViewById(R.id.order_detail_plain_info_detail);
        orderNoView = findViewById(R.id.order_detail_plain_no);
        dateView = findViewById(R.id.order_detail_plain_date);
        imageView = findViewById(R.id.order_detail_plain_image);
        beginView = findViewById(R.id.order_detail_plain_begin);
        endView = findViewById(R.id.order_detail_plain_end);
        infoLayout = findViewById(R.id.order_detail_plain_info2);
        extraServiceTitleView = findViewById(R.id.order_detail_extra_service_title);
        extraServiceList = findViewById(R.id.order_detail_extra_service_info);
        extraServiceLayout = findViewById(R.id.order_detail_extra_service);
        orderFrame = findViewById(R.id.order_frame);
        intoView = findViewById(R.id.order_detail_plain_into);
    }
}
