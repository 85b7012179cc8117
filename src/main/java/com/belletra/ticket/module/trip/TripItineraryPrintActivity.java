/*
 * Collects a delivery address, contact details, an SMS verify code and a list of passengers for
 * printing trip itineraries, then creates an itinerary order and hands it to the payment screen.
 * initData fills the contact fields from the cached user info and asks printPresenter for the
 * print parameters, whose callback sets the price, the passenger limit and the page status.
 * Passengers come back from AddPassengerTicketInfoActivity through onActivityResult into
 * passengerAdapter, which is where the chosen passengers are kept. On submit, onClick checks the
 * passenger list and validateInput, then submitOrder sends the form through submitPresenter, and
 * onCreateTripOrderSuccess maps the created order to payment data.
 */
package com.belletra.ticket.module.trip;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.ticket.adapter.ItineraryPassengerAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.ItineraryCheckResBean;
import com.belletra.ticket.model.TicketInfoBean;
import com.belletra.ticket.model.TripOrderBean;
import com.belletra.ticket.model.TripOrderPrintParamBean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.common.presenter.VerifyCodePresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.VerifyCodeCountDownTimer;

import cn.belletra.belletraStore.R;
import ticket.order.callback.TripOrderCreateListener;
import ticket.order.callback.TripOrderPrintParamsListener;
import ticket.CreateTripOrderPresenter;
import ticket.TripOrderPrintParamsPresenter;
import app.userinfo.UserInfoManager;
import verifyview.LoginCallback;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程单打印
 */
