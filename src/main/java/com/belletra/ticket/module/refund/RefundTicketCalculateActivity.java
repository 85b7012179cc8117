/*
 * Shows the refund estimate for the passengers picked on the previous screen and lets the user
 * submit the refund. initListener reads the order, the passenger lists and the refund type from
 * the Intent and starts the calculation request. The presenter hands the result back to
 * resultRefundTicketCalculate, which stores it and fills the fee, tax, coupon, add-on and total
 * sections. The stored result then enables the submit and total-explanation clicks. Submitting
 * fetches a confirmation text, shows it in a dialog and, once confirmed, sends the same passenger
 * list to RefundApplyPresenter, whose success opens the result screen.
 */
package com.belletra.ticket.module.refund;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.adapter.CanRefundPriceAdapter;
import com.belletra.ticket.adapter.RefundCheckPassengerAdapter;
import com.belletra.ticket.adapter.RefundGoodsAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.PreferentialInfoModel;
import com.belletra.ticket.model.RefundCalculateRes;
import com.belletra.ticket.model.RefundTicketRes;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.model.dto.RefundTicketCrewDto;
import com.belletra.ticket.model.dto.RefundTicketPaxInfoDTO;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.TicketRefundRuleExecutorImpl;
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.InputValidator;
import com.belletra.ticket.util.NewsContentUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.PromptDialog;

import app.ticket.adapter.BaseListAdapter;
import callback.NewsInfoCallback;
import contract.NewsInfoView;
import contract.RefundCalculateView;
import app.common.JsonUtils;
import refundpresenter.RefundApplyPresenter;
import presenter.RefundCalculatePresenter;

import java.util.ArrayList;
import java.util.List;

public class RefundTicketCalculateActivity extends BaseActivity implements CanRefundPriceAdapter.OnHelpClickListener, View.OnClickListener, NewsInfoView, RefundCalculateView, NewsInfoCallback {

    /**
     * Intent extra keys read in initListener; the "isTravel" flag is read with an inline literal
     * rather than a constant here.
     */
    private final static String INTENT_EXTRA_ORDER_NO = "orderNo";
    private final static String INTENT_EXTRA_IATA_CODE = "iataCode";
    private final static String INTENT_EXTRA_RV_REFUND_REASON = "rv_refund_reason";
    private final static String INTENT_EXTRA_GO_CHOOSE_CREW_LIST = "goChooseCrewList";
    private final static String INTENT_EXTRA_BACK_CHOOSE_CREW_LIST = "backChooseCrewList";
    private final static String INTENT_EXTRA_REDUND_RULE = "refundRule";
    private final static String INTENT_EXTRA_isAgreeMe = "isAgreeMe";
    private final static String INTENT_EXTRA_CURRENT_REFUND_TICKET_DATA = "currentRefundTicketData";

    public ScrollView refundScrollView;

    public LinearLayout refundFrame;

    public RelativeLayout refundTotalAbout;

    public RelativeLayout serviceRefundFrame;

    public View plainRefundLine;

    public View serviceRefundTotalLine;

    public View handleFeeContent;

    public View refundRightContent;

    public TextView refundRuleText;

    public View goCrewContent, backCrewContent;

    public TextView goCrewSegmentTitle;

    public RelativeLayout couponLayout;

    public TextView tipTextView;

    public ImageView tipCloseView;

    public RelativeLayout contentTipLayout;

    public TextView refundTotalTitle;

    public TextView refundTotal;

    public FullListView goCrewList, backCrewList;

    public TextView plainRefundTotalLabel;

    public TextView plainRefundTotalMoney;

    public FullListView canRefundPriceList;

    public TextView plainTaxRefundTotalLabel;

    public TextView plainRefundTaxTotalMoney;

    public View plainRefundTaxTotalLine;

    public FullListView canRefundTaxPriceList;

    public CanRefundPriceAdapter canRefundTaxPriceAdapter;

