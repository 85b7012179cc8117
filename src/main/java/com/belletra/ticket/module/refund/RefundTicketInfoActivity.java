/*
 * Shows the refund application screen for one order: it loads the order's refund details through
 * the presenter, lists the outbound and return passengers as checkable rows plus any hotel goods,
 * and fetches tip texts from news columns. The refund reason is picked on a separate screen, and
 * onResume reads it back from the static AppConfig.refundWillingBean. resultRefundTicketDetail is
 * the presenter callback that fills the views and wires the Next button. Next is enabled once any
 * passenger is checked. It then validates the selection and the reason and passes everything to
 * RefundTicketCalculateActivity as extras.
 */
package com.belletra.ticket.module.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.adapter.PublicGoodsAdapter;
import com.belletra.ticket.adapter.RefundCrewAdapter;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.config.WebURL;
import com.belletra.ticket.model.RefundTicketRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.dto.RefundTicketCrewDto;
import com.belletra.ticket.model.response.news.RefundReason;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.activity.web.excutor.TicketRefundRuleExecutorImpl;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.UrlUtil;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NewsContentUtil;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.PromptDialog;

import app.common.JsonUtils;
import cn.belletra.belletraStore.R;
import presenter.RefundTicketPresenter;
import contract.RefundTicketView;
import androidx.core.text.HtmlCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退票页面1
 */

public class RefundTicketInfoActivity extends BaseActivity implements RefundTicketView, View.OnClickListener {

    /**
     * Filled from the intent extras written by start(); they are forwarded unchanged to the
     * calculate screen.
     */
    public String iataCode;
    public String orderNo;
    public boolean isTravel;

    /**
     * Created in initData; its load result comes back through resultRefundTicketDetail.
     */
    public RefundTicketPresenter presenter;

    public RelativeLayout reasonDetailFrame;
    public TextView tipTextView;
    public ImageView tipCloseView;
    public RelativeLayout contentTipLayout;
    public TextView reasonLabelView, reasonDetailView;
    public ButtonView nextButton;
    public View reasonLine;
    public RadioButton voluntaryRadio, involuntaryRadio;
    public RadioGroup passengersRadioGroup;
    public EditText reasonText;
    public View refundFrame;
    public ScrollView scrollView;
    public TextView otherHelpView;
    public View otherLine;
    public TextView ticketDescView, productDescView, questionView;
    public TextView refundTipView;
    public View goTicketInfoView;
    public TextView goFlagView, goBeginCityView, goEndCityView, goOtherInfoView;
    public FullListView goCrewList, goPublicGoodsList;
    public View backTicketInfoView;
    public TextView backBeginCityView, backEndCityView, backOtherInfoView;
    public FullListView backCrewList, backPublicGoodsList;

    /**
     * Reason text handed to the calculate screen. The radio listener swaps it with the editable
     * field's content, and goToCalculate overwrites it before leaving.
     */
    public String selectedReasonText = "";
    /**
     * Taken from the first passenger of the first guest in the loaded order. It is the last
     * fallback for the rule dialog and is passed on as the "refundRule" extra.
     */
    public String refundRule = "";

    public RefundCrewAdapter goCrewAdapter, backCrewAdapter;
    public PublicGoodsAdapter publicGoodsAdapter;
    /**
     * Both tips start empty and are filled by the async hint callbacks; involuntaryTip is first
     * set from NewsPresenter in resultRefundTicketDetail and may then be overwritten by
     * setInvoluntaryHint.
     */
    public String voluntaryTip = "";
    public String involuntaryTip = "";
    /**
     * Captured in initData so the non-voluntary radio branch can make the reason field editable
     * again after the voluntary branch cleared its key listener.
     */
    public KeyListener savedKeyListener;
    /**
     * Null until resultRefundTicketDetail runs; the reason-frame and rule-description click
     * handlers dereference it.
     */
    public RefundTicketRes refundTicket;
    /**
     * Sent to the reason screen under the "reason" key.
     */
    public RefundReason.WILLINGBean selectedReason = new RefundReason.WILLINGBean();



    @Override
    public void initLayout() {
        setContentView(R.layout.activity_apply_refund);
    }