public class TripItineraryPrintActivity extends BaseActivity implements View.OnClickListener, LoginCallback, TripOrderPrintParamsListener
        ,TripOrderCreateListener{

    public TextView tipTextView;//提示文字
    public ImageView tipCloseView;//关闭提示
    public RelativeLayout tipLayout;//提示布局

    public TextView priceTabView;
    public TextView priceNumView;
    public TextView priceAboutView;
    public TextView passengerText;
    public TextView passengerLimitText;
    public ImageView passengerAddButton;
    public LinearLayout personNewLayout;
    public EditText contactNameEdit;
    public EditText contactPhoneEdit;
    public EditText verifyCodeEdit;
    public TextView getVerifyCodeView;
    public EditText addressEdit;

    public ButtonView payButton; //提交按钮

    public LinearLayout orderFrame;
    public FullListView passengerList; //乘机人
    public ItineraryPassengerAdapter passengerAdapter;
    /**
     * Maximum number of passengers, parsed from fp_count in resultTripOrderPrintParams; it stays 0
     * until the parameters arrive, and also if parsing fails on first load.
     */
    public int passengerLimit = 0;

    /**
     * Requests the SMS verify code for the contact phone when the get-code view is tapped.
     */
    public VerifyCodePresenter tripPresenter;
    public TripOrderPrintParamsPresenter printPresenter;
    public CreateTripOrderPresenter submitPresenter;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_itinerary);
    }

    @Override
    public void initData() {
        navigationBar.setTitle(getString(R.string.line_print_name));
        navigationBar.setTitleTextViewShow(true);

        // All three presenters receive this activity as their listener, so their results come back
        // into the callback methods of this class.
        tripPresenter = new VerifyCodePresenter(this, getUIView(), this);
        printPresenter = new TripOrderPrintParamsPresenter(this, getUIView(), this);
        submitPresenter = new CreateTripOrderPresenter(this, getUIView(), this);

        // An empty or missing tip hides the tip banner entirely.
        String news = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_TRIP_ORDER_PRINT_TIP");
        if (!TextUtils.isEmpty(news)) {
            // The news text is HTML; it is turned into plain text and then every whitespace run is
            // removed, so "Please note:\n bring ID" is shown as "Pleasenote:bringID".
            String content = Html.fromHtml(news).toString();
            content = content.replaceAll("\\s+", "");
            tipLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(content);
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        // init() is called before the static userInfo is read; when userInfo is null the contact
        // fields are left empty.
        UserInfoManager.init();
        UserInfoContentBean userInfoContentBean = UserInfoManager.userInfo;
        if (userInfoContentBean != null) {
            // Prefers the saved link-man name and falls back to the real name; the cursor is then
            // placed after the last character so editing continues at the end.
            String contactName = TextUtils.isEmpty(userInfoContentBean.userLinkMan) ?
                    userInfoContentBean.getRealName() : userInfoContentBean.userLinkMan;
            TextViewUtil.setText(contactNameEdit, contactName );
            if (!TextUtils.isEmpty(contactName)) {
                contactNameEdit.setSelection(contactName.length());
            }

            // Same fallback for the phone: the saved link phone first, then the account mobile.
            String phone = TextUtils.isEmpty(userInfoContentBean.userLinkPhone) ?
                    userInfoContentBean.mobile : userInfoContentBean.userLinkPhone;
            TextViewUtil.setText(contactPhoneEdit, phone);
        }

        passengerAdapter = new ItineraryPassengerAdapter();
        passengerList.setAdapter(passengerAdapter);

        // The page stays in the loading state until resultTripOrderPrintParams switches it to data
        // or to empty.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        printPresenter.loadPrintParams();
    }


    @Override
    public void loadData() {
        passengerAddButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        getVerifyCodeView.setOnClickListener(this);
        priceAboutView.setOnClickListener(this);
    }


    @Override
    public void bindViewModel() {
        // Every view used by initData and loadData is looked up here, so this must run before them
        // or those methods work on null fields.
        tipTextView = findViewById(R.id.tv_tip_text);
        tipCloseView = findViewById(R.id.iv_tip_close);
        tipLayout = findViewById(R.id.content_tip);
        priceTabView = findViewById(R.id.itinerart_price_tab);
        priceNumView = findViewById(R.id.itinerart_price_num);
        priceAboutView = findViewById(R.id.itinerart_price_about);
        passengerText = findViewById(R.id.itinerart_passenger);
        passengerLimitText = findViewById(R.id.itinerart_passenger_limit);
        passengerAddButton = findViewById(R.id.itinerart_passenger_add);
        personNewLayout = findViewById(R.id.llt_persion_new);
        contactNameEdit = findViewById(R.id.et_persion_lianxi);
        contactPhoneEdit = findViewById(R.id.et_persion_phone);
        verifyCodeEdit = findViewById(R.id.versioncode);
        getVerifyCodeView = findViewById(R.id.get_versioncode);
        addressEdit = findViewById(R.id.apply_plain_info_refund_reason_text);
        payButton = findViewById(R.id.bv_pay_money);
        orderFrame = findViewById(R.id.order_frame);
        passengerList = findViewById(R.id.itinerart_passengers);
    }


    @Override
    public void resultTripOrderPrintParams(TripOrderPrintParamBean paramBean) {
        // A null result shows the empty state with an unknown-error message and leaves the price
        // and the limit unset.
        if (paramBean == null) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.unknown_error));
            return;
        }

        TextViewUtil.setText(priceNumView, String.format("￥%s", NumberUtils.stripZeros(paramBean.getFp_price())));
        // A non-numeric fp_count is swallowed and passengerLimit keeps its previous value, while
        // the label below still shows the raw fp_count.
        try {
            this.passengerLimit = Integer.valueOf(paramBean.getFp_count());
        } catch (Exception e) {}
        TextViewUtil.setText(passengerLimitText, MessageFormat.format(AppResources.getString2(R.string.itinerart_passenger_limit), paramBean.getFp_count()));

        // Only a non-null result ends the loading state.
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
    }


    /**
     * 输入验证
     */
    public final boolean validateInput() {
        // Checks run in a fixed order (name, phone present, phone format, verify code, address)
        // and stop at the first failure, so the user sees one message per tap.
        if (TextUtils.isEmpty(contactNameEdit.getText().toString())) {
            getUIView().showMessage(R.string.itinerart_addressee_hint);
            return false;
        }

        String phone = contactPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            getUIView().showMessage(R.string.itinerart_addressee_phone_hint);
            return false;
        }

        if (!StringUtil.isMobile(phone)) {
            getUIView().showMessage(R.string.phone_check);
            return false;
        }

        if (!StringUtil.isVerifyCode(verifyCodeEdit.getText().toString())) {
            getUIView().showMessage(R.string.code_check);
            return false;
        }

        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            getUIView().showMessage(R.string.itinerart_address_hint);
            return false;
        }

        return true;
    }


    public final void submitOrder(){
        //乘机人信息
        List<TicketInfoBean> passengerList = new ArrayList<>();
        // Only the name and ticket number of each chosen passenger are copied into the request
        // beans.
        for (ItineraryCheckResBean passenger : passengerAdapter.getData()) {
            TicketInfoBean ticketInfoBean = new TicketInfoBean();
            ticketInfoBean.setUserName(passenger.getUserName());
            ticketInfoBean.setTicketNum(passenger.getTicketNum());

            passengerList.add(ticketInfoBean);
        }

        // All fields are trimmed here; onClick calls this only after the passenger and input
        // checks pass, and success is reported through onCreateTripOrderSuccess.
        submitPresenter.createOrder(addressEdit.getText().toString().trim(), contactNameEdit.getText().toString().trim(),
                contactPhoneEdit.getText().toString().trim(), verifyCodeEdit.getText().toString().trim(), passengerList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2008 replaces the passenger list; any other result leaves the current
        // list as it was.
        if (resultCode == 2008) {
            List<ItineraryCheckResBean> passengerList =
                    (List<ItineraryCheckResBean>) ValueUtils.castOrNull(data.getSerializableExtra("printCrewTicketList"));
            // The add button hides, keeping its space, once the list reaches the limit: with a
            // limit of 3, a list of 3 hides it and a list of 2 shows it. Pay is enabled only for a
            // non-empty list.
            this.passengerAddButton.setVisibility(passengerList.size() >= passengerLimit ? View.INVISIBLE : View.VISIBLE);
            this.payButton.setEnabled(!passengerList.isEmpty());

            if (this.passengerAdapter != null) {
                passengerAdapter.setData(passengerList, true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every tap goes through the debouncer before it is dispatched.
        ClickDebouncer.debounceClick(v);

        switch (v.getId()) {
            //行程单价格说明
            case R.id.itinerart_price_about:
                ColumnSingleActivity.startByColumnCode(getContext(), AppResources.getString2(R.string.pay_money_desc), null, "COLUMN_TRAVEL_ITINERARY");
                break;
            //添加乘机人
            case R.id.itinerart_passenger_add:
                // The current passengers are passed along so the picker opens with them; the
                // edited list returns through onActivityResult.
                AddPassengerTicketInfoActivity.startForResult(this, passengerAdapter.getData());
                break;
            //获取验证码
            case R.id.get_versioncode:
                // The phone is sent as typed, without trimming or a format check at this point.
                tripPresenter.requestVerifyCode("mobile", contactPhoneEdit.getText().toString());
                break;
            //提交订单
            case R.id.bv_pay_money:
                // An empty passenger list stops submission before any field is checked.
                if (passengerAdapter.isEmpty()) {
                    ToastUtil.showToast(AppResources.getString2(R.string.itinerart_passenger));
                    return;
                }

                //输入验证
                if (validateInput()) {
                    submitOrder();
                }

                break;
        }
    }


    @Override
    public void onGetVerifyCodeSuccess() {
        getUIView().showMessage(R.string.versioncode_success);
        // The view is made unclickable as the countdown starts, so taps on it do not start another
        // code request.
        getVerifyCodeView.setClickable(false);
        VerifyCodeCountDownTimer verifyCodeCountDownTimer = new VerifyCodeCountDownTimer(120 * 1000, 1000);
        verifyCodeCountDownTimer.bindView(getVerifyCodeView);
        verifyCodeCountDownTimer.start();
    }

    @Override
    public void onCreateTripOrderSuccess(TripOrderBean orderBean) {
        // Builds the payment data from the created order: the price becomes totalPrice, the order
        // number and id become orderNo and piNumber, and the status is turned into a label.
        OrderDataBean orderDataBean = new OrderDataBean();
        orderDataBean.setTotalPrice(NumberUtils.stripZeros(orderBean.getAppOrder().getApporderprice()));
        OrderBean order = new OrderBean();
        order.setOrderNo(orderBean.getAppOrder().getApporderno());
        order.setPiNumber(orderBean.getAppOrder().getApporderid());
        order.setOrderStatus(OrderUtils.orderStatusLabel(orderBean.getAppOrder().getApporderstatus()));
        orderDataBean.setOrder(order);

        //跳转到支付页面
        TicketHelper.getInstance().startPayActivity(this, orderDataBean, "4", false, true);
        // Finishing removes this form from the back stack, so leaving the payment screen does not
        // return to it.
        finish();
    }

    /**
     * Events are ignored by this screen.
     */
    @Override
    public void handleEvent(EventBean eventBean) {

    }
}