    public FullListView couponList;

    public CanRefundPriceAdapter couponAdapter;

    public TextView plainHandleLabel;

    public TextView plainHandleMoney;

    public TextView serviceRefundTotalLabel;

    public TextView serviceRefundTotalMoney;

    public ButtonView submitButton;

    public FullListView valueAddCanRefundList;

    public CanRefundPriceAdapter canRefundPriceAdapter;

    public NewsInfoPresenter newsInfoPresenter;

    public RefundCalculatePresenter refundCalculatePresenter;

    public RefundApplyPresenter refundApplyPresenter;

    /**
     * True selects "VOLUNTARY" and false "INVOLUNTARY" for both the calculate and the apply
     * request, so the two requests always carry the same refund type.
     */
    public boolean agreeMe;

    public String iataCode;

    public String orderNo;

    public String refundRule;

    public String refundReason;

    public boolean isTravel;

    /**
     * Passengers picked for the first segment; this and backChooseCrewList are merged, in that
     * order, by collectPaxInfo and also drive which passenger sections are shown.
     */
    public ArrayList<RefundTicketCrewDto> goChooseCrewList;

    public ArrayList<RefundTicketCrewDto> backChooseCrewList;


    /**
     * Order data from the Intent, read through ValueUtils.castOrNull; initListener checks it for
     * null before asking whether the order has refund rights.
     */
    public RefundTicketRes refundTicketData;

    /**
     * Stays null until the first calculation result arrives; onClick uses this as the gate for
     * submitting and for the total explanation.
     */
    public RefundCalculateRes refundCalculateResult;

    @Override
    public void initView() {
        // Only sets the layout; the view fields stay null until bindViewModel runs.
        setContentView(R.layout.activity_apply_refund_check);
    }