    @Override
    public void initView() {
        // Binds every view field; initData and initListener use these references, so they must be
        // bound first.
        tipTextView = findViewById(R.id.tv_tip_text);
        tipCloseView = findViewById(R.id.iv_tip_close);
        contentTipLayout = findViewById(R.id.content_tip);
        reasonLabelView = findViewById(R.id.apply_plain_info_refund_reason);
        nextButton = findViewById(R.id.bv_next);
        reasonLine = findViewById(R.id.apply_plain_info_refund_reason_line);
        voluntaryRadio = findViewById(R.id.apply_plain_info_refund_reason_voluntary);
        involuntaryRadio = findViewById(R.id.apply_plain_info_refund_reason_unvoluntary);
        passengersRadioGroup = findViewById(R.id.apply_plain_info_refund_passengers_radiogroup);
        reasonText = findViewById(R.id.apply_plain_info_refund_reason_text);
        refundFrame = findViewById(R.id.apply_refund_frame);
        scrollView = findViewById(R.id.apply_refund_scorll);
        otherHelpView = findViewById(R.id.apply_plain_info_refund_other_help);
        otherLine = findViewById(R.id.apply_plain_info_refund_other_line);
        ticketDescView = findViewById(R.id.refund_ticket_desc);
        productDescView = findViewById(R.id.refund_ticket_product_desc);
        questionView = findViewById(R.id.refund_ticket_question);
        reasonDetailView = findViewById(R.id.apply_plain_info_refund_reason_detail);
        refundTipView = findViewById(R.id.apply_plain_info_refund_tip);
        goTicketInfoView = findViewById(R.id.content_go_ticket_info);
        goFlagView = findViewById(R.id.tv_go_flag);
        goBeginCityView = findViewById(R.id.tv_go_begin_city);
        goEndCityView = findViewById(R.id.tv_go_end_city);
        goOtherInfoView = findViewById(R.id.tv_go_other_info);
        goCrewList = findViewById(R.id.full_go_refund_crew_list);
        goPublicGoodsList = findViewById(R.id.full_go_public_goods_list);
        backTicketInfoView = findViewById(R.id.content_back_ticket_info);
        backBeginCityView = findViewById(R.id.tv_back_begin_city);
        backEndCityView = findViewById(R.id.tv_back_end_city);
        backOtherInfoView = findViewById(R.id.tv_back_other_info);
        backCrewList = findViewById(R.id.full_back_refund_crew_list);
        backPublicGoodsList = findViewById(R.id.full_back_public_goods_list);
        reasonDetailFrame = findViewById(R.id.apply_plain_info_refund_reason_detail_frame);
    }

    @Override
    public void initData() {
        navigationBar.setTitle(getString(R.string.refund_ticket_title));
        navigationBar.setTitleTextViewShow(true);
        // The presenter receives this activity both as the result callback and as a context.
        presenter = new RefundTicketPresenter(this, getUIView(), this);

        orderNo = getIntent().getStringExtra("orderNo");
        iataCode = getIntent().getStringExtra("iataCode");
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        // The question entry stays visible only for airline code "PN".
        if (!iataCode.equals("PN")) {
            //仅PN航司显示问答
            questionView.setVisibility(View.GONE);
        }
        // Clears any reason left in the static field by an earlier refund, so onResume hides the
        // tip area and goToCalculate demands a fresh choice.
        AppConfig.refundWillingBean = null;//选择的退票理由置为空

        // Kept before any radio change runs, because the voluntary branch sets the listener to
        // null.
        savedKeyListener = reasonText.getKeyListener();

        // Only the outbound list gets the public goods adapter; the return goods list is never
        // given one here.
        goCrewAdapter = new RefundCrewAdapter();
        goCrewList.setAdapter(goCrewAdapter);
        backCrewAdapter = new RefundCrewAdapter();
        backCrewList.setAdapter(backCrewAdapter);
        publicGoodsAdapter = new PublicGoodsAdapter();
        goPublicGoodsList.setAdapter(publicGoodsAdapter);

        
        // Loading state holds until resultRefundTicketDetail switches it to SHOW_DATA or
        // EMPTY_DATA.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        presenter.loadRefundTicketDetail(iataCode, orderNo);

    }

    @Override
    public void initListener() {
        tipCloseView.setOnClickListener(this);
        ticketDescView.setOnClickListener(this);
        productDescView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        reasonDetailFrame.setOnClickListener(this);
        // Check changes in either passenger list only recompute whether Next is enabled.
        goCrewAdapter.setCheckListener((crewDto, position, isChecked) -> onGoCrewChecked(crewDto, position, isChecked));
        backCrewAdapter.setCheckListener((crewDto, position, isChecked) -> onBackCrewChecked(crewDto, position, isChecked));
    }

