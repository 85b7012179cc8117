/*
 * Shows the detail screen of one super-member order and lets the user cancel it, pay it, ask for
 * an invoice, call the service line or open the product description. bindViewModel must run before
 * initListener and loadData, because both use the view fields it sets. initListener reads the
 * order id and type code from the Intent and builds the two request objects. loadData registers
 * the click listeners and starts a pull-to-refresh, which calls loadOrderDetail. The result
 * arrives in resultInterestVIPOrderDetail, which stores orderBean and sets status, tips, payment
 * block and buttons from the order's English status code; a successful cancel triggers another
 * refresh.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.payment.CancelTicketOrderRequest;
import app.payment.InterestVipOrderDetailRequest;
import callback.CancelOrderCallback;
import callback.InterestVipCallback;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.InterestVIPOrderBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.widget.ActionSheet;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.refresh.PtrScrollViewLayout;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 超级会员订单详情
 */
public class InterestVIPOrderDetailActivity extends BaseActivity implements View.OnClickListener, InterestVipCallback, CancelOrderCallback {

    /**
     * Pull-to-refresh container. Its refresh listener, set in loadData, is the only path that
     * requests the order detail, so autoRefresh serves both the first load and the reload after a
     * cancel.
     */
    public PtrScrollViewLayout refreshLayout;
    public ScrollView scrollView;

    /****************状态****************/
    public ImageView statusIconView;//状态图标
    public TextView statusText;//状态说明
    public TextView orderNoText;//订单号
    public TextView placeOrderTimeText;//下单时间文字
    public TextView orderPriceText;//订单金额文字
    public TextView orderTipText;//订单提示信息

    /****************商品****************/
    public TextView productNameText;//商品名称文字
    public TextView productDescText;//商品描述文字
    public View productDetailView;//商品说明

    /****************支付方式****************/
    public View payTypeContentView;//支付方式
    public TextView payWayNameText;//支付方式名称文字
    public TextView payPriceText;//支付金额文字
    public TextView payTimeText;//支付时间文字
    public TextView payFollowNumText;//流水号文字

    /****************底部按钮****************/
    public View invoiceView;//发票打印
    public View telView;//拨打电话
    public View cancelButton;//取消按钮
    public View payButton;//支付按钮

    /**
     * Read from the Intent extras in initListener and passed unchanged to the detail request; null
     * if the caller did not supply them.
     */
    public String orderId;
    public String orderTypeCode;
    public InterestVipOrderDetailRequest orderDetailPresenter;//订单详情
    public CancelTicketOrderRequest cancelOrderPresenter;//取消订单
    /**
     * Null until the first detail result arrives. The invoice, pay, cancel and product-detail
     * handlers all dereference it, so they assume a result has been shown.
     */
    public InterestVIPOrderBean orderBean;//订单详情

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // The result comes back through the InterestVipCallback this activity registered in
        // initListener, i.e. resultInterestVIPOrderDetail.
        orderDetailPresenter.loadOrderDetail(orderId, orderTypeCode);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(DialogInterface dialog, View which) {
        // Uses the ids of the loaded order rather than the Intent fields; success is reported to
        // onCancelOrderSuccess.
        cancelOrderPresenter.cancelOrder(orderBean.getOrderInfo().getOrderId(), null, orderBean.getOrderInfo().getOrderTypeCode());
    }