    @Override
    public void initListener() {
        // Relies on bindViewModel having run already, since contentTipLayout is used below, and
        // must run before loadData, which registers a listener on canRefundPriceAdapter created
        // here.
        navigationBar.setTitle(getString(R.string.tip_refund_calculate));
        navigationBar.setTitleTextViewShow(true);

        this.newsInfoPresenter = new NewsInfoPresenter(this, getUIView(), this);
        this.refundCalculatePresenter = new RefundCalculatePresenter(this, getUIView(), this);
        this.refundApplyPresenter = new RefundApplyPresenter(this, getUIView(), this);

        orderNo = getIntent().getStringExtra(INTENT_EXTRA_ORDER_NO);
        iataCode = getIntent().getStringExtra(INTENT_EXTRA_IATA_CODE);
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        goChooseCrewList = ValueUtils.castOrNull(getIntent().getSerializableExtra(INTENT_EXTRA_GO_CHOOSE_CREW_LIST));

        backChooseCrewList = ValueUtils.castOrNull(getIntent().getSerializableExtra(INTENT_EXTRA_BACK_CHOOSE_CREW_LIST));

        refundReason = getIntent().getStringExtra(INTENT_EXTRA_RV_REFUND_REASON);

        refundRule = getIntent().getStringExtra(INTENT_EXTRA_REDUND_RULE);
        agreeMe = getIntent().getBooleanExtra(INTENT_EXTRA_isAgreeMe, false);
        refundTicketData = ValueUtils.castOrNull(getIntent().getSerializableExtra(INTENT_EXTRA_CURRENT_REFUND_TICKET_DATA));
        // Hidden until showTipText gets non-empty text from the tip fetched after a calculation
        // result.
        contentTipLayout.setVisibility(View.GONE);

        // Sends the calculation as soon as the inputs are read; the content holder shows its
        // loading state until showCalculateResult switches it.
        requestCalculate();

        // The refund-rights text is fetched only for orders flagged with refund rights, and
        // without a loading indicator so it does not block the calculation's loading state.
        if (refundTicketData != null && refundTicketData.getOrderInfo().isHasRefundRights()) {
            newsInfoPresenter.setShowLoading(false);
            newsInfoPresenter.fetchNewsInfo(iataCode, "NEWS_REFUND_INTEREST_TEXT_TIP");
        }

        // Three separate adapters feed the price, tax and coupon lists; only canRefundPriceAdapter
        // gets an item click listener (in loadData), so only its rows reach handleItemHelp.
        this.canRefundPriceAdapter = new CanRefundPriceAdapter(this);
        this.canRefundTaxPriceAdapter = new CanRefundPriceAdapter(this);
        this.couponAdapter = new CanRefundPriceAdapter(this);
        canRefundPriceList.setAdapter(canRefundPriceAdapter);
        canRefundTaxPriceList.setAdapter(canRefundTaxPriceAdapter);
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Builds the passenger id and ticket number pairs sent by both requestCalculate and
     * submitRefund, so the estimate and the submitted refund cover the same passengers.
     */
    public final List<RefundTicketPaxInfoDTO> collectPaxInfo() {
        List<RefundTicketCrewDto> searchPaxes = new ArrayList();
        // Null or empty lists are skipped, so a one-way order with no return passengers still
        // works; if both are empty the result is an empty list.
        if (ValueUtils.isNotEmptyCollection(goChooseCrewList)) searchPaxes.addAll(goChooseCrewList);
        if (ValueUtils.isNotEmptyCollection(backChooseCrewList)) searchPaxes.addAll(backChooseCrewList);

        List<RefundTicketPaxInfoDTO> pickPaxIds = new ArrayList();
        for (RefundTicketCrewDto pax : searchPaxes) {
            // Entries whose valid passenger info ValueUtils.isEmptyValue reports as empty are
            // dropped rather than sent with empty fields; duplicates across the two lists are
            // kept.
            if (ValueUtils.isEmptyValue(pax.getValidPaxInfo())) {
                continue;
            }
            pickPaxIds.add(new RefundTicketPaxInfoDTO(pax.getValidPaxInfo().getId(), pax.getValidPaxInfo().getTicketNo()));
        }
        return pickPaxIds;
    }

    @Override
    public void onClick(View v) {
        // Debounces every click before branching, so rapid taps on submit do not open several
        // confirmation dialogs.
        ClickDebouncer.debounceClick(v);
        int id = v.getId();
        if (id == R.id.iv_tip_close) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, unlike showTipText,
            // which uses GONE when there is no text.
            contentTipLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.bv_submit_apply) {
            // Submitting before a calculation result has arrived does nothing.
            if (this.refundCalculateResult == null) {
                return;
            }
            // The confirmation text is chosen by the global refund-type bean: one title per known
            // typeStr, otherwise a title built from the airline code, with "_ACTIVITY" appended
            // for travel orders (e.g. "AB" becomes "AB_ACTIVITY").
            if (AppConfig.refundWillingBean != null && AppConfig.refundWillingBean.typeStr.equals("自愿退票")) {
                showConfirmTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_CONFIRMED", "NEWS_REFUND_TICKET_WILLING_TIP");
            } else if (AppConfig.refundWillingBean != null && AppConfig.refundWillingBean.typeStr.equals("非自愿退票")) {
                showConfirmTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_CONFIRMED", "NEWS_REFUND_TICKET_UNWILLING_TIP");
            } else {
                showConfirmTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_CONFIRMED", isTravel ? this.iataCode + "_ACTIVITY" : this.iataCode);
            }
        } else if (id == R.id.apply_refund_total_about) {
            if (this.refundCalculateResult == null) {
                // Without a result, a fixed explanation is shown instead of fetching one.
                showMessageDialog(getString(R.string.dialog_title), getString(R.string.should_backdescription));
                return;
            }
            // The loading indicator shown here is hidden in showBackDescription when the fetched
            // content arrives.
            getUIView().showLoading(null);
            NewsContentUtil.fetchNewsContent(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_AMOUNT", isTravel ? this.iataCode + "_ACTIVITY" : this.iataCode, new NewsContentUtil.ContentCallback() {
                @Override
                public void onContent(String content) {
                    showBackDescription(content);
                }
            });
        }
    }

    /**
     * Falls back to the fixed should_backdescription text when the fetched content is empty.
     */
    private void showBackDescription(String content) {
        getUIView().hideLoading(null);
        new PromptDialog.Builder(getContext())
                .setTitle(R.string.dialog_title)
                .setMessage(TextUtils.isEmpty(content) ? getString(R.string.should_backdescription) : content)
                .setPositiveButton(R.string.dialog_confirm_label, null)
                .create().show();
    }

    /**
     * Shows the tip banner only for non-empty text and removes it from the layout otherwise.
     */
    private void showTipText(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentTipLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(content);
        } else {
            contentTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefundTicketApplySuccess(BaseData data) {
        // Opens the result screen with the response's success flag and message, so failure
        // messages from the server go through this same path.
        RefundTicketApplyResultActivity.start(getContext(), data.isSuccess(), data.message);
    }

    @Override
    public void resultNewsInfo(NewsInfoDetail newsInfo, String content) {
        // The refund-rights block stays hidden when there is no news or its content is empty.
        if (newsInfo == null || TextUtils.isEmpty(newsInfo.getContent())) {
            return;
        }
        refundRightContent.setVisibility(View.VISIBLE);
        // The news content is passed through stripHtml before display, since a plain TextView is
        // used.
        refundRuleText.setText(TicketHelper.getInstance().stripHtml(newsInfo.getContent()));
    }

    @Override
    public void resultRefundTicketCalculate(RefundCalculateRes refundCalculateRes) {
        // Stored before rendering, so the submit and total-explanation clicks work from now on
        // even if rendering shows the empty state.
        this.refundCalculateResult = refundCalculateRes;
        showCalculateResult(refundCalculateRes);
    }

    /**
     * Called from the dialog's positive button; the lambda passes the dialog's button index where
     * this method expects a View, and it is forwarded to the debouncer as is.
     */
    private void onConfirmRefund(DialogInterface dialog, View viewId) {
        ClickDebouncer.debounceClick(viewId);
        submitRefund();
    }

    private void showConfirmRefundDialog(String message) {
        // Ends the loading started in showConfirmTip; cancelling the dialog sends nothing.
        getUIView().hideLoading(null);
        new PromptDialog.Builder(getContext())
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.str_sure, (dialog, i) -> onConfirmRefund(dialog, i))
                .setNegativeButton(R.string.choose_cancle, null)
                .create().show();
    }

    public final void requestCalculate() {
        // Puts the content holder into its loading state; showCalculateResult later switches it to
        // SHOW_DATA or EMPTY_DATA.
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        refundCalculatePresenter.calculateRefund(iataCode, collectPaxInfo(), agreeMe ? "VOLUNTARY" : "INVOLUNTARY", this.orderNo);
    }

    public final void showApplyTip(String iataCode, String columnModule, String knowledgeTitle) {
        NewsContentUtil.fetchNewsContentByTitle(iataCode, columnModule, knowledgeTitle, new NewsContentUtil.ContentCallback() {
            @Override
            public void onContent(String news) {
                showTipText(news);
            }
        });
    }

    /**
     * First step of submitting: shows loading, fetches the confirmation text by title, and hands
     * it to showConfirmRefundDialog, whose positive button calls submitRefund.
     */
    public final void showConfirmTip(String iataCode, String columnModule, String knowledgeTitle) {
        getUIView().showLoading(null);
        NewsContentUtil.fetchNewsContentByTitle(iataCode, columnModule, knowledgeTitle, new NewsContentUtil.ContentCallback() {
            @Override
            public void onContent(String content) {
                showConfirmRefundDialog(content);
            }
        });
    }

    public final void showMessageDialog(String title, String message) {
        new PromptDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_confirm_label, null)
                .create().show();
    }

    public final void submitRefund() {
        // Rebuilds the passenger list with collectPaxInfo and sends the same refund type as the
        // calculation, plus the refund reason from the Intent.
        refundApplyPresenter.applyRefund(iataCode, collectPaxInfo(), agreeMe ? "VOLUNTARY" : "INVOLUNTARY", refundReason, orderNo);
    }

    @Override
    public void loadData() {
        // Click handlers are set here rather than in bindViewModel, so the views must already be
        // bound and canRefundPriceAdapter must already exist from initListener.
        this.tipCloseView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.refundTotalAbout.setOnClickListener(this);

        canRefundPriceAdapter.setItemClickListener((item, position) -> handleItemHelp(item, position));
    }

    /**
     * Renders one calculation result; a null response or a null inner result shows the empty state
     * and leaves every section untouched.
     */
    public final void showCalculateResult(RefundCalculateRes refundCalculateRes) {
        if (refundCalculateRes == null || refundCalculateRes.getResult() == null) {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.EMPTY_DATA);
            return;
        }
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        // 去程退票人
        goCrewSegmentTitle.setText(refundTicketData.getOrderInfo().getSegments().size() >= 2 ? "去程退票乘机人" : "单程退票乘机人");

        // Picks the tip by the same refund-type rule as submitting, but for travel orders falls
        // back to the fixed title "PN_ACTIVITY" rather than one built from the airline code.
        if (AppConfig.refundWillingBean != null && AppConfig.refundWillingBean.typeStr.equals("自愿退票")) {
            showApplyTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_APPLIIED", "NEWS_REFUND_TICKET_VERIFY_WILLING_TIP");
        } else if (AppConfig.refundWillingBean != null && AppConfig.refundWillingBean.typeStr.equals("非自愿退票")) {
            showApplyTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_APPLIIED", "NEWS_REFUND_TICKET_VERIFY_UNWILLING_TIP");
        } else {
            showApplyTip(this.iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_APPLIIED", isTravel ? "PN_ACTIVITY" : this.iataCode);
        }
        RefundCalculateRes.ResultBean result = refundCalculateRes.getResult();
        // A handling fee of zero or less, or an empty value, hides the fee row; for example "0"
        // hides it and "12.5" shows it.
        if (TextUtils.isEmpty(result.getTotalMerchantMoney()) || Float.parseFloat(result.getTotalMerchantMoney()) <= 0) {
            this.handleFeeContent.setVisibility(View.GONE);
        } else {
            this.handleFeeContent.setVisibility(View.VISIBLE);
            this.plainHandleMoney.setText(String.format("￥%s", NumberUtils.stripZeros(result.getTotalMerchantMoney())));
        }
        // Each passenger section is shown only when its list has entries, and it gets a fresh
        // adapter on every render.
        goCrewContent.setVisibility(ValueUtils.isNotEmptyCollection(goChooseCrewList) ? View.VISIBLE : View.GONE);
        if (ValueUtils.isNotEmptyCollection(this.goChooseCrewList)) {
            BaseListAdapter<RefundTicketCrewDto> passengerAdapter = new RefundCheckPassengerAdapter();
            goCrewList.setAdapter(passengerAdapter);
            passengerAdapter.setData(goChooseCrewList, true);
        }

        backCrewContent.setVisibility(ValueUtils.isNotEmptyCollection(backChooseCrewList) ? View.VISIBLE : View.GONE);
        if (ValueUtils.isNotEmptyCollection(backChooseCrewList)) {
            BaseListAdapter<RefundTicketCrewDto> passengerAdapter = new RefundCheckPassengerAdapter();
            backCrewList.setAdapter(passengerAdapter);
            passengerAdapter.setData(backChooseCrewList, true);
        }

        TextViewUtil.setText(this.plainRefundTotalMoney, String.format("￥ %s", NumberUtils.stripZeros(result.getTicketRefundMoney())));
        TextViewUtil.setText(this.plainRefundTaxTotalMoney, String.format("￥ %s", NumberUtils.stripZeros(result.getTotalTaxFee())));
        // 可退款值
        List<ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean>> mDatas = new ArrayList();
        // 可退税费
        List<ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean>> priceList = new ArrayList();
        // 优惠券
        List<ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean>> couponList = new ArrayList();

        // The face-price row and the fee row below carry the question icon, which handleItemHelp
        // requires before it reacts to a tap.
        mDatas.add(new ItemDTO("原票面价格", String.format("￥%s", NumberUtils.stripZeros(result.getTotalMarketPrice())), R.mipmap.question_pic));

        // One tax row per passenger-segment tax entry, each keeping its bean; a missing or empty
        // list leaves the tax list empty.
        if (ValueUtils.isNotEmptyCollection(result.getPaxSegTaxFeeVos())) {
            for (RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean bean : result.getPaxSegTaxFeeVos()) {
                priceList.add(new ItemDTO(bean.getTaxFeeDesc(), String.format("￥%s", NumberUtils.stripZeros(bean.getTaxFeeAmount())), bean, 0));
            }
        }

        // The fee is shown with a leading minus and in orange because it is deducted from the
        // refund.
        ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean> handFeeDTO = new ItemDTO("退票手续费", String.format("-￥%s", NumberUtils.stripZeros(result.getTicketPoundage())), R.mipmap.question_pic);
        handFeeDTO.setDescTextColor(AppResources.getColor2(R.color.orange_text_color));
        mDatas.add(handFeeDTO);

        // A null coupon list hides the coupon section; an empty list keeps the section visible
        // with no rows.
        if (result.getPreferentialInfos() != null) {
            for (int i = 0; i < result.getPreferentialInfos().size(); i++) {
                couponList.add(buildCouponItem(result, i));
            }
        } else {
            this.couponLayout.setVisibility(View.GONE);
        }

        canRefundPriceAdapter.setData(mDatas, true);

        canRefundTaxPriceAdapter.setData(priceList, true);

        couponAdapter.setData(couponList, true);

        // Total = ticket refund + tax + add-on goods, e.g. "500" + "50" + 30 gives 580.0; tax is
        // added only when the ticket refund itself is a valid number, so an empty refund with tax
        // "50" gives 0.
        float total = 0f;

        if (!TextUtils.isEmpty(result.getTicketRefundMoney()) && InputValidator.isNumber(result.getTicketRefundMoney())) {
            total += Float.valueOf(result.getTicketRefundMoney());
            if (!TextUtils.isEmpty(result.getTotalTaxFee()) && InputValidator.isNumber(result.getTotalTaxFee())) {
                total += Float.valueOf(result.getTotalTaxFee());
            }
        }

        // Add-on goods get their own section and subtotal, which
        // RefundGoodsAdapter.calculateTotalPrice supplies and which is also added to the total.
        if (ValueUtils.isNotEmptyCollection(refundCalculateRes.getTicketGoodsList())) {
            if (!refundCalculateRes.getTicketGoodsList().isEmpty()) {
                RefundGoodsAdapter adapter = new RefundGoodsAdapter();
                valueAddCanRefundList.setAdapter(adapter);
                adapter.setData(refundCalculateRes.getTicketGoodsList(), true);
                float goodsTotal = adapter.calculateTotalPrice();
                total += goodsTotal;
                TextViewUtil.setText(this.serviceRefundTotalMoney, String.format("￥ %s", NumberUtils.stripZeros(String.valueOf(goodsTotal))));
                this.serviceRefundFrame.setVisibility(View.VISIBLE);
            } else {
                this.serviceRefundFrame.setVisibility(View.GONE);
            }
        } else {
            this.serviceRefundFrame.setVisibility(View.GONE);
        }
        // String.valueOf on the float total yields text such as "580.0", which stripZeros formats
        // for display.
        TextViewUtil.setText(this.refundTotal, String.format("￥ %s", NumberUtils.stripZeros(String.valueOf(total))));
    }

    @Override
    public void bindViewModel() {
        // Binds every view field; it has to run before initListener and loadData, which use these
        // views.
        tipTextView = findViewById(R.id.tv_tip_text);
        tipCloseView = findViewById(R.id.iv_tip_close);
        contentTipLayout = findViewById(R.id.content_tip);
        refundTotalTitle = findViewById(R.id.apply_refund_total_title);
        refundTotal = findViewById(R.id.apply_refund_total);
        goCrewList = findViewById(R.id.full_list_go_crew_segment);
        backCrewList = findViewById(R.id.full_list_back_crew_segment);
        plainRefundTotalLabel = findViewById(R.id.apply_plain_refund_total);
        plainRefundTotalMoney = findViewById(R.id.apply_plain_refund_total_money);
        plainTaxRefundTotalLabel = findViewById(R.id.apply_plain_tax_refund_total);
        plainRefundTaxTotalMoney = findViewById(R.id.apply_plain_refund_tax_total_money);
        plainRefundTaxTotalLine = findViewById(R.id.apply_plain_refund_tax_total_line);
        canRefundTaxPriceList = findViewById(R.id.full_can_refund_tax_price_list);
        couponLayout = findViewById(R.id.rl_coupon);
        couponList = findViewById(R.id.coupon_list);
        plainHandleLabel = findViewById(R.id.apply_plain_chuli);
        plainHandleMoney = findViewById(R.id.apply_plain_chuli_money);
        refundScrollView = findViewById(R.id.apply_refund_scorll);
        refundFrame = findViewById(R.id.apply_refund_frame);
        submitButton = findViewById(R.id.bv_submit_apply);
        serviceRefundTotalLabel = findViewById(R.id.apply_service_refund_total);
        serviceRefundTotalMoney = findViewById(R.id.apply_service_refund_total_money);
        valueAddCanRefundList = findViewById(R.id.full_list_value_add_can_refund);
        serviceRefundFrame = findViewById(R.id.apply_service_refund_frame);
        refundTotalAbout = findViewById(R.id.apply_refund_total_about);
        plainRefundLine = findViewById(R.id.apply_plain_refund_total_line);
        serviceRefundTotalLine = findViewById(R.id.apply_service_refund_total_line);
        handleFeeContent = findViewById(R.id.content_handle_fee);
        refundRightContent = findViewById(R.id.content_refund_right);
        refundRuleText = findViewById(R.id.tv_refund_rule_text);
        goCrewContent = findViewById(R.id.content_go_crew_segment);
        backCrewContent = findViewById(R.id.content_back_crew_segment);
        goCrewSegmentTitle = findViewById(R.id.tv_go_crew_segment_title);
        canRefundPriceList = findViewById(R.id.full_can_refund_price_list);
    }

    /**
     * Builds one coupon row: its name plus the "used" rule text, taken from the voluntary rule
     * when the global refund-type bean says voluntary and from the involuntary rule otherwise,
     * including when the bean is null.
     */
    public static ItemDTO<RefundCalculateRes.ResultBean.PaxSegTaxFeeVosBean> buildCouponItem(RefundCalculateRes.ResultBean resultBean, int i) {
        PreferentialInfoModel preferentialInfoModel = (PreferentialInfoModel) resultBean.getPreferentialInfos().get(i);
        String desc = AppConfig.refundWillingBean != null && AppConfig.refundWillingBean.typeStr.equals("自愿退票") ? preferentialInfoModel.getCouponRefundRule().getVoluntary().getUsed() : preferentialInfoModel.getCouponRefundRule().getInvoluntary().getUsed();
        return new ItemDTO<>(preferentialInfoModel.getName(), desc);
    }

    /**
     * Handles taps on the main price list; rows without the question icon are ignored.
     */
    private void handleItemHelp(ItemDTO dto, int position) {
        if (dto.getIconResId() != R.mipmap.question_pic) {
            return;
        }
        switch (dto.getName()) {
            // The face-price row shows the coupon tip; every other question-icon row (the handling
            // fee) opens the refund rule web page.
            case "原票面价格":
                new PromptDialog.Builder(getContext()).setTitle(R.string.dialog_title3).setMessage(getString(R.string.tips_refund_coupon)).setPositiveButton(R.string.i_know, null).create().show();
                return;
            default:
                // Empty or missing segments mean no rule page is opened.
                List<RefundTicketRes.OrderInfoBean.SegmentsBean> segments = this.refundTicketData.getOrderInfo().getSegments();
                if (ValueUtils.isNotEmptyCollection(segments)) {
                    TicketRefundRuleExecutorImpl ruleExecutor;
                    // Round trips pass the first two segments to the rule executor, one-way trips
                    // only the first; any further segments are not sent.
                    if (segments.size() >= 2) {
                        JSONObject object1 = JsonUtils.toJsonObject(segments.get(0));
                        JSONObject object2 = JsonUtils.toJsonObject(segments.get(1));

                        // Date and time are added together only when both are present, so the page
                        // never gets half a departure moment.
                        if (segments.get(0).getDepDate() != null && segments.get(0).getDepTime() != null) {
                            object1.put("beginDate", segments.get(0).getDepDate());
                            object1.put("beginTime", segments.get(0).getDepTime());
                        }
                        // The flight number is the airline code plus the segment's number, e.g.
                        // "AB" and "1234" give "AB1234", and is added only when both parts exist.
                        if (segments.get(0).getFlightNo() != null && this.refundTicketData.getOrderInfo().getAirline() != null) {
                            object1.put("flightNumber", this.refundTicketData.getOrderInfo().getAirline() + segments.get(0).getFlightNo());
                        }

                        if (segments.get(1).getDepDate() != null && segments.get(1).getDepTime() != null) {
                            object2.put("beginDate", segments.get(1).getDepDate());
                            object2.put("beginTime", segments.get(1).getDepTime());
                        }
                        if (segments.get(1).getFlightNo() != null && this.refundTicketData.getOrderInfo().getAirline() != null) {
                            object2.put("flightNumber", this.refundTicketData.getOrderInfo().getAirline() + segments.get(1).getFlightNo());
                        }
                        ruleExecutor = new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(object1), JsonUtils.toJsonString(object2));
                    } else {
                        JSONObject object = JsonUtils.toJsonObject(segments.get(0));
                        if (segments.get(0).getDepDate() != null && segments.get(0).getDepTime() != null) {
                            object.put("beginDate", segments.get(0).getDepDate());
                            object.put("beginTime", segments.get(0).getDepTime());
                        }
                        if (segments.get(0).getFlightNo() != null && this.refundTicketData.getOrderInfo().getAirline() != null) {
                            object.put("flightNumber", this.refundTicketData.getOrderInfo().getAirline() + segments.get(0).getFlightNo());
                        }
                        ruleExecutor = new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(object));
                    }
                    // The web page opens with the project parameter "refund" and the executor
                    // carrying the segment JSON.
                    ShowWebActivity.startToRedirect(getContext(), getString(R.string.tip_refund_ticket), new RequestParams().put("project", "refund"), ruleExecutor);
                    return;
                }
                return;
        }
    }

    /**
     * Help-icon callback from CanRefundPriceAdapter; only the can-refund help id reacts, with the
     * same coupon tip dialog as the face-price row.
     */
    @Override
    public void onClick(int id) {
        if (id == R.id.iv_can_refund_help) {
            new PromptDialog.Builder(getContext()).setTitle(R.string.dialog_title3).setMessage(getString(R.string.tips_refund_coupon)).setPositiveButton(R.string.i_know, null).create().show();
        }
    }
}