    @Override
    public void onClick(View view) {
        // Debounces the click before dispatching on the view id.
        ClickDebouncer.debounceClick(view);
        switch (view.getId()) {
            case R.id.iv_tip_close:
                contentTipLayout.setVisibility(View.GONE);
                break;
            // Opens the reason picker with the current selection and the order's airline; the
            // choice is read back in onResume when this screen returns.
            case R.id.apply_plain_info_refund_reason_detail_frame:
                //退票详细原因
                Bundle bundle = new Bundle();
                bundle.putSerializable("reason", selectedReason);
                bundle.putSerializable("iataCode", refundTicket.getOrderInfo().getAirline());
                actionStart(this, RefundTicketReasonActivity.class, bundle);

                break;
            case R.id.refund_ticket_desc:
                // The rule display picks one source in order. If the first segment has a rule
                // list, a web page is built with a script executor. Otherwise, if the order has a
                // rulesId, a rule URL is opened. Otherwise a dialog shows refundRule. If none
                // applies, the click does nothing.
                List<RefundTicketRes.OrderInfoBean.SegmentsBean> segments = refundTicket.getOrderInfo().getSegments();
                if (ValueUtils.isNotEmptyCollection(segments) && ValueUtils.isNotEmptyCollection(segments.get(0).getRuleList())) {
                    //显示
                    TicketRefundRuleExecutorImpl impl;
                    // Two or more segments are treated as a round trip, and only the first two are
                    // used.
                    if (segments.size() >= 2) {
                        //往返
                        JSONObject goParams = JsonUtils.toJsonObject(segments.get(0));
                        JSONObject backParams = JsonUtils.toJsonObject(segments.get(1));
                        if (segments.get(0).getDepDate() != null && segments.get(0).getDepTime() != null) {
                            goParams.put("beginDate", segments.get(0).getDepDate());
                            goParams.put("beginTime", segments.get(0).getDepTime());
                        }
                        if (segments.get(0).getFlightNo() != null && refundTicket.getOrderInfo().getAirline() != null) {
                            goParams.put("flightNumber", refundTicket.getOrderInfo().getAirline() + segments.get(0).getFlightNo());
                        }
                        if (segments.get(1).getDepDate() != null && segments.get(1).getDepTime() != null) {
                            backParams.put("beginDate", segments.get(1).getDepDate());
                            backParams.put("beginTime", segments.get(1).getDepTime());
                        }
                        if (segments.get(1).getFlightNo() != null && refundTicket.getOrderInfo().getAirline() != null) {
                            backParams.put("flightNumber", refundTicket.getOrderInfo().getAirline() + segments.get(1).getFlightNo());
                        }
                        impl = new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(goParams), JsonUtils.toJsonString(backParams));
                    } else {
                        //单程
                        JSONObject goParams = JsonUtils.toJsonObject(segments.get(0));
                        if (segments.get(0).getDepDate() != null && segments.get(0).getDepTime() != null) {
                            goParams.put("beginDate", segments.get(0).getDepDate());
                            goParams.put("beginTime", segments.get(0).getDepTime());
                        }
                        if (segments.get(0).getFlightNo() != null && refundTicket.getOrderInfo().getAirline() != null) {
                            goParams.put("flightNumber", refundTicket.getOrderInfo().getAirline() + segments.get(0).getFlightNo());
                        }
                        // A one-way trip passes only the outbound parameters to the executor.
                        impl = new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(goParams));
                    }
                    ShowWebActivity.startToRedirect(getContext(), getString(R.string.tip_refund_ticket), new RequestParams().put("project", "refund"), impl);
                } else if (ValueUtils.isNotEmptyText(refundTicket.getOrderInfo().getRulesId()) && ValueUtils.isNotEmptyCollection(segments)) {
                    RefundTicketRes.OrderInfoBean.SegmentsBean segment = segments.get(0);
                    Map<String, String> params = new HashMap<>();
                    params.put("orderId", refundTicket.getOrderInfo().getOrderId());
                    params.put("userId", App.getInstance().getLoginInfo().getUserId()); //用户标识
                    params.put("appFrom", AppConfig.appFrom());
                    params.put("beginCity", segment.getDepCity());
                    params.put("endCity", segment.getArrCity());
                    // The user id and session token come from the app's login info and are added
                    // to the query parameters.
                    params.put("loginToken", App.getInstance().getLoginInfo().getUserSessionId());//登录凭证

                    // Order type "BASE" is labelled as a flight ticket; any other type is labelled
                    // as flight plus hotel.
                    params.put("name", "BASE".equals(refundTicket.getOrderInfo().getOrderTypeCode()) ? "机票" : "机+酒");
                    // The URL is API.baseURL plus the rule path, with params appended by UrlUtil;
                    // no script executor is attached.
                    ShowWebActivity.start(getContext(), getString(R.string.tip_refund_ticket), UrlUtil.appendParams(API.baseURL().concat(WebURL.ticketRefundRuleAPI()), params), (JavaScriptExecutor) null);
                } else if (ValueUtils.isNotEmptyText(refundRule)) {
                    //显示
                    new PromptDialog.Builder(getContext())
                            .setTitle(R.string.tip_refund_ticket)
                            .setMessageHtml(refundRule)
                            .setLeftButton(R.string.dialog_confirm_label, null)
                            .create().show();
                }
                break;
            case R.id.refund_ticket_product_desc:
                //产品说明
                ColumnSingleActivity.startByColumnCode(getContext(), AppResources.getString2(R.string.tip_products), iataCode, "COLUMN_ADD_SERVICE_ITERM");
                break;
            case R.id.refund_ticket_question:
                //问答说明
                ColumnSingleActivity.startByColumnCode(getContext(), AppResources.getString2(R.string.tip_questions), iataCode, "COLUMN_CREW_TICKET_CHANGE_REFUND_DESC");
                break;
        }
    }





    @Override
    public void onResume() {
        super.onResume();
        // Shows the reason as "(typeStr)name", adding data on a second line when type is "OTHER".
        // For example, typeStr "非自愿退票" with name "X" shows "(非自愿退票)X".
        if (AppConfig.refundWillingBean != null) {
            reasonDetailView.setTextColor(AppResources.getColor2(R.color.shawn_order_about_color));
            if ("OTHER".equals(AppConfig.refundWillingBean.type)) {
                reasonDetailView.setText(String.format("(%s)%s\n%s", AppConfig.refundWillingBean.typeStr, AppConfig.refundWillingBean.name, AppConfig.refundWillingBean.data));
            } else {
                reasonDetailView.setText(String.format("(%s)%s", AppConfig.refundWillingBean.typeStr, AppConfig.refundWillingBean.name));
            }
            //刷新提示信息
            SpanUtil spanUtil = new SpanUtil()
                    .append(AppResources.getString2(R.string.import_info))
                    .setForegroundColor(AppResources.getColor2(R.color.shawn_double11_yellow));
            // The tip always starts with the yellow import_info label. The "自愿退票" case appends
            // involuntaryTip parsed as HTML, and the "非自愿退票" case appends voluntaryTip as plain
            // text. Any other typeStr leaves the tip view as it was.
            switch (AppConfig.refundWillingBean.typeStr) {
                case "自愿退票":
                    refundTipView.setVisibility(View.VISIBLE);
                    spanUtil.append(HtmlCompat.fromHtml(involuntaryTip, 0));
                    TextViewUtil.setText(refundTipView, spanUtil.create());
                    break;
                case "非自愿退票":
                    refundTipView.setVisibility(View.VISIBLE);
                    spanUtil.append(voluntaryTip);
                    TextViewUtil.setText(refundTipView, spanUtil.create());
                    break;
            }
        } else {
            //原因为空时，不显示退票提示区
            refundTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on Next, which is wired only after a successful load with order info and guests.
     */
    private void goToCalculate(View view) {
        ClickDebouncer.debounceClick(view);
        //计算退票手续费
        //判断原因是否选择或有误
        if (voluntaryRadio.isChecked()) {
            selectedReasonText = "";
        } else {
            selectedReasonText = reasonDetailView.getText().toString();
        }
        // Each adapter validates only when it has checked passengers, and a false result stops
        // here before any navigation.
        if (ValueUtils.isNotEmptyCollection(goCrewAdapter.getCheckedCrews())) {
            //检查去程乘客
            if (!goCrewAdapter.validateSelection()) {
                return;
            }
        }


        // The return list is checked only when it has rows, so one-way orders skip it.
        if (ValueUtils.isNotEmptyCollection(backCrewAdapter.getData())) {
            if (ValueUtils.isNotEmptyCollection(backCrewAdapter.getCheckedCrews())) {
                //检查回程乘客
                if (!backCrewAdapter.validateSelection()) {
                    return;
                }
            }
        }

        // A reason chosen on the picker screen is required; without it a hint is shown and nothing
        // starts.
        if (AppConfig.refundWillingBean == null) {
            getUIView().showInfo(R.string.tip_refund_hint);
            return;
        }


            Intent intent = new Intent(getContext(), RefundTicketCalculateActivity.class);
            intent.putExtra("iataCode", iataCode);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("isTravel", isTravel);
            intent.putExtra("rv_refund_reason", selectedReasonText);
            intent.putExtra("refundRule", refundRule); //退票规则
            // isAgreeMe is true only when the reason's typeStr is exactly "自愿退票".
            intent.putExtra("isAgreeMe", AppConfig.refundWillingBean.typeStr.equals("自愿退票")); //是否是自愿退票
            intent.putExtra("goChooseCrewList", goCrewAdapter.getCheckedCrews());
            intent.putExtra("backChooseCrewList", backCrewAdapter.getCheckedCrews());
            intent.putExtra("currentRefundTicketData", refundTicket);

            startActivity(intent);

    }

    /**
     * Presenter callback. A null result shows the empty state and stops, so no listeners or lists
     * are set up.
     */
    @Override
    public void resultRefundTicketDetail(RefundTicketRes refundTicket, List<RefundTicketCrewDto> goCrewList, List<RefundTicketCrewDto> backCrewList) {


        if (refundTicket == null) {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.EMPTY_DATA);
            return;
        } else {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        }

        involuntaryTip = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "REFUND_GOODS_TIPS");
        this.refundTicket = refundTicket;
        /** 此处判断活动单的获取，需要多加一级判断 */
        String fetchCode;
        String airline = refundTicket.getOrderInfo() != null ? refundTicket.getOrderInfo().getAirline() : iataCode;
        if(isTravel){ // 是主题活动单
            fetchCode = airline + "_ACTIVITY";
        }else{ // 不是主题活动单
            fetchCode = airline;
        }
        // These three fetches are asynchronous. Their callbacks fill the top tip, then the SELF
        // column into setInvoluntaryHint and the UNSELF column into setVoluntaryHint.
        NewsContentUtil.fetchNewsContent(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_APPLIIED_TOP", fetchCode, content -> showTip(content));
        NewsContentUtil.fetchNewsContent(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_SELF", fetchCode, content -> setInvoluntaryHint(content));
        NewsContentUtil.fetchNewsContent(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_UNSELF", fetchCode, content -> setVoluntaryHint(content));
        goTicketInfoView.setVisibility(ValueUtils.isNotEmptyCollection(goCrewList) ? View.VISIBLE : View.GONE);

        if (ValueUtils.isNotEmptyCollection(goCrewList)) {
            // The label reads "单程" when getSegmentInfo(true) returns null and "去程" otherwise; the
            // route fields below come from getSegmentInfo(false).
            RefundTicketRes.OrderInfoBean.SegmentsBean goSegment = refundTicket.getSegmentInfo(true);
            goFlagView.setText(goSegment == null ? "单程" : "去程");

            goSegment = refundTicket.getSegmentInfo(false);

            if (goSegment != null) {
                TextViewUtil.setText(goBeginCityView, goSegment.getDepCity());
                TextViewUtil.setText(goEndCityView, goSegment.getArrCity());
                TextViewUtil.setText(goOtherInfoView, String.format("%s%s %s %s %s", refundTicket.getOrderInfo().getAirName(), goSegment.getFlightNo(), goSegment.getDepDate(), DateUtil.getWeekDayName(goSegment.getDepDate()), goSegment.getDepTime()));

            }
        }

        // Visible when the return list has passengers, then hidden again if getSegmentInfo(true)
        // finds no segment.
        backTicketInfoView.setVisibility(ValueUtils.isNotEmptyCollection(backCrewList) ? View.VISIBLE : View.GONE);
        if (ValueUtils.isNotEmptyCollection(backCrewList)) {
            RefundTicketRes.OrderInfoBean.SegmentsBean backSegment = refundTicket.getSegmentInfo(true);
            backTicketInfoView.setVisibility(backSegment != null ? View.VISIBLE : View.GONE);
            if (backSegment != null) {
                TextViewUtil.setText(backBeginCityView, backSegment.getDepCity());
                TextViewUtil.setText(backEndCityView, backSegment.getArrCity());
                TextViewUtil.setText(backOtherInfoView, String.format("%s%s %s %s %s", refundTicket.getOrderInfo().getAirName(), backSegment.getFlightNo(), backSegment.getDepDate(), DateUtil.getWeekDayName(backSegment.getDepDate()), backSegment.getDepTime()));
            }
        }

        // Each level is null- or empty-checked before reading the first passenger's rule, so
        // refundRule keeps its previous value when any level is missing.
        if (refundTicket.getOrderInfo() != null && ValueUtils.isNotEmptyCollection(refundTicket.getOrderInfo().getGuests()) && ValueUtils.isNotEmptyCollection(refundTicket.getOrderInfo().getGuests().get(0).getPaxs())) {
            refundRule = refundTicket.getOrderInfo().getGuests().get(0).getPaxs().get(0).getRefundRule();
        }

        // When order info or guests are missing, the passenger lists stay empty and Next never
        // gets a click listener.
        if (refundTicket.getOrderInfo() == null || refundTicket.getOrderInfo().getGuests() == null) {
            //接口数据有误

        } else {
            goCrewAdapter.setData(goCrewList, true);
            backCrewAdapter.setData(backCrewList, true);
            // Switching reasons swaps the field's content. Non-voluntary restores the key listener
            // and the text saved in selectedReasonText, and makes the field editable. Voluntary
            // first saves the typed text, then shows a fixed message and makes the field
            // read-only. Saving must happen before setText, or the typed text would be lost.
            passengersRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {

                        case R.id.apply_plain_info_refund_reason_unvoluntary:
                            //非自愿退票
                            reasonText.setKeyListener(savedKeyListener);
                            reasonText.setText(selectedReasonText);
                            reasonText.setBackgroundResource(R.drawable.radius_gray_cricle);
                            reasonText.setEnabled(true);
                            break;
                        case R.id.apply_plain_info_refund_reason_voluntary:
                            //自愿退票
                            selectedReasonText = reasonText.getText().toString();
                            reasonText.setBackgroundDrawable(null);
                            reasonText.setText(R.string.refund_airtickets_tipcontent);
                            reasonText.setKeyListener(null);
                            reasonText.setEnabled(false);
                            break;
                    }
                }
            });
            nextButton.setOnClickListener(this::goToCalculate);
        }

        // The outbound goods list is always shown, and its adapter receives the order's hotel
        // goods.
        goPublicGoodsList.setVisibility(View.VISIBLE);


        // hotel goods
        publicGoodsAdapter.setData(this.refundTicket.getHotelGoods(), true);
    }

    /**
     * 显示顶部提示
     *
     * @param tip
     */
    private void showTip(String tip) {
        // An empty or null tip hides the whole tip bar rather than showing a blank one.
        if (!TextUtils.isEmpty(tip)) {
            contentTipLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(tip);
        } else {
            contentTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The check details are ignored; only the combined checked state of both lists matters.
     */
    private void onGoCrewChecked(RefundTicketCrewDto crewDto, int position, boolean isChecked) {
        refreshNextButton();
    }


    private void onBackCrewChecked(RefundTicketCrewDto crewDto, int position, boolean isChecked) {
        refreshNextButton();

    }

    /**
     * Writes the three extras that initData reads back.
     */
    public static void start(Context context, String iataCode, String orderNo, boolean isTravel) {
        Intent starter = new Intent(context, RefundTicketInfoActivity.class);
        starter.putExtra("iataCode", iataCode);
        starter.putExtra("orderNo", orderNo);
        starter.putExtra("isTravel", isTravel);
        context.startActivity(starter);
    }

    /**
     * Next is enabled when at least one passenger is checked in either list.
     */
    public final void refreshNextButton() {
        //只要乘机人被选中就可以点击下一步
        nextButton.setEnabled(ValueUtils.isNotEmptyCollection(goCrewAdapter.getCheckedCrews()) || ValueUtils.isNotEmptyCollection(backCrewAdapter.getCheckedCrews()));
    }

    /**
     * Empty hints are ignored so earlier values stay. Both setters write the same field hint, so
     * whichever fetch finishes last decides the visible hint.
     */
    private void setInvoluntaryHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            reasonText.setHint(hint);
            involuntaryTip = hint;
        }
    }

    private void setVoluntaryHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            reasonText.setHint(hint);
            voluntaryTip = hint;
        }

    }
}
