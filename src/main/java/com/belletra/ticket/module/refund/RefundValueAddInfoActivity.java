/*
 * Screen for requesting a refund of an order's value-added goods: it shows the order, the goods
 * and their totals, collects a refund reason and submits the request. initListener reads the order
 * id and an optional prefetched result from the intent, creates the query and apply presenters,
 * then calls loadRefundInfo, which either renders the passed result or asks the query presenter,
 * whose callback resultRefundGoodsQuery leads back to showRefundInfo. showRefundInfo wires the
 * reason radio group and the submit button, and submit sends the distinct refund ids to the apply
 * presenter. On success, onRefundGoodsApplySuccess opens the result screen. initListener and
 * showRefundInfo use view fields that only bindViewModel assigns.
 */
package com.belletra.ticket.module.refund;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.adapter.RefundGoodsAdapter2;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.RefundGoodsApplyRes;
import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.model.RefundGoodsRes.OrdersBean.GoodsBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;

import androidx.core.text.HtmlCompat;
import refundpresenter.ExtraServicePresenter;
import refundpresenter.RefundApplyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the click listener for the tip close icon and the
 * need-know link.
 */
public class RefundValueAddInfoActivity extends BaseActivity implements refundview.RefundGoodsView, refundview.RefundApplyView, View.OnClickListener {

	public String orderId;
    public FullListView goodsList;
    public TextView orderIdText;
    public TextView totalText;
    public RadioGroup reasonRadioGroup;
    public RadioButton radioVoluntary;
    public RadioButton radioUnvoluntary;
    public EditText reasonText;
    public ButtonView submitButton;
    public CheckBox needKnowCheckBox;
    public TextView needKnowLink;
    public TextView needKnowTitle;
    public String columnCode;
    public TextView tvServiceTotal;
    public TextView tipText;
    public ImageView closeTipButton;
    public RelativeLayout tipLayout;

    public RefundGoodsRes refundInfo;
    /**
     * Keeps the reason the user typed while the reason field shows the read-only tip, so switching
     * back to the unvoluntary option restores it; on submit it holds the text actually sent.
     */
    public String reasonContent = "";
    public NewsInfoDetail tipDetail;
    public ExtraServicePresenter queryPresenter;
    public RefundApplyPresenter applyPresenter;
    /**
     * The field's own key listener, saved so the field can be made editable again after it was set
     * to null to make it read-only.
     */
    public KeyListener reasonKeyListener;


