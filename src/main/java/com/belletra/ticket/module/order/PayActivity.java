/*
 * Shows an online payment screen for an order passed in the intent: it lists the payment methods
 * enabled by intent flags as radio rows, displays order number, status and amount, and starts
 * payment through the chosen channel. A pay click goes through a confirm dialog to
 * startSelectedPay, which sends a prepay request whose answer comes back through the callback
 * methods this class implements. Those hand off to the WeChat app via a delayed handler, to the
 * Alipay SDK on a worker thread, or to a web page opened for result. Alipay success opens the
 * finish page directly, while returns from the web pages and autoRefresh trigger an order-detail
 * reload that opens it only once the order is paid or ticketing. The selected method, the order
 * bean and the Alipay order string are shared across these steps, and initListener writes to views
 * that bindViewModel must already have found.
 */
package com.belletra.ticket.module.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.ImageLoader;
import app.common.JsonUtils;
import app.payment.AliPayPresenter;
import app.payment.AliPayPrePayRequest;
import app.payment.CashierPayPrePayRequest;
import app.payment.HfPayPrePayRequest;
import app.payment.OrderDetailRequest;
import app.payment.WechatPayPresenter;
import app.payment.YeePayPresenter;

import callback.AliPayCallback;
import callback.CashierPayCallback;
import callback.HfPayCallback;
import callback.OrderDetailCallback;
import callback.TripOrderAliPayCallback;
import callback.WechatPayCallback;
import callback.YeePayCallback;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belletra.JsonExtensions;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.dict.OrderStatus;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.PayTypeModel;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;
import com.belletra.ticket.model.response.pay.AliPayInfoBean;
import com.belletra.ticket.model.response.pay.CashierPayInfoBean;
import com.belletra.ticket.model.response.pay.WechatPayInfoBean;
import com.belletra.ticket.model.response.pay.WechatPaySignBean;
import com.belletra.ticket.model.response.pay.XCDPayContentBean;
import com.belletra.ticket.model.response.pay.YeePayInfoBean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.submitorder.response.SingleOrderDataBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.FormExecutorImpl;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.PayResult;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.WidgetPayRadioButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, OrderDetailCallback, WechatPayCallback, AliPayCallback, YeePayCallback, HfPayCallback, CashierPayCallback, TripOrderAliPayCallback, ShowWebActivity.AutoRefreshListener {

    /**
     * Key used both to read the order kind from the launching intent and to save it with SpHelper
     * when a WeChat payment starts; the kind values compared throughout (such as "4", "5" and "9")
     * pick labels, analytics events, the payment route and the back-press behavior.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final String KEY_PAY_TYPE = "typeStr";
    /**
     * Written to SpHelper with the displayed amount only on the WeChat path, so it can be read
     * back under this key afterwards.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_PAY_PRICE = "price";
    /**
     * Like KEY_PAY_PRICE, written only on the WeChat path, holding the order number as shown on
     * screen.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_PAY_ORDER_NUM = "ordernum";
    /**
     * Intent extra key for the air type, which also selects the per-type entry in the Alipay
     * activity image config and is sent with analytics and to the finish page.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_PAY_AIR_TYPE = "air_type";
    /**
     * Raw amount string from the order bean, passed on to the finish page; the screen shows a
     * formatted copy instead.
     */
    private String totalPrice = "0";
    /**
     * Order or reservation code sent with every prepay request; stays empty if the intent carried
     * no order data.
     */
    private String orderNo = "";
    /**
     * Channel flags copied from intent extras in initListener; each true one adds its entry to
     * payTypes, while cashierSupport instead switches the Alipay and WeChat routes to the cashier
     * page.
     */
    private boolean wxSupport = false, aliSupport = false, yeeSupport = false, hfPaySupport = false
            , cloudSupport = false, cashierSupport = false;
    private String yeeRuleTip = "", yeeRuleTipPath = "";
    /**
     * This default and the one on airType last only until initListener reads the intent, where
     * getStringExtra returns null for a missing key; comparisons below are written as
     * "x".equals(...) or TextUtils calls, which accept null.
     */
    private String payTypeStr = "-1";
    private String airType = "PN";
    private View payButton;
    private IWXAPI wxApi;
    private WechatPayPresenter wechatPresenter;
    private AliPayPresenter tripPayPresenter;//旅行单支付
    private AliPayPrePayRequest aliPayPrePayRequest;
    private YeePayPresenter yeePayPresenter;
    private HfPayPrePayRequest hfPayPresenter;
    private CashierPayPrePayRequest cashierPayPresenter;
    private OrderDetailRequest orderPresenter;
    private TextView orderNoLabel, orderStatusLabel, orderNumText, orderStatusText, orderPriceText, tipText;
    private RadioGroup payTypeGroup;
    private View tipView;
    private ImageView tipCloseIcon;
    /**
     * Currently selected method, set only by the RadioGroup listener from loadData; it stays null
     * until a button is checked, and both the confirm dialog and startSelectedPay read it.
     */
    private PayTypeModel payType;

    private ImageView alipayActivityImage;
    /**
     * When true and cashierSupport is on, Alipay and WeChat go through the cashier web page; it is
     * also passed to the direct prepay requests. Order kind "9" forces it to false.
     */
    private boolean fromHome = true;
    /**
     * Buttons actually added to the group, in the order they were added; hidden types get no
     * button, so positions here can differ from those in payTypes.
     */
    private ArrayList<WidgetPayRadioButton> payRadioButtons = new ArrayList<>();
    /**
     * All enabled methods including hidden ones and the trailing "other" entry with id -1, in the
     * order built by initListener.
     */
    private ArrayList<PayTypeModel> payTypes = new ArrayList<>();
    /**
     * Order from an OrderDataBean extra; it stays null on the single-reservation path, where the
     * order-detail reloads and the trip-order payment do not run.
     */
    private OrderBean order;
    private OrderDataBean orderData;
    /**
     * Set by autoRefresh and consumed once in onResume to reload the order detail.
     */
    private boolean needRefresh = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
    }

    /**
     * Reads the intent, builds the payment method list and its buttons, loads the optional Alipay
     * activity image and fills the order summary; the view fields it writes to come from
     * bindViewModel.
     */
    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.pay_online));
        navigationBar.setTitleTextViewShow(true);

        // Registers the app id with the WeChat API so the PayReq later sent from wxHandler can be
        // handled by the WeChat app.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId());
        wxApi.registerApp(AppConfig.wechatAppId());

        // Each request object receives this activity, which implements the matching callback
        // interface for its answer.
        wechatPresenter = new WechatPayPresenter(this, getUIView(), this);
        tripPayPresenter = new AliPayPresenter(this, getUIView(), this);
        aliPayPrePayRequest = new AliPayPrePayRequest(this, getUIView(), this);
        yeePayPresenter = new YeePayPresenter(this, getUIView(), this);
        hfPayPresenter = new HfPayPrePayRequest(this, getUIView(), this);
        cashierPayPresenter = new CashierPayPrePayRequest(this, getUIView(), this);
        orderPresenter = new OrderDetailRequest(this, getUIView(), this);

        wxSupport = getIntent().getBooleanExtra("wx_support", false);
        aliSupport = getIntent().getBooleanExtra("ali_support", false);
        yeeSupport = getIntent().getBooleanExtra("yee_support", false);
        hfPaySupport = getIntent().getBooleanExtra("hfpay_support", false);
        cashierSupport = getIntent().getBooleanExtra("cashier_support", false);
        cloudSupport = getIntent().getBooleanExtra("cloud_support", false);

        yeeRuleTip = getIntent().getStringExtra("yeeRuleTip");
        yeeRuleTipPath = getIntent().getStringExtra("yeeRuleTipPath");
        payTypeStr = getIntent().getStringExtra(KEY_PAY_TYPE);
        airType = getIntent().getStringExtra(KEY_PAY_AIR_TYPE);
        fromHome = getIntent().getBooleanExtra("home", true);
        Serializable data = getIntent().getSerializableExtra("data");

        // Kind "9" never routes through the cashier page and sends fromHome as false, whatever the
        // intent said.
        if ("9".equals(payTypeStr)) fromHome = false;

        reportEntryEvent(payTypeStr);

        // Insertion order decides display order and the default choice: the first entry is checked
        // below, so with Alipay enabled it is the preselected method.
        if (aliSupport) {
            payTypes.add(PayTypeModel.Companion.getALI_PAY());
        }
        if (yeeSupport) {
            PayTypeModel yeePay = PayTypeModel.Companion.getYEE_PAY();
            yeePay.setRuleTip(yeeRuleTip);
            yeePay.setAuthPath(yeeRuleTipPath);
            payTypes.add(yeePay);
        }
        if (hfPaySupport) {
            payTypes.add(PayTypeModel.Companion.getHF_PAY());
        }
        if (cloudSupport) {
            payTypes.add(PayTypeModel.Companion.getCLOUD_PAY());
        }
        if (wxSupport) {
            // Added last and hidden, so when other methods exist it appears only after the "other"
            // row is tapped; see addMoreItem.
            payTypes.add(PayTypeModel.Companion.getWX_PAY());
            payTypes.get(payTypes.size() - 1).setShow(false);//默认先不显示这个微信
        }
        //其他支付方式
        if (payTypes.size() > 1) {//多于1个时加上其他按钮
            // Example: Alipay and WeChat enabled gives [Alipay, WeChat hidden, other]; Alipay
            // alone gives [Alipay] with no "other" entry.
            payTypes.add(PayTypeModel.Companion.getOTHER_PAY());
        } else if (!payTypes.isEmpty()) { //默认只有一个时，直接显示
            // With a single type, it is forced visible so a lone WeChat entry still gets a button.
            // With none there is nothing to show.
            payTypes.get(payTypes.size() - 1).setShow(true);
        }
        //支付宝活动，特殊处理
        if (aliSupport) {
            // The news summary is JSON keyed by airType, each value itself JSON with isOpen and
            // imageUrl; the image is shown only when isOpen is "1". Any exception, a missing field
            // included, is swallowed so the screen still opens without the image.
            try {
                NewsInfoDetail resultBeanInfo = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_ALIPAY_ACTIVITY_IMAGE");
                if (resultBeanInfo != null && !resultBeanInfo.equals("")) {
                    JSONObject jsonObj = JsonUtils.parseJsonObject(resultBeanInfo.getSummary());
                    if (jsonObj != null && jsonObj.containsKey(airType)) {
                        JSONObject jsonObj2 = JsonUtils.parseJsonObject(jsonObj.getString(airType));
                        if (jsonObj2 != null && !jsonObj2.equals("")) {

                            String isOpen = jsonObj2.getString("isOpen");
                            String imageUrl = jsonObj2.getString("imageUrl");
                            if (isOpen.equals("1")) {
                                ImageLoader.loadUrl(alipayActivityImage, imageUrl);
                                alipayActivityImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 活动图片加载失败时忽略
            }
        }

        //动态添加支付选项
        //默认第一个是选中的
        for (int i = 0; i < payTypes.size(); i++) {
            // Index 0 is marked checked in the model even when it is hidden; onStart later turns
            // this model state into a checked radio button.
            payTypes.get(i).setChecked(i == 0);
            PayTypeModel payType = payTypes.get(i);
            // The "other" entry has id -1 and gets a plain expand row instead of a radio button.
            if (payType.getId() == -1) {//构建more的按钮
                addMoreItem(payType);
            } else {
                addPayTypeButton(payType);
            }
        }

        // Kind "9" hides the timeout tip and relabels the two summary rows.
        if ("9".equals(payTypeStr)) {
            tipView.setVisibility(View.GONE);
            orderNoLabel.setText("商品支付号");
            orderStatusLabel.setText("支付状态");
        } else {
            orderNoLabel.setText("订单号");
            orderStatusLabel.setText("订单状态");
        }
        // Default shown in the tip; replaced by the HH:mm form of the pay end time when the order
        // carries a nonzero one, e.g. an end time formatting as 14:30 yields "请在14:30内完成订单支付".
        String time = "10分钟";
        // Two payload shapes: an OrderDataBean with a full order, or otherwise a
        // SingleOrderDataBean whose reservation code becomes the order number and whose status
        // text is fixed.
        if (data instanceof OrderDataBean) {
            orderData = (OrderDataBean) data;

            if (orderData.getPayEndTime() != 0) {
                time = DateUtil.formatMillis("HH:mm", orderData.getPayEndTime());
            }
            tipText.setText(String.format("温馨提示:请在%s内完成订单支付，如果超时未支付，我们将不能保证订单的有效性", time));
            totalPrice = orderData.getTotalPrice();
            // The display text is the amount prefixed with ￥; onClick and the WeChat path strip
            // that prefix to recover the number.
            orderPriceText.setText(String.format("￥%s", NumberUtils.stripZeros(totalPrice)));

            order = orderData.getOrder();
            if (order != null) {
                orderNo = order.getOrderNo();
                orderNumText.setText(orderNo);
                // The raw status is parsed to OrderStatus first and then mapped to its short
                // label.
                String statusSimple = OrderUtils.getStatusTextSimple(OrderUtils.parseOrderStatus(order.getOrderStatus()));
                orderStatusText.setText(statusSimple);
            }
        } else {
            tipText.setText(String.format("温馨提示:请在%s内完成订单支付，如果超时未支付，我们将不能保证订单的有效性", time));
            // A null extra passes the cast and fails the null check, leaving orderNo empty and
            // totalPrice "0".
            SingleOrderDataBean single = (SingleOrderDataBean) data;
            if (single != null) {
                orderNo = single.getResvCode();
                orderNumText.setText(orderNo);
                orderStatusText.setText("已预订，待支付");

                totalPrice = single.getTotalPrice();
                orderPriceText.setText(String.format("￥%s", NumberUtils.stripZeros(totalPrice)));
            }
        }
    }

    /**
     * Finds every view used later; these fields stay null until this runs.
     */
    @Override
    public void bindViewModel() {
        orderNoLabel = findViewById(R.id.tv_order_no_label);
        orderStatusLabel = findViewById(R.id.tv_order_status_label);
        payTypeGroup = findViewById(R.id.content_rg_pay);
        tipView = findViewById(R.id.content_tip);
        tipCloseIcon = findViewById(R.id.iv_tip_close);
        tipText = findViewById(R.id.tv_tip_text);
        orderNumText = findViewById(R.id.tv_order_num);
        orderStatusText = findViewById(R.id.tv_order_status);
        orderPriceText = findViewById(R.id.tv_order_price);
        payButton = findViewById(R.id.bv_pay);
        alipayActivityImage = findViewById(R.id.alipay_activity_image);
    }

    /**
     * The group listener marks only the model whose id equals the checked view id and stores it in
     * payType, keeping model flags and the selected field in step.
     */
    @Override
    public void loadData() {
        tipCloseIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payTypeGroup.setOnCheckedChangeListener((group, checkedId) -> payTypes.forEach(item -> {
            item.setChecked(item.getId() == checkedId);
            if (item.getId() == checkedId) {
                payType = item;
            }
        }));
    }

    /**
     * Uses the model id as the view id so the group listener and getCheckedRadioButtonId map back
     * to the model; hidden models return early and get no entry in payRadioButtons.
     */
    private void addPayTypeButton(PayTypeModel payType) {
        if (!payType.isShow()) {
            return;
        }
        //RadioButton
        WidgetPayRadioButton payView = new WidgetPayRadioButton(this);
        payView.setPadding(DimenUtil.dpToPx(10), DimenUtil.dpToPx(10), DimenUtil.dpToPx(10), DimenUtil.dpToPx(10));
        payView.setButtonDrawable(null);
        payView.setId(payType.getId());
        payView.setBackground(getDrawable(R.drawable.selector_content_item_press));
        payView.setGravity(Gravity.CENTER_VERTICAL);
        payView.setRuleTip(payType.getRuleTip());
        payView.setText(payType.getName());
        // The row's tip action opens the rule page at the model's authPath, which initListener
        // sets only on the Yee type.
        payView.setShowTip(() -> {
            openPayRule(payType);
        });
        payView.setTextColor(getColor(R.color.text_color));
        Drawable start = getDrawable(payType.getIconRes());
        Drawable end = getDrawable(R.drawable.checkbox_style_paycircle);
        // Both compound drawables are fixed at 50 by 50 pixels, not dp, while padding and row
        // height go through dpToPx.
        Rect rect = new Rect(0, 0, 50, 50);
        start.setBounds(rect);
        end.setBounds(rect);
        payView.setCompoundDrawablePadding(DimenUtil.dpToPx(6));
        payView.setCompoundDrawables(start, null, end, null);
        LinearLayout.LayoutParams payViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(50));
        payRadioButtons.add(payView);
        payTypeGroup.addView(payView, payViewLayoutParams);
    }

    /**
     * Builds the centered expand row for the "other" entry. Tapping it hides the row and, for each
     * model with id 2, marks it shown first so addPayTypeButton does not skip it, then appends its
     * button after the rows already in the group.
     */
    private void addMoreItem(PayTypeModel payType) {
        LinearLayout layout = new LinearLayout(this);
        TextView more = new TextView(this);
        more.setPadding(DimenUtil.dpToPx(10), DimenUtil.dpToPx(10), DimenUtil.dpToPx(10), DimenUtil.dpToPx(10));
        more.setId(payType.getId());
        more.setText(payType.getName());
        Drawable drawable = getDrawable(R.drawable.ic_arrowhead_down);
        // Tinted to the text color so the arrow matches the label.
        drawable.setTint(more.getCurrentTextColor());
        drawable.setBounds(0, 0, 50, 50);
        more.setCompoundDrawables(null, null, drawable, null);
        more.setCompoundDrawablePadding(15);
        layout.addView(more);
        layout.setGravity(Gravity.CENTER);
        layout.setBackground(getDrawable(R.drawable.selector_content_item_press));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
                payTypes.forEach(this::applyModel);
            }

            private void applyModel(PayTypeModel payType) {
                if (payType.getId() == 2) {
                    payType.setShow(true);
                    addPayTypeButton(payType);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(50));
        layout.setLayoutParams(layoutParams);
        payTypeGroup.addView(layout);
    }

    /**
     * Pay records an analytics event by order kind, requires a checked method, then either pays a
     * trip order directly or asks for confirmation before startSelectedPay.
     */
    @Override
    public void onClick(View v) {

        ClickDebouncer.debounceClick(v);

        int id = v.getId();
        if (id == R.id.bv_pay) {
            // Amount and number come from the on-screen text with the ￥ prefix removed, so
            // analytics gets what the user saw.
            String paidMoneyStr = orderPriceText.getText().toString().replace("￥", "");
            String orderNoStr = orderNumText.getText().toString();
            if ("1".equals(payTypeStr) || "2".equals(payTypeStr)) {
                Analytics.trackPayment("购买机票", paidMoneyStr, airType, orderNoStr);
            } else if ("0".equals(payTypeStr) || "3".equals(payTypeStr)) {
                Analytics.trackPayment("购买增值服务", paidMoneyStr, airType, orderNoStr);
            } else if ("4".equals(payTypeStr) || "5".equals(payTypeStr)) {
                Analytics.trackPayment("行程单打印", paidMoneyStr, airType, orderNoStr);
            }

            // The group reports -1 when nothing is checked, which also covers an empty method
            // list.
            if (payTypeGroup.getCheckedRadioButtonId() == -1) {
                getUIView().showToast(R.string.choose_pay_type);
                return;
            }

            // Kinds "4" and "5" skip the method confirmation and pay through the trip-order Alipay
            // request keyed by the order's piNumber.
            if (TextUtils.equals(payTypeStr, "4") || TextUtils.equals(payTypeStr, "5")) {
                if (order == null || TextUtils.isEmpty(order.getPiNumber())) {
                    getUIView().showMessage("未获取到订单信息");
                    return;
                }
                tripPayPresenter.requestAliPayInfo(order.getPiNumber());
            } else {
                // The message names the selected method's open title, so payType must already be
                // set by the group listener.
                new PromptDialog.Builder(getContext())
                        .setTitle(R.string.dialog_title)
                        .setMessageHtml("“飞行加”想要打开“" + payType.getOpenTitle() + "”")
                        .setRightButton("打开", (dialog, view) -> {
                            startSelectedPay(dialog, view);
                        })
                        .setLeftButton("取消", (dialog, view) -> {
                            dismissDialog(dialog, view);
                        }).create().show();
            }
        } else if (id == R.id.iv_tip_close) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog and shows loading before sending the prepay request for the chosen key.
     * Alipay and WeChat use the cashier page only when cashierSupport and fromHome are both true,
     * with channel alipay-MWEB or wxpay-MWEB; CLOUD_PAY always uses it with cuppay-MWEB.
     */
    private void startSelectedPay(DialogInterface dialogInterface, View view) {
        dialogInterface.dismiss();
        getUIView().showLoading(null);
        switch (payType.getKey()) {
            case "ALI_PAY":
                if (cashierSupport && fromHome) {//使用收银台
                    cashierPayPresenter.requestCashierPayInfo(orderNo, orderData != null ? orderData.getOrder().getOrderTypeCode() : null, "alipay-MWEB");
                } else {
                    aliPayPrePayRequest.requestAliPayInfo(orderNo, orderData != null ? orderData.getOrder().getOrderTypeCode() : null, fromHome);
                }
                break;
            case "WX_PAY":
                if (cashierSupport && fromHome) {//使用收银台
                    cashierPayPresenter.requestCashierPayInfo(orderNo, order != null ? order.getOrderTypeCode() : null, "wxpay-MWEB");
                } else {
                    wechatPresenter.requestWechatPrePay(orderNo, order != null ? order.getOrderTypeCode() : null, fromHome);
                }
                break;
            case "YEE_PAY":
                yeePayPresenter.requestYeePayPrePay(orderNo, order != null ? order.getOrderTypeCode() : null, fromHome);
                break;
            case "HF_PAY":
                hfPayPresenter.requestHfPayInfo(orderNo, 1, fromHome);
                break;
            case "CLOUD_PAY":
                cashierPayPresenter.requestCashierPayInfo(orderNo, order != null ? order.getOrderTypeCode() : null, "cuppay-MWEB");
                break;

            default:
                break;
        }
    }

    /**
     * Static because it only dismisses the dialog it is given.
     */
    private static void dismissDialog(DialogInterface dialogInterface, View view) {
        dialogInterface.dismiss();
    }

    private void openPayRule(PayTypeModel model) {
        ShowWebActivity.start(this, "易宝支付规则", false, model.getAuthPath(), "");
    }

    /**
     * On each start, checks the button at the same index as each checked model; checking fires the
     * listener from loadData, which sets payType. With no buttons nothing is checked.
     */
    @Override
    public void onStart() {
        super.onStart();

        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i).isChecked()) {
                if (!payRadioButtons.isEmpty()) {
                    payTypeGroup.check(payRadioButtons.get(i).getId());
                }
            }
        }
    }

    /**
     * Clearing the flag before the request keeps later resumes from reloading again; without an
     * order no reload runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && order != null) {
            needRefresh = false;

            orderPresenter.setShowLoading(true);
            orderPresenter.loadOrderDetail(order.getOrderId(),
                    order.getOrderType(), order.getOrderTypeCode(), -1, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Drops a pending delayed WeChat launch and an undelivered Alipay result so neither handler
     * acts on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wxHandler.removeMessages(10001);
        alipayHandler.removeMessages(1);
    }

    /**
     * Code 2457 comes from the HF pay page and shows a cancel toast before refreshing. Code 2456
     * comes from the cashier page. Code 2455 comes from the Yee pay page and refreshes whatever
     * the result code. Every refresh lands in resultOrderDetail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only cancelled results reach the 2456 and 2457 branches; an OK result from those pages
        // reloads nothing here.
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 2457:
                    getUIView().showToast(R.string.pay_result_cancle);
                    // Without an order there is nothing to reload, so this case only shows the
                    // toast.
                    if (order == null) break;
                    orderPresenter.setShowLoading(true);
                    orderPresenter.loadOrderDetail(order.getOrderId(),
                            order.getOrderType(), order.getOrderTypeCode(), -1, null);
                    break;
                case 2456:
                    if (order == null) break;
                    orderPresenter.setShowLoading(true);
                    orderPresenter.loadOrderDetail(order.getOrderId(),
                            order.getOrderType(), order.getOrderTypeCode(), -1, null);
                    break;
            }
        }
        if (requestCode == 2455 && order != null) {
            orderPresenter.setShowLoading(true);
            orderPresenter.loadOrderDetail(order.getOrderId(),
                    order.getOrderType(), order.getOrderTypeCode(), -1, null);
        }
    }

    /**
     * Bound to the looper of the thread that created the activity; it builds a WeChat PayReq from
     * the sign bean posted by resultWechatOrderPay, sends it, then hides the loading indicator.
     */
    @SuppressLint("HandlerLeak")
    private Handler wxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                WechatPaySignBean signBean = (WechatPaySignBean) msg.obj;
                PayReq request = new PayReq();
                request.appId = AppConfig.wechatAppId();
                request.partnerId = signBean.partnerid;
                request.prepayId = signBean.prepayid;
                // The package field comes from packageX when present and falls back to
                // packageValue.
                if (signBean.packageX == null) {
                    request.packageValue = signBean.packageValue;
                } else request.packageValue = signBean.packageX;
                request.nonceStr = signBean.noncestr;
                request.timeStamp = signBean.timestamp;
                request.sign = signBean.sign;
                wxApi.sendReq(request);
                getUIView().hideLoading(null);
            }
        }
    };

    /**
     * Without a sign bean it reports an error, without the WeChat app it shows an install toast,
     * otherwise it schedules the launch and saves the order details.
     */
    @Override
    public void resultWechatOrderPay(WechatPayInfoBean payInfoBean) {
        if (payInfoBean != null) {
            WechatPaySignBean signBean = payInfoBean.payInfo.sign;
            if (signBean == null) {
                getUIView().hideLoading(null);
                getUIView().showMessage("支付信息错误");
                return;
            }
            if (!wxApi.isWXAppInstalled()) {
                getUIView().hideLoading(null);
                getUIView().showToast(R.string.wx_install);
            } else {
                Message msg = Message.obtain();
                msg.obj = signBean;
                msg.what = 10001;
                // The PayReq is built only after this 1500 ms delay; onDestroy removes the message
                // if the activity goes away first.
                wxHandler.sendMessageDelayed(msg, 1500);

                //保存本次支付的订单信息
                String price = orderPriceText.getText().toString().replace("￥", "");
                // This local shadows the orderNo field and reads the displayed number instead.
                String orderNo = orderNumText.getText().toString();
                // Empty values are not written, so an earlier value saved under the same key
                // stays; payTypeStr and airType are written unconditionally.
                if (!TextUtils.isEmpty(price)) {
                    SpHelper.putValue(false, PayActivity.KEY_PAY_PRICE, price);
                }
                if (!TextUtils.isEmpty(orderNo)) {
                    SpHelper.putValue(false, PayActivity.KEY_PAY_ORDER_NUM, orderNo);
                }
                SpHelper.putValue(false, PayActivity.KEY_PAY_TYPE, payTypeStr);
                SpHelper.putValue(false, PayActivity.KEY_PAY_AIR_TYPE, airType);
            }
        } else {
            // A null answer only clears loading, with no message.
            getUIView().hideLoading(null);
        }
    }


    /**
     * Written on the main thread and read by alipayRunnable's worker; it is assigned before
     * Thread.start, which makes the write visible to that thread.
     */
    private String alipayOrderString = "";
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 支付成功
            if (TextUtils.equals(resultStatus, AppResources.getString2(R.string.pay_result_code1))) {
                openPayResult();
            } else {
                if (TextUtils.equals(resultStatus, getResources().getString(R.string.pay_result_code2))) {
                    //订单处理中
                    getUIView().showToast(R.string.pay_result_suring);
                } else {
                    //订单支付失败
                    getUIView().showToast(R.string.pay_result_cancle);
                }
            }
            String eventId;
            // Kinds "0", "3" and "7" count as service purchases; every other kind, including "4",
            // "5" and "9", is reported under the flight event.
            if ("0".equals(payTypeStr) || "3".equals(payTypeStr) || "7".equals(payTypeStr)) {//购买增值服务
                eventId = "AddService_PayOrder_EventID";
            } else {//购买机票
                eventId = "Flight_PayOrder_EventID";
            }
            if (TextUtils.equals(resultStatus, AppResources.getString2(R.string.pay_result_code1))) {//支付成功
                Analytics.trackSuccess(eventId);
            } else {//支付失败
                // Failure events carry the SDK memo text.
                Analytics.trackFailure(eventId, payResult.getMemo());
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs off the main thread; its result map is
     * posted back with what 1 for alipayHandler.
     */
    private Runnable alipayRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(PayActivity.this);
            //获取支付宝支付参数信息的支付订单
            //参数orderInfo:服务端的支付参数；参数isShowPayLoading:支付过程中是否有showLoading
            Map<String, String> result = alipay.payV2(alipayOrderString, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            alipayHandler.sendMessage(msg);
        }
    };

    /**
     * Loading is hidden before the SDK starts; a null bean, null payInfo or empty sign starts
     * nothing and shows no message.
     */
    @Override
    public void resultAliPayOrderPay(AliPayInfoBean aliPayInfoBean) {
        getUIView().hideLoading(null);
        if (aliPayInfoBean != null) {
            alipayOrderString = aliPayInfoBean.payInfo != null ? aliPayInfoBean.payInfo.sign : null;
            if (!TextUtils.isEmpty(alipayOrderString)) {
                //在子线程中发起支付
                new Thread(alipayRunnable).start();
            }
        }
    }

    /**
     * Opens the finish page only when the reloaded order is PAID or TICKETING; any other status
     * leaves the user here to try again.
     */
    @Override
    public void resultOrderDetail(OrderDescDataBean orderBean, int requestRefreshCode, OrderListItemBean listItemBean) {
        getUIView().hideLoading(null);
        OrderStatus os = OrderUtils.parseOrderStatus(orderBean.getOrders().getOrderStatus());

        if (os.equals(OrderStatus.PAID)
                || os.equals(OrderStatus.TICKETING)) {
            openPayResult();
        }

    }

    /**
     * Opens the Yee cashier URL in a web page with request code 2455.
     */
    @Override
    public void resultYeePayOrderPay(YeePayInfoBean yeePayInfoBean) {
        getUIView().hideLoading(null);
        ShowWebActivity.startForResult(this,
                "易宝支付", yeePayInfoBean.payInfo.cashierUrl, null, 2455);
    }

    /**
     * Serializes the HF parameters to JSON under the params key and opens them in the local HTML
     * page built by openHfPayWeb.
     */
    @Override
    public void resultHfPayOrderPay(Object hfPayParams) {
        getUIView().hideLoading(null);
        HashMap<String, Object> params = new HashMap<>();
        String jsonObj = JsonExtensions.INSTANCE.toJsonString(hfPayParams);
        params.put("params", jsonObj);
        openHfPayWeb(params);
    }

    /**
     * Loads an inline HTML page into ShowWebActivity with request code 2457 and the params map, to
     * which the hosted HF page URL is added under url.
     */
    private void openHfPayWeb(HashMap<String, Object> params) {
        String hsUrl = API.getFlyPlusBaseUrl();

        String url = hsUrl + "static/cashierDesk/hfpay.html";

        params.put("url", url);
        // On load the page reads the params query value, decodes it with decodeURI, parses the
        // JSON and posts a hidden form to payH5Url with one field per payInfo entry, unescaping
        // RetUrl; without a params value it only shows the spinner.
        String data = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\"/>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"/>\n" +
                "    <title>汇付支付</title>\n" +
                "    <script type=\"text/javascript\">\n" +
                "\n" +
                "        function Post(URL, PARAMTERS) {\n" +
                "            //创建form表单\n" +
                "            var temp_form = document.createElement(\"form\");\n" +
                "            temp_form.onsubmit = function (res) {\n" +
                "\n" +
                "            }\n" +
                "            temp_form.action = URL;\n" +
                "            //如需打开新窗口，form的target属性要设置为'_blank'\n" +
                "            temp_form.target = \"_self\";\n" +
                "            temp_form.method = \"post\";\n" +
                "            temp_form.style.display = \"none\";\n" +
                "            //添加参数\n" +
                "            for (var item in PARAMTERS) {\n" +
                "                var opt = document.createElement(\"textarea\");\n" +
                "                opt.name = item;\n" +
                "                if (item === 'RetUrl') {\n" +
                "                    opt.value = unescape(PARAMTERS[item]);\n" +
                "                } else {\n" +
                "                    opt.value = PARAMTERS[item];\n" +
                "                }\n" +
                "                temp_form.appendChild(opt);\n" +
                "            }\n" +
                "            document.body.appendChild(temp_form);\n" +
                "            //提交数据\n" +
                "            temp_form.submit();\n" +
                "        }\n" +
                "\n" +
                "        window.onload = function () {\n" +
                "            var params = getQueryVariable(\"params\");\n" +
                "            if (!params) {\n" +
                "                return;\n" +
                "            }\n" +
                "            setParams(decodeURI(params));\n" +
                "        }\n" +
                "\n" +
                "        function setParams(params) {\n" +
                "            console.log(params)\n" +
                "            const obj = JSON.parse(params)\n" +
                "            console.log(obj)\n" +
                "            Post(unescape(obj.payH5Url), obj.payInfo);\n" +
                "        }\n" +
                "\n" +
                "        function getQueryVariable(variable) {\n" +
                "            var query = window.location.search.substring(1);\n" +
                "            var vars = query.split(\"&\");\n" +
                "            for (var i = 0; i < vars.length; i++) {\n" +
                "                var pair = vars[i].split(\"=\");\n" +
                "                if (pair[0] === variable) {\n" +
                "                    return pair[1];\n" +
                "                }\n" +
                "            }\n" +
                "            return false;\n" +
                "        }\n" +
                "    </script>\n" +
                "    <style>\n" +
                "        .box{\n" +
                "            width: 100%;\n" +
                "            height: max-content;\n" +
                "            display: flex;\n" +
                "            display: -webkit-flex;\n" +
                "            justify-content: center;\n" +
                "            align-items: center;\n" +
                "        }\n" +
                "\n" +
                "        .box .a{\n" +
                "            width: 100%;\n" +
                "            height: max-content;\n" +
                "            display: flex;\n" +
                "            display: -webkit-flex;\n" +
                "            justify-content: center;\n" +
                "            align-items: center;\n" +
                "        }\n" +
                "\n" +
                "        .loading {\n" +
                "            width: 30px;\n" +
                "            height: 30px;\n" +
                "            border: 2px solid #8b5ccc;\n" +
                "            border-top-color: transparent;\n" +
                "            border-radius: 100%;\n" +
                "            animation: circle infinite 0.75s linear;\n" +
                "        }\n" +
                "\n" +
                "        @keyframes circle {\n" +
                "            0% {\n" +
                "                transform: rotate(0);\n" +
                "            }\n" +
                "            100% {\n" +
                "                transform: rotate(360deg);\n" +
                "            }\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"box\" style=\"height: 90vh;\">\n" +
                "    <div class=\"a\">\n" +
                "        <div class=\"loading\"></div>\n" +
                "    </div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        ShowWebActivity.startForResult(this,
                "汇付支付", data, params, true, true,
                new FormExecutorImpl(), 2457, null, null);
    }

    /**
     * Part of ShowWebActivity.AutoRefreshListener; it only sets a flag, and the reload happens on
     * the next onResume.
     */
    @Override
    public void autoRefresh() {
        needRefresh = true;
    }

    /**
     * payParam feeds the same runnable and handler as the normal Alipay path, so result handling
     * and analytics are shared.
     */
    @Override
    public void resultTripOrderAliPay(XCDPayContentBean xcdPayContentBean) {
        getUIView().hideLoading(null);

        if (xcdPayContentBean != null) {//支付宝支付参数
            alipayOrderString = xcdPayContentBean.payParam;
            if (!TextUtils.isEmpty(alipayOrderString)) {
                //在子线程中发起支付
                new Thread(alipayRunnable).start();
            }
        }
    }

    /**
     * Finishes this screen after starting PayFinishActivity, so back from the result page does not
     * return to payment.
     */
    public void openPayResult() {
        PayFinishActivity.start(getContext(), payTypeStr, airType, totalPrice, orderNo);
        finish();
    }

    /**
     * Opens the cashier pay URL with request code 2456 and an empty title.
     */
    @Override
    public void resultCashierPayOrderPay(CashierPayInfoBean cashierPayInfoBean) {
        getUIView().hideLoading(null);
        ShowWebActivity.startForResult(this,
                "", cashierPayInfoBean.payInfo.payUrl, null, 2456);
    }

    /**
     * Back always asks first; kind "9" gets its own message and button text, and the left button
     * is given no action.
     */
    @Override
    public void onBackPressed() {
        String message = AppResources.getString2("9".equals(payTypeStr) ? R.string.plus_cancel_pay_tip : R.string.pay_tip);
        String buttonText = AppResources.getString2("9".equals(payTypeStr) ? R.string.plus_cancel_pay_button : R.string.pay_sure);

        new PromptDialog.Builder(getContext())
                .setTitle(R.string.dialog_title)
                .setMessageHtml(message)
                .setLeftButton(R.string.pay_cancle, null)
                .setRightButton(buttonText, (dialog, view) -> {
                    onBackConfirm(dialog, view);
                }).create().show();
    }

    /**
     * Empty or null kinds, "2" and "3" post PAY_SEE_ACTION, "6" and "7" post DOUBLE_PAY_SEE_ACTION
     * and "4" posts PAY_PRINT_ACTION on the default EventBus without finishing here; every other
     * kind just finishes.
     */
    private void onBackConfirm(DialogInterface dialog, View view) {
        if (TextUtils.isEmpty(payTypeStr) || "2".equals(payTypeStr) || "3".equals(payTypeStr)) {
            EventBean eventBean = new EventBean();
            eventBean.setFlag("PAY_SEE_ACTION");
            org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
        } else if ("6".equals(payTypeStr) || "7".equals(payTypeStr)) {
            EventBean eventBean = new EventBean();
            eventBean.setFlag("DOUBLE_PAY_SEE_ACTION");
            org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
        } else if ("4".equals(payTypeStr)) {
            EventBean eventBean = new EventBean();
            eventBean.setFlag("PAY_PRINT_ACTION");
            org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
        } else {
            finish();
        }
    }

    /**
     * Records where the page was entered from; a switch on a null String throws, so null becomes
     * "", which matches no case, and kinds such as "4" or "5" record nothing.
     */
    private void reportEntryEvent(String payType) {
        if (payType == null) {
            payType = "";
        }
        switch (payType) {
            //航班订单列表入口
            case "1":
                Analytics.trackSuccessWithDetail("Entry_flight_goPayOrderPage_EventID", "订单列表入口");
                break;
            //增值服务列表入口
            case "0":
                Analytics.trackSuccessWithDetail("Entry_addService_goPayOrderPage_EventID", "订单列表入口");
                break;
            //航班创建订单入口
            case "2":
            case "6":
                Analytics.trackSuccessWithDetail("Entry_flight_goPayOrderPage_EventID", "创建订单入口");
                break;
            //增值服务创建订单入口
            case "3":
            case "7":
                Analytics.trackSuccessWithDetail("Entry_addService_goPayOrderPage_EventID", "创建订单入口");
                break;
            case "9":
                Analytics.trackSuccessWithDetail("Entry_PLUSVIP_introductionPage_payOrder_eventId", "PLUS支付订单");
                break;
        }
    }
}
