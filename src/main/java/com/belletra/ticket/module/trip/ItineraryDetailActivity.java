/*
 * Shows one trip order, loaded by the id in the launching intent, and lets the user pay for it,
 * cancel it, or open a bottom popup with a help line to call. initListener leaves through
 * onBackPressed when the "id" extra is absent or empty. Otherwise it shows the loading state and
 * asks TripOrderDetailPresenter for the order; the result is stored in tripOrder and drawn by
 * bindOrderDetail. A successful cancel through CancelTripOrderPresenter reloads the same order so
 * the new status is drawn. The pay button reads tripOrder, so it depends on a detail having
 * already arrived.
 */
package com.belletra.ticket.module.trip;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.adapter.ItineraryDetailAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.dict.ItineraryStatus;
import com.belletra.ticket.model.AppOrderBean;
import com.belletra.ticket.model.TripOrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.PromptDialog;
import app.ticket.adapter.BaseListAdapter;
import ticket.CancelTripOrderPresenter;
import ticket.TripOrderDetailPresenter;
import ticket.order.callback.TripOrderCancelListener;
import ticket.order.callback.TripOrderDetailListener;

import java.text.MessageFormat;
import java.util.List;

/**
 * 行程单详情
 */
public class ItineraryDetailActivity extends BaseActivity implements View.OnClickListener, TripOrderDetailListener, TripOrderCancelListener {

    public TextView stateText;
    public TextView priceText;
    public TextView postTypeTabText;
    public TextView postTypeText;
    public TextView postNumTabText;
    public TextView postNumText;
    public TextView postTypeTab1Text;
    public TextView postTypeText1;
    public TextView postPriceTabText;
    public TextView postPriceText;
    public TextView postDetailText;
    public FullListView passengerList;
    public TextView addresseeTabText;
    public TextView addresseeText;
    public TextView addresseePhoneText;
    public TextView postAddressTabText;
    public TextView postAddressText;
    public TextView orderDetailPhoneTitle;
    public ImageView orderDetailPhoneArrow;
    public RelativeLayout detailPhoneLayout;
    public TextView cancelOrderText;
    public TextView payOrderText;
    public LinearLayout payOrderFrame;
    public View bottomLine;
    public FrameLayout bottomFrame;
    public LinearLayout orderFrame;
    public ScrollView itineraryScroll;
    /**
     * Created on the first showPhonePopup call and reused afterwards, so the texts passed to that
     * first call stay in place.
     */
    public PopupWindow phonePopup = null;