    public ScrollView scrollView;
    public LinearLayout refundFrame;
    public TextView reasonTitle;
    public View reasonLine;
    public View reasonDetailFrame;
    public View reasonTipView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_refund_service);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.refund_service_title));
        navigationBar.setTitleTextViewShow(true);
        orderId = getIntent().getStringExtra("orderID");
        // When this is null, loadRefundInfo queries the refund goods by orderId instead.
        refundInfo = (RefundGoodsRes) ValueUtils.castOrNull(getIntent().getSerializableExtra("result"));
        queryPresenter = new ExtraServicePresenter(this, getUIView(), this);
        applyPresenter = new RefundApplyPresenter(this, getUIView(), this);


        reasonTitle.setText(R.string.tip_refund_service_reason);
        reasonText.setHint(R.string.tip_refund_service_hint);
        reasonRadioGroup.setVisibility(View.VISIBLE);
        reasonText.setVisibility(View.VISIBLE);
        reasonDetailFrame.setVisibility(View.GONE);
        reasonTipView.setVisibility(View.GONE);

        // Must be captured before the next lines set the listener to null, or editing could not be
        // restored later.
        reasonKeyListener = reasonText.getKeyListener();
        reasonText.setBackgroundDrawable(null);
        reasonText.setKeyListener(null);
        reasonText.setEnabled(false);
        // Starts on the voluntary option, which matches the read-only tip now placed in the reason
        // field.
        radioVoluntary.setChecked(true);
        radioUnvoluntary.setChecked(false);
        reasonContent = "";

        // tipDetail is used again by the radio listener each time the voluntary option is chosen.
        tipDetail = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "REFUND_GOODS_TIPS");
        reasonText.setText(HtmlCompat.fromHtml(tipDetail.getContent(), 0));

        loadRefundInfo();
    }

    /**
     * Three outcomes: a passed result is rendered directly; without one, an empty order id shows a
     * parameter error; otherwise the screen stays loading until the query callback arrives.
     */
    public final void loadRefundInfo() {
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        if (refundInfo == null) {
            if (TextUtils.isEmpty(orderId)) {
                super.getContentHolderView().showStatus(
                        ContentHolderView.ContentStatus.EMPTY_DATA,
                        AppResources.getString2(R.string.fail_params));
            } else {
                queryPresenter.queryRefundGoods(orderId);
            }
        } else {
            showRefundInfo(refundInfo);
        }
    }

    @SuppressWarnings("all")
    public final void showRefundInfo(RefundGoodsRes refundInfo) {
        if (refundInfo == null) {
            return;
        }

        // Two refusal cases, both ending in an empty-data message: if neither flag is set, message
        // 1 is shown; if only ticketNotRefund is set, message 2. Whenever isCanResvRefund is true,
        // the screen goes on, whatever ticketNotRefund is.
        if (!refundInfo.isCanResvRefund() && !refundInfo.isTicketNotRefund()) {
            super.getContentHolderView().showStatus(
                    ContentHolderView.ContentStatus.EMPTY_DATA,
                    AppResources.getString2(R.string.can_not_refund1));
            return;
        }

        if (!refundInfo.isCanResvRefund() && refundInfo.isTicketNotRefund()) {
            super.getContentHolderView().showStatus(
                    ContentHolderView.ContentStatus.EMPTY_DATA,
                    AppResources.getString2(R.string.can_not_refund2));
            return;
        }

        // The tip banner is shown only when the configured string is not empty.
        final String applyTicketTip = AppResources.getString2(R.string.apply_refund_tip);
        if (!TextUtils.isEmpty(applyTicketTip)) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(applyTicketTip);
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        TextViewUtil.setText(orderIdText, AppResources.getString2(R.string.old_orderId) + refundInfo.getOrders().getCode());
        // Builds a label followed by a price, each with its own colour span, e.g. the label for
        // the whole order and then "￥ " plus the total fare as formatted by
        // NumberUtils.stripZeros.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String allOrderPrice = AppResources.getString2(R.string.all_orderId);
        SpannableString allOrderSpanString = new SpannableString(allOrderPrice);
        ForegroundColorSpan allOrderSpan = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_black));
        allOrderSpanString.setSpan(allOrderSpan, 0, allOrderPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(allOrderSpanString);

        String allOrderPriceMenoy = String.format("￥ %s", NumberUtils.stripZeros(refundInfo.getOrders().getTotalfare()));
        SpannableString allOrderSpanPrice = new SpannableString(allOrderPriceMenoy);
        ForegroundColorSpan allOrderSpanMoney = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_order_price_color));
        allOrderSpanPrice.setSpan(allOrderSpanMoney, 0, allOrderPriceMenoy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(allOrderSpanPrice);
        TextViewUtil.setText(tvServiceTotal, stringBuilder);
        // A first value for totalText; when the order has goods, it is overwritten below with the
        // adapter's refund total.
        TextViewUtil.setText(totalText, String.format("￥ %s", NumberUtils.stripZeros(refundInfo.getOrders().getTotalfare())));
        if (refundInfo.getOrders().getGoods() != null && !refundInfo.getOrders().getGoods().isEmpty()) {
            RefundGoodsAdapter2 adapter = new RefundGoodsAdapter2(this, refundInfo.getOrders().getGoods());
            goodsList.setAdapter(adapter);

            stringBuilder = new SpannableStringBuilder();
            String refundOrderPrice = AppResources.getString2(R.string.refund_orderId);
            SpannableString refundOrderSpanString = new SpannableString(refundOrderPrice);
            ForegroundColorSpan refundOrderSpan = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_black));
            refundOrderSpanString.setSpan(refundOrderSpan, 0, refundOrderPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(refundOrderSpanString);

            // The refund total comes from the adapter built from the same goods list, not from the
            // order fare.
            String refundOrderPriceMenoy = String.format("￥ %s", NumberUtils.stripZeros(adapter.getRefundTotal()));
            SpannableString refundOrderSpanPrice = new SpannableString(refundOrderPriceMenoy);
            ForegroundColorSpan refundOrderSpanMoney = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_order_price_color));
            refundOrderSpanPrice.setSpan(refundOrderSpanMoney, 0, refundOrderPriceMenoy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(refundOrderSpanPrice);
            TextViewUtil.setText(totalText, stringBuilder);
        }

        // Only fires on a change of choice. Choosing voluntary first saves whatever the field
        // holds into reasonContent, then shows the tip read-only. Choosing unvoluntary restores
        // the listener and the saved text.
        reasonRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.apply_plain_info_refund_reason_voluntary:
                    try {
                        reasonContent = reasonText.getText().toString();
                    } catch (Exception e) {
                        reasonContent = "";
                    }
                    reasonText.setBackgroundDrawable(null);
                    reasonText.setText(HtmlCompat.fromHtml(tipDetail.getContent(), 0));
                    reasonText.setKeyListener(null);
                    reasonText.setEnabled(false);
                    break;

                case R.id.apply_plain_info_refund_reason_unvoluntary:
                    reasonText.setKeyListener(reasonKeyListener);
                    reasonText.setText(reasonContent);
                    reasonText.setBackgroundResource(R.drawable.radius_gray_cricle);
                    reasonText.setEnabled(true);
                    break;
            }
        });

        // Switched to data only after the texts, adapter and listeners are in place.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("all")
            @Override
            public void onClick(View v) {
                ClickDebouncer.debounceClick(v);

                // The voluntary option sends an empty reason, because the field then holds the
                // tip, not user input.
                if (radioVoluntary.isChecked()) {
                    reasonContent = "";
                } else {
                    try {
                        reasonContent = reasonText.getText().toString();
                    } catch (Exception e) {
                        reasonContent = "";
                    }
                }

                // A typed reason is required only for the unvoluntary option.
                if (!radioVoluntary.isChecked() && TextUtils.isEmpty(reasonContent)) {
                    getUIView().showToast(R.string.tip_refund_service_hint);
                    return;
                }

                // The agreement box is checked here as well as driving the submit button's enabled
                // state.
                if (!needKnowCheckBox.isChecked()) {
                    getUIView().showToast(R.string.tip_refund_check);
                    return;
                }


                // Collects refund ids in goods order, skipping empty ones and repeats; e.g. ids A,
                // A, empty, B give [A, B].
                List<String> refundIds = new ArrayList<>();
                List<GoodsBean> goods = refundInfo.getOrders().getGoods();
                if (goods != null && !goods.isEmpty()) {
                    for (GoodsBean item : goods) {
                        if (!TextUtils.isEmpty(item.getRefundId()) && !refundIds.contains(item.getRefundId())) {
                            refundIds.add(item.getRefundId());
                        }
                    }
                }

                // The loading view is hidden in onRefundGoodsApplySuccess.
                getUIView().showLoading(null);
                applyPresenter.applyRefundGoods(orderId, refundIds, reasonContent);
            }
        });

        // The carrier code comes from the first goods item's flight number and is later passed to
        // the need-know page; if any step throws, columnCode and the agreement title are left as
        // they were.
        try {
            columnCode = TicketUtil.getCarrierCode(refundInfo.getOrders().getGoods().get(0).getFlightNum());
            needKnowTitle.setText(TicketUtil.getAgreementText(columnCode));
        } catch (Exception e) {
        }
    }

    /**
     * Keeps submit enabled exactly while the agreement box is checked.
     */
    private void updateSubmitEnabled(CompoundButton compoundButton, boolean check) {
        submitButton.setEnabled(check);
    }

    @Override
    public void loadData() {
        // Wires the agreement checkbox, the tip close icon and the need-know link; the submit
        // button gets its listener in showRefundInfo.
        needKnowCheckBox.setOnCheckedChangeListener((compoundButton, check) -> updateSubmitEnabled(compoundButton, check));
        closeTipButton.setOnClickListener(this);
        needKnowLink.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        tipText = findViewById(R.id.tv_tip_text);
        closeTipButton = findViewById(R.id.iv_tip_close);
        tipLayout = findViewById(R.id.content_tip);
        orderIdText = findViewById(R.id.refund_service_orderID);
        totalText = findViewById(R.id.refund_service_total);
        tvServiceTotal = findViewById(R.id.tv_service_total);
        goodsList = findViewById(R.id.apply_refund_goods_list);
        radioVoluntary = findViewById(R.id.apply_plain_info_refund_reason_voluntary);
        radioUnvoluntary = findViewById(R.id.apply_plain_info_refund_reason_unvoluntary);
        reasonRadioGroup = findViewById(R.id.apply_plain_info_refund_passengers_radiogroup);
        reasonText = findViewById(R.id.apply_plain_info_refund_reason_text);
        needKnowTitle = findViewById(R.id.apply_plain_info_refund_need_know_title);
        needKnowLink = findViewById(R.id.apply_plain_info_refund_need_know);
        submitButton = findViewById(R.id.bv_submit_apply);
        scrollView = findViewById(R.id.apply_refund_scorll);
        refundFrame = findViewById(R.id.apply_refund_frame);
        needKnowCheckBox = findViewById(R.id.apply_plain_info_refund_need_know_checkBox);
        reasonTitle = findViewById(R.id.apply_plain_info_refund_reason);
        reasonLine = findViewById(R.id.apply_plain_info_refund_reason_line);
        reasonDetailFrame = findViewById(R.id.apply_plain_info_refund_reason_detail_frame);
        reasonTipView = findViewById(R.id.apply_plain_info_refund_tip);
    }

    /**
     * Handles only the need-know link and the tip close icon; other ids fall through with no
     * action.
     */
    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);

        switch (v.getId()) {
            case R.id.apply_plain_info_refund_need_know:
                // Uses the columnCode set in showRefundInfo, so it is still null if that step has
                // not run or failed.
                ColumnSingleActivity.startByColumnCode(getContext(),
                        AppResources.getString2(R.string.tip_refund_know), columnCode, "COLUMN_ADD_SERVICE_ITERM");
                break;
            case R.id.iv_tip_close:
                tipLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void resultRefundGoodsQuery(RefundGoodsRes info) {
        showRefundInfo(info);
    }

    @Override
    public void onRefundGoodsApplySuccess(RefundGoodsApplyRes model) {
        getUIView().hideLoading(null);
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", model);
        actionStart(this, RefundValueAddApplyResultActivity.class, bundle);
    }
}