    /**
     * The extra keys here must match the ones read in initListener.
     */
    public static void start(Context context, String orderId,String orderTypeCode) {
        Intent intent = new Intent(context, InterestVIPOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderTypeCode", orderTypeCode);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_interest_vip_order_detail);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("订单详情");
        navigationBar.setTitleTextViewShow(true);

        // Ties the pull gesture to the scroll view; both fields must already be set by
        // bindViewModel.
        refreshLayout.setTargetView(scrollView);
        orderId = getIntent().getStringExtra("orderId");
        orderTypeCode = getIntent().getStringExtra("orderTypeCode");

        // Both request objects receive this activity as their callback, which routes results to
        // resultInterestVIPOrderDetail and onCancelOrderSuccess.
        orderDetailPresenter = new InterestVipOrderDetailRequest(this, getUIView(), this);
        cancelOrderPresenter = new CancelTicketOrderRequest(this, getUIView(), this);
    }

    @Override
    public void onCancelOrderSuccess() {
        // Re-fetches the order so the screen shows its new status, normally through the default
        // (cancelled) branch of the status switch.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invoice:
                // Passes the loaded order's id and code together with a fixed type argument.
                OrderUtils.requestInvoicePrint(this, getUIView(), "3", orderBean.getOrderInfo().getOrderId(), orderBean.getOrderInfo().getOrderCode());
                break;
            case R.id.tv_tel:
                // The sheet lists a single number from a string resource. The dial action reads
                // that same resource again rather than the selected item, so adding items would
                // not change which number is dialled.
                new ActionSheet.ActionSheetBuilder<String>(getContext())
                        .setItems(Arrays.asList(AppResources.getString2(R.string.west_air_tel)))
                        .setTitle(AppResources.getString2(R.string.phone_call_tip)
                                .concat(AppResources.getString2(R.string.phone_help_worktime)))
                        .build(new ActionSheet.ActionSheetBuilder.ItemListener<String>() {
                            @Override
                            public String getItemText(String item, int position) {
                                // Each item is shown as "呼叫" followed by the number.
                                return String.format("呼叫%s", item);
                            }

                            @Override
                            public void onItemSelected(DialogInterface dialog, String item, int position) {
                                dialog.dismiss();
                                DeviceUtil.dialPhone(getContext(), AppResources.getString2(R.string.west_air_tel));
                            }
                        }).show();
                break;
            case R.id.bv_cancel:
                // The left button has no listener and only dismisses; only the right (confirm)
                // button calls cancelOrder.
                new PromptDialog.Builder(getContext())
                        .setTitle(R.string.tip_title)
                        .setMessage(R.string.tip_cancel_order)
                        .setLeftButton(R.string.choose_cancle, null)
                        .setRightButton(R.string.str_sure, (dialog, which) -> cancelOrder(dialog, which)).create().show();
                break;
            case R.id.bv_pay:
                OrderUtils.queryVipOrder(getContext(), getUIView(), orderBean.getOrderInfo().getOrderId(),orderBean.getOrderInfo().getOrderTypeCode());
                break;
            case R.id.tv_product_detail:
                // Opens the product description page in a web view. For product id 42 the hash
                // becomes "product-desc?id=42&isDesc=true"; parameters is an empty map.
                RequestParams requestParams = new RequestParams();
                requestParams.put("project", "vip-right-wx");
                requestParams.put("hash",String.format("product-desc?id=%s",orderBean.getOrderDetailList().getProductId()).concat("&isDesc=true"));
                requestParams.put("parameters", new HashMap<>());
                ShowWebActivity.startToRedirect(getContext(), null, requestParams, null);
                break;

        }
    }