    /**
     * Taken from the intent once and used for the first load, the cancel request and the reload
     * after cancelling.
     */
    public String orderId;
    /**
     * Last order delivered by the detail presenter; it is null until the first result arrives.
     */
    public TripOrderBean tripOrder;
    public TripOrderDetailPresenter detailPresenter;
    public CancelTripOrderPresenter buttonPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_itinerary_detail);
    }

    @Override
    public void loadData() {
        detailPhoneLayout.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);
        payOrderText.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.itinerart_detail));
        navigationBar.setTitleTextViewShow(true);
        detailPresenter = new TripOrderDetailPresenter(this, getUIView(), this);
        buttonPresenter = new CancelTripOrderPresenter(this, getUIView(), this);
        Bundle bundle = getIntent().getExtras();
        // Without extras or an id there is nothing to load, so the screen is left at once.
        if (bundle == null) {
            onBackPressed();
        } else {
            orderId = bundle.getString("id");
            if (TextUtils.isEmpty(orderId)) {
                onBackPressed();
            } else {
                // The loading state stays until bindOrderDetail switches to the data view or to
                // the empty-data message.
                getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
                detailPresenter.loadTripOrderDetail(orderId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id._detail_phone:
                // The popup is anchored to orderFrame and shown at the bottom; both of its texts
                // come from string resources.
                showPhonePopup(this, orderFrame, AppResources.getString2(R.string.phone_help_tip), AppResources.getString2(R.string.phone_help_worktime));
                break;
            case R.id.order_cancel:
                // A confirmation dialog guards the cancel. Its left button sends the cancel
                // request for orderId, and its right button only calls dismissDialog on the UI
                // view.
                new PromptDialog.Builder(getContext())
                        .setMessage(R.string.tip_cancel_order)
                        .setLeftButton(R.string.str_sure, (dialog, view) -> {
                            ClickDebouncer.debounceClick(view);
                            buttonPresenter.cancelTripOrder(orderId);
                        }).setRightButton(R.string.choose_cancle, (dialog, view) -> {
                    ClickDebouncer.debounceClick(view);
                    getUIView().dismissDialog();
                }).create().show();
                break;
            case R.id.order_pay:
                // Payment data is assembled from the stored order. The price passes through
                // NumberUtils.stripZeros, the order number and id become the order number and PI
                // number, and OrderUtils turns the raw status into a label.
                String totalPica = tripOrder.getAppOrder().getApporderprice();
                OrderDataBean orderDataBean = new OrderDataBean();
                orderDataBean.setTotalPrice(NumberUtils.stripZeros(String.valueOf(totalPica)));

                OrderBean orderBean = new OrderBean();
                orderBean.setOrderNo(tripOrder.getAppOrder().getApporderno());
                orderBean.setPiNumber(tripOrder.getAppOrder().getApporderid());
                orderBean.setOrderStatus(OrderUtils.orderStatusLabel(tripOrder.getAppOrder().getApporderstatus()));
                orderDataBean.setOrder(orderBean);

                TicketHelper.getInstance().startPayActivity(this, orderDataBean, "5", false, true);
                break;
        }
    }

    @Override
    public void bindViewModel() {
        stateText = findViewById(R.id.itinerart_state);
        priceText = findViewById(R.id.itinerart_price_num);
        postTypeTabText = findViewById(R.id.itinerart_post_type_tab);
        postTypeText = findViewById(R.id.itinerart_post_type);
        postNumTabText = findViewById(R.id.itinerart_post_num_tab);
        postNumText = findViewById(R.id.itinerart_post_num);
        postTypeTab1Text = findViewById(R.id.itinerart_post_type_tab1);
        postTypeText1 = findViewById(R.id.itinerart_post_type1);
        postPriceTabText = findViewById(R.id.itinerart_post_price_tab);
        postPriceText = findViewById(R.id.itinerart_post_price);
        postDetailText = findViewById(R.id.itinerart_post_detail);
        passengerList = findViewById(R.id.itinerart_passenger_list);
        addresseeTabText = findViewById(R.id.itinerart_addressee_tab);
        addresseeText = findViewById(R.id.itinerart_addressee);
        addresseePhoneText = findViewById(R.id.itinerart_addressee_phone);
        postAddressTabText = findViewById(R.id.itinerart_post_address_tab);
        postAddressText = findViewById(R.id.itinerart_post_address);
        orderDetailPhoneTitle = findViewById(R.id.order_detail_phone_title);
        orderDetailPhoneArrow = findViewById(R.id.order_detail_phone_arrow);
        detailPhoneLayout = findViewById(R.id._detail_phone);
        cancelOrderText = findViewById(R.id.order_cancel);
        payOrderText = findViewById(R.id.order_pay);
        payOrderFrame = findViewById(R.id.order_pay_frame);
        bottomLine = findViewById(R.id.bottom_line);
        bottomFrame = findViewById(R.id.bottom_frame);
        orderFrame = findViewById(R.id.order_frame);
        itineraryScroll = findViewById(R.id.itinerary_scroll);
    }

    @Override
    public void resultTripOrderDetail(TripOrderBean data) {
        // The order is kept before binding so the pay button later reads the same data that is on
        // screen.
        this.tripOrder = data;
        bindOrderDetail(data);
    }

    @Override
    public void onTripOrderCancelSuccess() {
        // The detail is read again so the cancelled status and its buttons show.
        detailPresenter.loadTripOrderDetail(orderId);
    }

    public final void bindOrderDetail(TripOrderBean data) {
        // A null order shows the empty-data status with the unknown-error text instead of the
        // detail.
        if (data == null) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.unknown_error));
        } else {
            //行程
            String state = data.getAppOrder().getStatusDescription();
            if (!TextUtils.isEmpty(state)) {
                // The status description packs status and amount together, separated by "_".
                // "Paid_12" shows "Paid" and "12", and "A_B_C" shows "A" and "B" with the rest
                // dropped. A value without "_" fills only the status text and clears the amount.
                String[] states = state.split("_");
                if (states.length >= 2) {
                    TextViewUtil.setText(stateText, states[0]);
                    TextViewUtil.setText(priceText, states[1]);
                } else {
                    TextViewUtil.setText(stateText, state);
                    TextViewUtil.setText(priceText, "");
                }
            } else {
                TextViewUtil.setText(stateText, "");
                TextViewUtil.setText(priceText, "");
            }
            String postType = data.getAppOrder().getApporderposttype();
            TextViewUtil.setText(postTypeText, postType);
            String postNum = data.getAppOrder().getApporderpostnum();
            TextViewUtil.setText(postNumText, postNum);
            // This same apporderprice field is what the pay button sends as the total, so the
            // shown and charged amounts come from one value.
            String postPrice = String.format("￥%s", NumberUtils.stripZeros(data.getAppOrder().getApporderprice()));
            TextViewUtil.setText(postPriceText, postPrice);

            String addresseeName = data.getAppOrder().getApporderlinkname();
            TextViewUtil.setText(addresseeText, addresseeName);
            String addresseePhone = data.getAppOrder().getApporderlinkphone();
            TextViewUtil.setText(addresseePhoneText, addresseePhone);
            String postAddress = data.getAppOrder().getApporderlinkaddress();
            TextViewUtil.setText(postAddressText, postAddress);
            List<AppOrderBean.AppOrderDetail> details = data.getAppOrder().getOrderDetail();
            // The count and the passenger list are set only when details exist. On a reload with
            // no details, whatever the list and count text already showed stays.
            if (details != null && !details.isEmpty()) {
                // The number of detail entries is passed to MessageFormat as argument 0 of the
                // post_itinerary_num pattern.
                TextViewUtil.setText(postDetailText, MessageFormat.format(AppResources.getString2(R.string.post_itinerary_num), details.size()));
                BaseListAdapter<AppOrderBean.AppOrderDetail> adapter = new ItineraryDetailAdapter();
                passengerList.setAdapter(adapter);
                adapter.setData(details, true);
            }

            // The scroll view's bottom margin is reset to 0 and raised to the order-item height
            // only when the bottom bar shows, so the bar does not cover the last rows. The cast
            // requires the scroll view to sit in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itineraryScroll.getLayoutParams();
            layoutParams.bottomMargin = 0;

            ItineraryStatus status = ItineraryStatus.getItineraryType(data.getAppOrder().getApporderstatus());
            // Only a CREATED order gets the bottom bar with its pay area. For any other status the
            // bar is made INVISIBLE and the margin stays 0.
            if (status == ItineraryStatus.CREATED) {
                bottomFrame.setVisibility(View.VISIBLE);
                payOrderFrame.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = AppResources.getDimension(R.dimen.currency_order_item_height);
            } else {
                bottomFrame.setVisibility(View.INVISIBLE);
            }
            // Setting the params again makes the changed margin take effect.
            itineraryScroll.setLayoutParams(layoutParams);
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        }
    }

    public final void showPhonePopup(final Context context, View view, String phoneNumber, String hours) {

        // Only the first call inflates the layout and sets the texts and listeners; later calls
        // just dim the window and show the existing popup.
        if (phonePopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popu_single_call, null);
            phonePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView hourText = contentView.findViewById(R.id.tv_work_time);
            TextView phoneText = contentView.findViewById(R.id.tv_phone);
            TextView cancelText = contentView.findViewById(R.id.tv_cancle);

            hourText.setText(hours);
            phoneText.setText(phoneNumber);

            phoneText.setOnClickListener(phoneView -> onPhoneCall(phoneView));

            cancelText.setOnClickListener(cancelView -> onPopupCancel(context, cancelView));

            phonePopup.setOutsideTouchable(true);
            phonePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Dismissal by outside touch or back also goes through this listener, so the window is
            // undimmed on every dismissal path.
            phonePopup.setOnDismissListener(() -> restoreWindowAlpha(context));
            // On older Android versions a PopupWindow needs a background drawable before outside
            // touches can dismiss it.
            phonePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // The window is dimmed to 70% opacity on every show, and restoreWindowAlpha sets it back
        // to full.
        TicketHelper.getInstance().setWindowAlpha(0.7f, context);
        phonePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        phonePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public static void restoreWindowAlpha(Context context) {
        TicketHelper.getInstance().setWindowAlpha(1.0f, context);
    }

    private void onPopupCancel(Context context, View v) {
        ClickDebouncer.debounceClick(v);
        if (phonePopup != null && phonePopup.isShowing()) {
            // Alpha is restored here and again by the dismiss listener; setting 1.0 a second time
            // changes nothing.
            TicketHelper.getInstance().setWindowAlpha(1.0f, context);
            phonePopup.dismiss();
        }
    }

    private void onPhoneCall(View v) {
        ClickDebouncer.debounceClick(v);
        // The number dialed is fixed to "55501" and does not depend on the text shown in the
        // popup.
        DeviceUtil.dialPhone(getContext(), "55501");
    }
}