    @Override
    public void resultInterestVIPOrderDetail(InterestVIPOrderBean orderData) {
        // Ends the refresh animation and replaces the loading placeholder that loadData set.
        refreshLayout.stopRefresh(true);
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        orderBean = orderData;
        // UNPAID, PAID and COMPLETED get their own icon and colour; any other status code is
        // treated as cancelled.
        switch (orderData.getOrderInfo().getOrderEnStatus()) {
            case "UNPAID":
                statusIconView.setImageResource(R.mipmap.order_waitingpay);
                statusText.setTextColor(AppResources.getColor2(R.color.red_color));
                payButton.setVisibility(View.VISIBLE);

                //显示支付截止时间
                if (!TextUtils.isEmpty(orderData.getPayEndTime()) && StringUtil.isNumber(orderData.getPayEndTime())) {
                    orderTipText.setVisibility(View.VISIBLE);
                    long endTime = Long.parseLong(orderData.getPayEndTime());
                    String orderEndTime = DateUtil.formatMillis("HH:mm", endTime);
                    orderTipText.setText(MessageFormat.format(AppResources.getString2(R.string.order_create_tip), orderEndTime));
                }
                break;
            case "PAID":
                statusIconView.setImageResource(R.mipmap.order_ticketed);
                statusText.setTextColor(AppResources.getColor2(R.color.green_text_color));
                payButton.setVisibility(View.GONE);
                orderTipText.setVisibility(View.VISIBLE);
                orderTipText.setText("若2小时内还未升级超级会员，请致电示例出行客户服务热线95000进行确认。");
                break;
            case "COMPLETED":
                statusIconView.setImageResource(R.mipmap.order_ticketed);
                statusText.setTextColor(AppResources.getColor2(R.color.green_text_color));
                payButton.setVisibility(View.GONE);
                break;
            default:
                statusIconView.setImageResource(R.mipmap.order_cancel);
                statusText.setTextColor(AppResources.getColor2(R.color.gray_text_color));
                payButton.setVisibility(View.GONE);
                orderTipText.setVisibility(View.VISIBLE);
                orderTipText.setText("很抱歉，订单因超时未支付取消或被手动取消");
                break;
        }
        statusText.setText(orderData.getOrderInfo().getOrderStatus());//状态说明
        orderNoText.setText(String.format("订单号 %s", orderData.getOrderInfo().getOrderCode()));//订单号
        // An empty createTime falls back to 0 ms, which formats as the epoch start, instead of
        // leaving the field blank.
        placeOrderTimeText.setText(String.format("下单时间 %s", DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss", TextUtils.isEmpty(orderData.getOrderInfo().getCreateTime()) ? 0 : Long.parseLong(orderData.getOrderInfo().getCreateTime()))));//下单时间
        // Builds a spanned amount: the currency sign followed by orderSum, with the colour and
        // size configured through SpanUtil.
        orderPriceText.setText(new SpanUtil().append("￥").setForegroundColor(AppResources.getColor2(R.color.orange_text_color)).setFontSize(AppResources.getDimensionPixelSize2(R.dimen.textSize_12)).append(orderData.getOrderInfo().getOrderSum()).create());//订单金额
        productNameText.setText(orderData.getOrderDetailList().getProductName());
        StringBuilder productDescBuilder = new StringBuilder();
        // Numbers the entitlements one per line; for ["A","B"] the text is "1、A\n2、B\n", including
        // a trailing newline.
        for (int i = 0; i < orderData.getOrderDetailList().getInterestList().size(); i++) {
            String s = orderData.getOrderDetailList().getInterestList().get(i);
            productDescBuilder.append(String.valueOf(i + 1)).append("、").append(s).append("\n");
        }
        productDescText.setText(productDescBuilder.toString());

        // The payment block is shown only when the order is PAID or COMPLETED and pay info is
        // present. A PAID order with no pay info falls to the else branch and its default case,
        // which hides both buttons.
        if (("PAID".equals(orderData.getOrderInfo().getOrderEnStatus()) || ("COMPLETED".equals(orderData.getOrderInfo().getOrderEnStatus()))) && orderData.getOrderPayInfo() != null) {
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            // Invoice printing is offered only for COMPLETED orders that the server marks as
            // printable.
            invoiceView.setVisibility("COMPLETED".equals(orderData.getOrderInfo().getOrderEnStatus()) && orderData.getOrderInfo().isCanPrintInvoice() ? View.VISIBLE : View.GONE);
            payTypeContentView.setVisibility(View.VISIBLE);
            payWayNameText.setText(orderData.getOrderPayInfo().getOrderPayTypeDesc());
            payPriceText.setText(String.format("支付金额 %s", orderData.getOrderPayInfo().getOrderPaySum()));
            payTimeText.setText(String.format("支付时间 %s", orderData.getOrderPayInfo().getOrderPayTime()));
            payFollowNumText.setText(String.format("流水号 %s", orderData.getOrderPayInfo().getOrderPaySeq()));
        } else {
            payTypeContentView.setVisibility(View.GONE);
            switch (orderData.getOrderInfo().getOrderEnStatus()) {
                case "UNPAID":
                    cancelButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);

                    break;
                default:
                    cancelButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Listeners are registered before autoRefresh, so the refresh it starts already reaches
     * loadOrderDetail. The loading placeholder stays until resultInterestVIPOrderDetail switches
     * it to SHOW_DATA.
     */
    @Override
    public void loadData() {
        productDetailView.setOnClickListener(this);
        invoiceView.setOnClickListener(this);
        telView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(() -> loadOrderDetail());

        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        refreshLayout.autoRefresh();
    }

    /**
     * The view ids used here for the bottom buttons and product link are the same ids matched in
     * onClick.
     */
    @Override
    public void bindViewModel() {
        refreshLayout = findViewById(R.id.ptr_refresh);
        scrollView = findViewById(R.id.scroll_view);

        /****************状态****************/
        statusIconView = findViewById(R.id.iv_status_icon);//状态图标
        statusText = findViewById(R.id.tv_status_text);//状态说明
        orderNoText = findViewById(R.id.tv_order_no);//订单号
        placeOrderTimeText = findViewById(R.id.tv_place_order_time);//下单时间文字
        orderPriceText = findViewById(R.id.tv_order_price);//订单金额文字
        orderTipText = findViewById(R.id.tv_order_tip);//订单提示信息

        /****************商品****************/
        productNameText = findViewById(R.id.tv_product_name);//商品名称文字
        productDescText = findViewById(R.id.tv_product_desc);//商品描述文字
        productDetailView = findViewById(R.id.tv_product_detail);//商品说明

        /****************支付方式****************/
        payTypeContentView = findViewById(R.id.content_pay_type);//支付方式
        payWayNameText = findViewById(R.id.tv_pay_way_name);//支付方式名称文字
        payPriceText = findViewById(R.id.tv_pay_price);//支付金额文字
        payTimeText = findViewById(R.id.tv_pay_time);//支付时间文字
        payFollowNumText = findViewById(R.id.tv_pay_follow_num);//流水号文字

        /****************底部按钮****************/
        invoiceView = findViewById(R.id.tv_invoice);//发票打印
        telView = findViewById(R.id.tv_tel);//拨打电话
        cancelButton = findViewById(R.id.bv_cancel);//取消按钮
        payButton = findViewById(R.id.bv_pay);//支付按钮
    }
}
