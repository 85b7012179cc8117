/*
 * Runs the order-filling screen for a flight, alone or bundled with a hotel room. initData reads
 * the search from the launching Intent and calls loadTicketDetail. The reply lands in
 * resultTicketDetail, which renders through updateUI, refreshPassengerViews and
 * refreshPriceDetail. Passenger, coupon, insurance and hotel choices live in shared fields
 * (selectedCrews, crewCellBean, selectedCoupons, selectedInsurances, roomNum, the hotel times)
 * that those methods read back, so a change shows only after one of them runs. Server replies
 * return through the callback interfaces the class implements, and pages it opens return through
 * onActivityResult and onEvent. The next button validates passengers and contacts, then leads
 * through passenger checks or insurance confirmation to the confirm dialog and the payment screen.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.CreateOrderRequest;
import app.payment.HotelAmountCalculateRequest;
import callback.HotelAmountCallback;
import callback.TicketOrderCallback;
import cn.belletra.belletraStore.R;
import app.flight.presenter.PassengerCheckPresenter;
import app.flight.presenter.RefundChangeTextPresenter;
import app.ticket.callback.PassengerView;
import app.ticket.callback.RefundChangeCallback;
import app.common.ImageLoader;
import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;
import order.OrderPresenter;
import orderview.TicketDetailView;
import picker.OptionPickerDialog;
import app.userinfo.UserInfoManager;

import com.belletra.JsonExtensions;
import com.belletra.ticket.adapter.PriceDetailAdapter;
import com.belletra.ticket.adapter.TicketDescInsuranceAdapter;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CouponModel;
import com.belletra.ticket.model.DescBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.FlightType;
import com.belletra.ticket.model.HotelAmountCaculateResultBean;
import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.model.HotelRoomBean;
import com.belletra.ticket.model.PreferentialInfoModel;
import com.belletra.ticket.model.RefundChangeModel;
import com.belletra.ticket.model.TicketTypes;
import com.belletra.ticket.model.TravelerModel;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.dto.CreateOrderAuxiliarybackDTO;
import com.belletra.ticket.model.dto.CreateOrderConfirmInfoDTO;
import com.belletra.ticket.model.response.flight.FlyOrderDetailTipBean;
import com.belletra.ticket.model.response.flight.NetFlightDescAirBean;
import com.belletra.ticket.model.response.flight.NetFlightDescDataBean;
import com.belletra.ticket.model.response.flight.OldNetFlightDescDataBean;
import com.belletra.ticket.model.response.flight.OptionalPassengerBean;
import com.belletra.ticket.model.response.flight.ShoppingCartBean;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.people.CrewCellBackBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.ticket.InsuranceBean;
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentMapBean;
import com.belletra.ticket.module.business.HotelListActivity;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.activity.web.excutor.TicketRefundRuleExecutorImpl;
import com.belletra.ticket.module.crew.AddCrewActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.CheckableImageView;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullListView;
import com.squareup.timessquare.CalendarPickerView;
import com.belletra.ticket.widget.dialog.CreateOrderConfirmDialog;
import com.belletra.ticket.widget.dialog.TipDialog;
import com.belletra.ticket.widget.PromptDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketDescActivity
        extends BaseActivity
        implements View.OnClickListener, PassengerView, TicketDetailView, TicketOrderCallback,
        HotelAmountCallback, RefundChangeCallback, ShowWebActivity.PassengerChooseListener {

    //跳转网页选择优惠券的requestcode
    public static final int TICKET_DESC_TO_WEB_REQUEST_CODE = 5;
    /**
     * Holds the passengers shown as cells in the passenger section. refreshPassengerViews rebuilds
     * its list from selectedCrews, and order submission, insurance counts and carrier checks read
     * this list rather than selectedCrews.
     */
    public final CrewCellBackBean crewCellBean = new CrewCellBackBean();
    /**
     * Passengers picked in the popup or returned by the chooser page. Each updateUI run passes it
     * through filterSelectedCrews, so entries no longer offered in optionalCrews are dropped.
     */
    public final List<CrewBean> selectedCrews = new ArrayList<>();
    /**
     * Passengers the user may pick from. In chooser mode it mirrors allOptionalCrews; otherwise
     * updateUI fills it from the detail response, filtered by countryType and by the passenger
     * types requested.
     */
    public final List<CrewBean> optionalCrews = new ArrayList<>();
    /**
     * Full server list from resultOptionalPassenger, kept so updateUI can restore optionalCrews
     * from it after each rebuild.
     */
    public final List<CrewBean> allOptionalCrews = new ArrayList<>();
    /**
     * Rows of the price breakdown, cleared and rebuilt on every refreshPriceDetail call and also
     * handed to the value-add screen as an extra.
     */
    public final ArrayList<DescBean> priceDetails = new ArrayList<>();
    /**
     * One entry per passenger confirmed in the popup; a couponCode of "-1" marks a passenger with
     * no coupon applied. The list is sent with each detail load and serialized into the coupon
     * page URL.
     */
    public final ArrayList<CouponModel.Item> selectedCoupons = new ArrayList<>();
    /**
     * Insurance offers the user ticked. refreshPriceDetail prices each per non-infant passenger,
     * and submitAuxiliary turns each into one auxiliary entry per non-infant passenger.
     */
    public final ArrayList<ShoppingCartBean.AuxiliaryBean.Item> selectedInsurances = new ArrayList<>();

    public TextView tvTuigaiDesc;
    public TextView tvActionDesc;
    public View topTipCloseView;
    public View topTipContentView;
    public TextView tvTopTip;
    public TextView tvFightDescRule;
    public TextView tvFightRuleText;
    //价格详情框
    public View costDescView;
    //保险布局
    public LinearLayout llInsurance;
    public RecyclerView rvInsurance;
    public FullListView lvDescList;
    public PriceDetailAdapter descListAdapter;
    public TicketDescInsuranceAdapter insuranceAdapter;
    public ScrollView svLayout;
    public PassengerCheckPresenter flightDescPresenter;
    public OrderPresenter passengerPresenter;
    public TextView tvNext;
    public TextView tvMoney;
    public CheckBox cbExpandPriceDetail;
    public TextView tvBackEndTime;
    public TextView tvBackStop;
    public TextView tvBackDuringTime;
    public TextView tvBackEndAddress;
    public TextView tvBackStartAddress;
    public TextView tvBackAcrossDayFlag;
    public TextView tvBackStartTime;
    public TextView tvBackAirDate;
    public TextView tvBackAirCity;
    public TextView tvInternationalTimeTip;
    /**
     * Last detail response. It stays null until resultTicketDetail first runs; updateUI returns
     * early while it is null, but most click handlers and callbacks read it directly and so depend
     * on the detail having loaded.
     */
    public NetFlightDescDataBean netFlightDesc = null;
    public TextView tvRanyou;
    public ImageView ivBackAirIcon;
    public View backSegmentView;
    public TextView tvHotelRoomName;
    public TextView tvHotelRoomCount;
    public TextView tvHotelCheckInTime;
    public View orderHotelDetailView;
    public View hotelChangeView;
    public TextView tvHotelRoomDesc;
    public TextView tvHotelRoomType;
    public TextView tvHotelFullName;
    public ImageView ivHotelIcon;
    public TextView tvHotelRule;
    public View hotelView;
    public TextView tvGoSegmentFlag;
    public ImageView ivAirIcon;
    public CheckBox cbConsentClause;
    public View priceShowContentView;
    public LinearLayout llCoupon;
    public TextView tvCouponTitle;
    public TextView tvCoupon;
    public LinearLayout lltAction;
    public TextView tvEndTime;
    public TextView tvStartTime;
    public TextView tvAirCity;
    public TextView tvAirDate;
    public TextView tvStop;
    public TextView tvAcrossDayFlag;
    public LinearLayout lltNormalAction;
    public ButtonView btnAddPassenger;
    public TextView tvAddCrewTip;
    public LinearLayout llPersionChoose;
    public TextView tvDuringTime;
    public TextView tvAirPriceMiddle;
    public TextView tvStartAddress;
    public TextView tvEndAddress;
    public TextView tvShippingDesc;
    public TextView tvBackShippingDesc;
    public TextView tvAirPriceSmall;
    public TextView tvAirPriceBig;
    public LinearLayout llPersionNew;
    public CreateOrderRequest auxiliaryPresenter;
    public HotelAmountCalculateRequest hotelPresenter;
    public RefundChangeTextPresenter rulePresenter;
    public TextView tvMealDescriptionGo;
    public LinearLayout llMealDescriptionGo;
    public TextView tvMealDescriptionBack;
    public LinearLayout llMealDescriptionBack;
    /**
     * Replaced by the airline's code in updateUI and forwarded to the payment screen when an order
     * succeeds.
     */
    public String companyIataCode = "PN";
    /**
     * Payment options copied from the airline record in updateUI, each true only when the matching
     * airline field equals the string "true". They are forwarded to the payment screen and to the
     * value-add screen.
     */
    public boolean supportWechatPay = false;
    public boolean supportAliPay = false;
    public boolean supportYeePay = false;
    public boolean supportHfPay = false;
    public boolean supportCashierPay = false;
    public boolean supportCupPay = false;
    /**
     * When true, the next button runs submitCheckPassenger with pay type "1" instead of insurance
     * confirmation, and the button shows the next-step label instead of the create-order label.
     */
    public boolean isSaleAuxiliary = false;
    /**
     * Adds the pay-handle row in refreshPriceDetail, and shows tvPayHandleCost for airlines whose
     * code is not "PN".
     */
    public boolean payHandleEnabled = false;
    /**
     * Read from the "home" extra, default true. It picks loadTicketDetail over loadTicketDetailV2,
     * hides carrier rows and the international time tip, chooses how refund rules open, and is
     * passed on with order requests.
     */
    public boolean isHomeEntry;

    public EditText etLinkName;
    public EditText etLinkPhone;
    public EditText etLinkEmail;
    public TextView tvActionName;
    public TextView tvActionContent;
    public TextView tvUpdateRule, tvPayHandleCost;

    /**
     * Rebuilt from selectedInsurances on each submit attempt; each bean lists the non-infant
     * passenger ids and the id of one offer.
     */
    public ArrayList<InsuranceBean> insuranceBeans = new ArrayList<>();
    /**
     * Contact values copied from the edit texts only when the next button passes validation;
     * submitAuxiliary and the value-add screen read these copies, not the edit texts.
     */
    public String linkName = "";
    public String linkPhone = "";
    public String linkEmail = "";

    public String yeeRuleTip;
    public String yeeRuleTipPath;
    /**
     * Pay type of the latest submitCheckPassenger call. For round trips showAncillaryConfirmDialog
     * reads "1" as the outbound step and anything else as the return step.
     */
    public String lastPayType;
    public String payType;
    public CreateOrderConfirmDialog orderConfirmDialog;

    public String countryType;
    public String productShowName;

    /**
     * Number of hotel rooms, default 1. It changes only in resultCaculateHotelAmount, from the
     * roomNum argument of the reply, so the room label and pricing follow the server reply rather
     * than the picker.
     */
    public int roomNum = 1;
    /**
     * Check-in and check-out in epoch milliseconds, with 0 meaning unset. Requests send them as
     * yyyy-MM-dd, or null when not positive; loadTicketDetail fills unset values when a hotel id
     * is present.
     */
    public long hotelStartTime;
    public long hotelEndTime;
    /**
     * Room total taken from the detail response or the hotel amount reply; refreshPriceDetail
     * starts its running total from it.
     */
    public double hotelTotalPrice;
    /**
     * Hotel shown in the hotel block. While non-null, refreshPriceDetail folds the fare rows and
     * the room into a single bundle row.
     */
    public HotelBean bookHotel;
    /**
     * Defaults to "one_way" when the extra is missing. "go_back" adds the return segment label,
     * the two-leg note in price rows and the return auxiliary list; showAncillaryConfirmDialog
     * also handles "hotel_flight".
     */
    public String searchTicketType;
    public String beginDate = "";
    public String airCompanyId = "";
    public TicketTypes ticketTypes = TicketTypes.COMMON;
    public FlightType flightType = FlightType.OW;
    /**
     * Requested passenger counts per type. They cap selection in isPassengerTypeFull, decide which
     * fare rows and price labels appear, and their sum must be met before an order can start.
     */
    public int adultNum = 1;
    public int childNum = 0;
    public int infantNum = 0;
    public String ruleId = "";
    public String orderId = "";
    public String ticketOfferItemId = "";
    public String useInterest;
    public String goTicketBookSearchId;
    public String backTicketBookSearchId;

    public String goJumpRefundRuleParams;
    public String backJumpRefundRuleParams;
    public String beginCity;
    public String hotelId;
    public String roomId;
    public String hotelCityCode3;
    public String productShowTip;
    public String ticketName;
    /**
     * Ids returned by the web passenger chooser, kept so resultOptionalPassenger can select them
     * again after the optional list reloads.
     */
    public String[] selectedPassengerIds;
    /**
     * Cleared once the disease tip has been shown, so the dialog appears at most once per activity
     * instance.
     */
    public boolean showDiseaseTip = true;
    public boolean showDiseaseTipFlag = true;

    /**
     * Set through onChoosePassenger when the web chooser reports a choice; from then on each
     * onResume reloads the optional passenger list.
     */
    public boolean passengerChanged = false;
    /**
     * Lets resultTicketDetail attach the coupon carried by childInfo only once; it is cleared
     * right after the coupon is added so the reload it triggers does not add it again.
     */
    public boolean autoApplyCoupon = true;
    /**
     * Mirrors the consent checkbox so updateUI can restore the checked state each time it rebuilds
     * the screen.
     */
    public boolean agreeClause = false;
    public TipDialog tipDialog;
    /**
     * Tag bean from the Intent. Its isWhetherAuthInfo flag switches passenger selection between
     * the web chooser with server checks and the local popup. It is read without a null check, so
     * callers must always pass it.
     */
    public NewNetFlightTagBean childInfo;

    /**
     * The panel's visibility, not isChecked, decides the direction. Opening rebuilds the rows and
     * stays closed when there are none; the setChecked calls keep the box in line with the panel,
     * which also lets a click on the panel close it by unchecking the box.
     */
    private void onExpandPriceChanged(CompoundButton buttonView, boolean isChecked) {
        if (costDescView.getVisibility() == View.GONE) {
            refreshPriceDetail();
            if (ValueUtils.isNotEmptyCollection(priceDetails)) {
                descListAdapter.setData(priceDetails, true);
                costDescView.setVisibility(View.VISIBLE);
                cbExpandPriceDetail.setChecked(true);
            }
        } else {
            costDescView.setVisibility(View.GONE);
            cbExpandPriceDetail.setChecked(false);
        }
    }

    /**
     * Registered as the confirm dialog's callback in initListener; it sends the order through
     * submitAuxiliary.
     */
    private void onOrderConfirmCancel() {
        submitAuxiliary();
    }

    /**
     * The entry key is used as the news id of the article to open; the title in the value does not
     * affect which page opens.
     */
    private void openNewsLink(Map.Entry entry) {
        String title = (String) entry.getValue();
        String replace = title.replace("《", "").replace("》", "");
        ColumnSingleActivity.startByNewsId(getContext(), null, null, ((String) entry.getKey()));
    }

    /**
     * Builds one bean per selected offer, listing every non-infant passenger from the cells.
     * Example: two adults and an infant with two offers give two beans, each with the two adult
     * ids.
     */
    private void buildInsuranceBean(ShoppingCartBean.AuxiliaryBean.Item it) {
        InsuranceBean insuranceBean = new InsuranceBean();
        ArrayList<String> passengerIdList = new ArrayList<>();
        crewCellBean.getCrewBeanList().forEach(it1 -> addPassengerIdIfNotInfant(passengerIdList, it1));
        insuranceBean.setPassengerIdList(passengerIdList);
        insuranceBean.setOfferItemId(it.offerItemId);
        insuranceBean.setRedirectUrl("https://h5.app.example/nativeApp/index/html?action=doneInsurance");
        insuranceBeans.add(insuranceBean);
    }

    /**
     * Infants are left out of insured passenger lists. passType must be non-null because equals is
     * called on it.
     */
    public static void addPassengerIdIfNotInfant(ArrayList<String> passengerIdList, CrewBean crewBean) {
        if (!crewBean.passType.equals("INF")) {
            passengerIdList.add(crewBean.id);
        }
    }

    /**
     * The picker's column index is zero-based, so index 2 requests three rooms. The new count
     * reaches roomNum and the label only when resultCaculateHotelAmount handles the reply.
     */
    private void onHotelRoomCountPicked(int columnIndex, int rowIndex, int offset) {
        tvHotelRoomCount.setText(String.format("%s间", roomNum));
        hotelPresenter.calculateHotelAmount(
                hotelStartTime,
                hotelEndTime,
                hotelId,
                roomId,
                String.valueOf(columnIndex + 1),
                netFlightDesc.shoppingCartInfo.id
        );
    }

    /**
     * Round trips notify listeners through an event bus post; other searches set result code 2010
     * for the launching activity. Both paths close this screen so the search can be run again.
     */
    private void onPriceChangeRequery(DialogInterface dialog, View v) {
        dialog.dismiss();
        if ("go_back".equals(searchTicketType)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean("NOTIFY_GO_BACK_PRICE_CHANGE", null));
        } else {
            setResult(2010);
        }
        finish();
    }

    /**
     * Closing without confirming leaves selectedCrews as edited in the popup; the cells and
     * coupons change only through the sure button.
     */
    private void onCrewPopupCancel(View v) {
        ClickDebouncer.debounceClick(v);
        crewPopWindow.dismiss();
    }

    /**
     * Resets coupons to one "-1" placeholder per selected passenger, dropping any coupon chosen
     * earlier, then rebuilds the cells. Example: three selected passengers give three
     * placeholders, matching the count the coupon row requires.
     */
    private void onCrewPopupSure(View v) {
        ClickDebouncer.debounceClick(v);
        crewPopWindow.dismiss();
        selectedCoupons.clear();
        for (int j = 0; j < selectedCrews.size(); j++) {
            CouponModel.Item couponItem = new CouponModel.Item();
            couponItem.setPassId(selectedCrews.get(j).id);
            couponItem.setPassengerId(selectedCrews.get(j).id);
            couponItem.setCouponCode("-1");
            selectedCoupons.add(couponItem);
        }
        refreshPassengerViews();
    }

    /**
     * Opens the add-passenger screen with the current country type, activity mode and product
     * flags, then closes the popup, which also restores the window alpha through onPopupDismiss.
     */
    private void onCrewPopupAddPassenger(View v) {
        ClickDebouncer.debounceClick(v);
        AddCrewActivity.start(getContext(), countryType, isActivityPassengerMode(), null, null, true, useInterest, productShowTip);
        crewPopWindow.dismiss();
    }

    /**
     * Undoes the 0.7 dim applied when the passenger popup opened.
     */
    private void onPopupDismiss() {
        setWindowAlpha(1.0f);
    }

    private void openWebUrl(String title, String url) {
        ShowWebActivity.start(getContext(), title, false, url, null);
    }

    /**
     * Clearing the flag here as well keeps the tip from being shown again on a later updateUI run.
     */
    private void onDiseaseTipKnown(DialogInterface dialog) {
        showDiseaseTip = false;
        dialog.dismiss();
    }

    /**
     * Opens the real-name verification page of the user center; the dialog that offers it stays as
     * the page opens.
     */
    private void onAuthDialogConfirm(DialogInterface dialog, View which) {
        ShowWebActivity.start(getContext(), null, false, false, false, API.userCenterViewUrl("RealNameAuthentication/certificateRealName"));
    }

    private void onCreateOrderDialogConfirm(DialogInterface dialog, View which) {
        dialog.dismiss();
        createOrderConfirm();
    }

    /**
     * Continues a round trip with pay type "2", so the next showAncillaryConfirmDialog call takes
     * the return-flight branch.
     */
    private void onReturnSegmentAddDialog(DialogInterface dialog, View which) {
        dialog.dismiss();
        submitCheckPassenger("2");
    }

    private void onDirectOrderDialogConfirm(DialogInterface dialog, View which) {
        dialog.dismiss();
        createOrderConfirm();
    }

    /**
     * Offers the selected adults as carriers for a child or infant. The preselected row is the
     * adult already set as this passenger's first carrier, else row 0. Example: cells [adult A,
     * infant B, adult C] with B carried by C give the list [A, C] and row 1.
     */
    private void onCarrierPickerClick(CrewBean ticketTraveller, TextView travellerName, View v) {
        int adultIndex = 0;

        ArrayList<CrewBean> adultSelectedCrews = new ArrayList<>();

        for (int m = 0; m < crewCellBean.getCrewBeanList().size(); m++) {
            CrewBean bean = crewCellBean.getCrewBeanList().get(m);
            if (bean.passType.equals("ADT")) {
                adultSelectedCrews.add(bean);

                if (ticketTraveller.getCarrierList() != null && !ticketTraveller.getCarrierList().isEmpty()) {
                    if (bean.id.equals(ticketTraveller.getCarrierList().get(0).getPassengerId())) {
                        adultIndex = adultSelectedCrews.size() - 1;
                    }
                }
            }
        }

        // With no adult among the selected passengers there is nobody to offer, so only a toast is
        // shown.
        if (adultSelectedCrews.isEmpty()) {
            ToastUtil.showToast("无可选18岁及以上旅客作为携带人");
        } else {
            // The pick is stored as a one-element carrier list, replacing any earlier carrier of
            // this passenger.
            showCarrierPicker(adultIndex, adultSelectedCrews, it -> {
                travellerName.setText(it.getRealName());

                ArrayList<TravelerModel> crewBeanList = new ArrayList<>();
                TravelerModel traveler = new TravelerModel();
                traveler.setPassengerId(it.id);
                traveler.setCarrierList(it.getCarrierList());
                crewBeanList.add(traveler);
                ticketTraveller.setCarrierList(crewBeanList);
            });
        }
    }

    /**
     * Removes the cell, the passenger and its coupon entry. When the removed entry held a real
     * coupon, a server reload follows through onCoupon. Only the first matching entry is removed,
     * and the break keeps the loop from reading past the removed index.
     */
    private void onDeletePassengerClick(View plCrewCell, CrewBean crewBean, View view) {
        ClickDebouncer.debounceClick(view);
        llPersionNew.removeView(plCrewCell);
        crewCellBean.getCrewBeanList().remove(crewBean);

        // selectedCrews must lose the passenger as well, because updateUI rebuilds the cells from
        // it; otherwise the removed cell would come back.
        selectedCrews.remove(crewBean);
        // The insurance adapter gets the shorter passenger list before updateUI reprices the
        // order.
        insuranceAdapter.updatePassengerCount(crewCellBean.getCrewBeanList());
        updateUI();

        for (int m = 0; m < selectedCoupons.size(); m++) {
            if (selectedCoupons.get(m).getPassengerId().equals(crewBean.id)) {
                CouponModel.Item removedCoupon = selectedCoupons.remove(m);

                if (!removedCoupon.getCouponCode().equals("-1")) {
                    onCoupon(selectedCoupons, true);
                }

                break;
            }
        }
    }

    /**
     * Only the INSURANCE group of each auxiliary bean is offered; a bean without that group adds
     * nothing to the list.
     */
    public static void addInsurancesOfBean(ArrayList list, ShoppingCartBean.AuxiliaryBean bean) {
        if (bean.getINSURANCE() != null) {
            list.addAll(bean.getINSURANCE().getOfferItems());
        }
    }

    /**
     * Checks run in order and the first match labels the event: the two LING_HUA_QIAN rule ids
     * (ignoring case), then the TICKETFARE_FLOATEDDOWN interest, then LUXE or PLUS. A LUXE rule
     * with that interest is labelled by the interest.
     */
    public final void trackFindAirTrip() {

        Analytics.trackSuccessWithDetail("Entry_flight_gotoFindAirTripPage",
                "LING_HUA_QIAN".equalsIgnoreCase(ruleId) || "LING_HUA_QIAN_HOTEL".equalsIgnoreCase(ruleId) ?
                        "零花钱产品"
                        : "TICKETFARE_FLOATEDDOWN".equals(useInterest) ?
                        "权益产品"
                        : "LUXE".equals(ruleId) || "PLUS".equals(ruleId) ?
                        "商务经济舱产品"
                        : "普通产品"
        );
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_flight_desc);

    }

    /**
     * Needs views already bound, since it touches hotelChangeView, tvNext and the adapters' views.
     * initListener needs orderConfirmDialog created here, so it must run after this method.
     */
    @Override
    public void initData() {
        navigationBar.setTitle("订单填写");
        navigationBar.setTitleTextViewShow(true);
        hotelChangeView.setVisibility(View.VISIBLE);
        // All presenters report back to this activity through the callback interfaces it
        // implements.
        flightDescPresenter = new PassengerCheckPresenter(this, getUIView(), this);
        passengerPresenter = new OrderPresenter(this, getUIView(), this);
        auxiliaryPresenter = new CreateOrderRequest(this, getUIView(), this);
        hotelPresenter = new HotelAmountCalculateRequest(this, getUIView(), this);
        rulePresenter = new RefundChangeTextPresenter(this, getUIView(), this);
        Intent intent = getIntent();
        searchTicketType = ValueUtils.firstNonNull(intent.getStringExtra("searchTicketType"), "one_way");
        childInfo = (NewNetFlightTagBean) intent.getSerializableExtra("childInfo");
        beginDate = intent.getStringExtra("beginDate");
        airCompanyId = intent.getStringExtra("airCompanyId");
        countryType = intent.getStringExtra("countryType");
        beginCity = intent.getStringExtra("beginCity");
        // Defaults to true when the caller omits the extra, which selects loadTicketDetail and
        // hides carrier rows.
        isHomeEntry = intent.getBooleanExtra("home", true);
        flightType = (FlightType) intent.getSerializableExtra("flightType");
        ticketTypes = (TicketTypes) intent.getSerializableExtra("ticketTypes");
        adultNum = intent.getIntExtra("adt_num", 1);
        childNum = intent.getIntExtra("cnn_num", 0);
        infantNum = intent.getIntExtra("inf_num", 0);
        ruleId = intent.getStringExtra("ruleId");
        orderId = intent.getStringExtra("id");
        ticketOfferItemId = intent.getStringExtra("ticketOfferItemId");
        ticketName = intent.getStringExtra("ticketName");
        hotelStartTime = intent.getLongExtra("hotelStartTime", 0);
        hotelEndTime = intent.getLongExtra("hotelEndTime", 0);
        hotelId = intent.getStringExtra("hotelId");
        roomId = intent.getStringExtra("roomId");
        hotelCityCode3 = intent.getStringExtra("hotelCityCode3");

        useInterest = intent.getStringExtra("useInterest");
        productShowName = intent.getStringExtra("productShowName");
        productShowTip = intent.getStringExtra("productShowTip");

        if (productShowName == null) {
            productShowName = "";
        }

        goTicketBookSearchId = intent.getStringExtra("goTicketBookSearchId");
        backTicketBookSearchId = intent.getStringExtra("backTicketBookSearchId");

        goJumpRefundRuleParams = intent.getStringExtra("goJumpRefundRuleParams");
        backJumpRefundRuleParams = intent.getStringExtra("backJumpRefundRuleParams");

        orderConfirmDialog = new CreateOrderConfirmDialog(getContext());
        // The return flight block shows only when a return search id was passed.
        backSegmentView.setVisibility(TextUtils.isEmpty(backTicketBookSearchId) ? View.GONE : View.VISIBLE);
        // Ordering stays disabled until resultTicketDetail enables it, so the next button cannot
        // act before the detail loads.
        tvNext.setEnabled(false);
        tvNext.setTextColor(getResources().getColor(R.color.lineColor));

        // The price breakdown toggle is likewise enabled only once the detail has loaded.
        cbExpandPriceDetail.setEnabled(false);

        descListAdapter = new PriceDetailAdapter(1);
        lvDescList.setAdapter(descListAdapter);

        insuranceAdapter = new TicketDescInsuranceAdapter();
        rvInsurance.setAdapter(insuranceAdapter);

        // Each tick or untick in the insurance list updates selectedInsurances and the total.
        insuranceAdapter.setOnChangeStatusListener((v, pos, bean) -> onInsuranceItemChecked(v, pos, bean));

        if (!isHomeEntry) {
            tvInternationalTimeTip.setVisibility(View.VISIBLE);
        } else {
            tvInternationalTimeTip.setVisibility(View.GONE);
        }
        // In auth mode the optional passengers come from the server list; otherwise updateUI
        // derives them from the detail response.
        if (childInfo.isWhetherAuthInfo()) {
            flightDescPresenter.loadCheckPassengerList(ruleId, airCompanyId, countryType);
        }
        trackFindAirTrip();
        loadTicketDetail();
    }

    /**
     * Offers are matched by the productId of their first service's first insurance. When a
     * selected offer shares that product, the bean is added or removed by its checked state; when
     * none does, the bean is appended. The total is recomputed afterwards.
     */
    private void onInsuranceItemChecked(View v, int pos, ShoppingCartBean.AuxiliaryBean.Item bean) {
        boolean listnotempty = false;

        for (int m = 0; m < selectedInsurances.size(); m++) {
            ShoppingCartBean.AuxiliaryBean.Item insuranceItem = selectedInsurances.get(m);

            if (insuranceItem.serviceDTOs.get(0).insurances.get(0).productId.equals(bean.serviceDTOs.get(0).insurances.get(0).productId)) {
                if (bean.isChecked()) {
                    selectedInsurances.add(bean);
                } else {
                    selectedInsurances.remove(bean);
                }

                listnotempty = true;
                break;
            }
        }

        if (!listnotempty) {
            selectedInsurances.add(bean);
        }

        refreshPriceDetail();
    }

    /**
     * REFRESH_PERSION_ACTION reloads the detail. HOTEL_SELECTED carries an Intent with the chosen
     * hotel and room, whose amount is recalculated for the current dates and count; the new ids
     * are stored when resultCaculateHotelAmount runs.
     */
    @Override
    public void onEvent(EventBean eventBean) {
        switch (eventBean.getFlag()) {
            case "REFRESH_PERSION_ACTION":
                loadTicketDetail();
                break;
            case "HOTEL_SELECTED":
                Intent data = (Intent) eventBean.getObj();

                HotelBean hotelBean = (HotelBean) data.getSerializableExtra("key_return_hotel_result");
                String selectedRoomId = data.getStringExtra("roomId");

                hotelPresenter.calculateHotelAmount(
                        hotelStartTime,
                        hotelEndTime,
                        hotelBean.getId(),
                        selectedRoomId,
                        String.valueOf(roomNum),
                        netFlightDesc.shoppingCartInfo.id
                );
                break;
        }
    }

    /**
     * Each entry becomes clickable text in map iteration order, with no separator between titles;
     * clicking opens the entry's news article.
     */
    public final SpanUtil buildTermsSpan(Map<String, String> termsinfo) {
        SpanUtil termsBuilder = new SpanUtil();

        for (final Map.Entry entry : termsinfo.entrySet()) {
            termsBuilder.append((String) entry.getValue())
                    .setClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openNewsLink(entry)));
        }

        return termsBuilder;
    }

    /**
     * Builds a type-3 row whose count is the price argument; a count of -1 makes
     * refreshPriceDetail add it once. The title is a price string used only when numeric. A null
     * list appends to priceDetails.
     */
    public final void addDescItem(String title, String typeStr, int price, ArrayList<DescBean> des) {
        DescBean descBean = new DescBean();
        descBean.setItemName(typeStr);
        descBean.setNumStr(price);
        descBean.setItemType(3);
        descBean.setProductShowName(productShowName);

        if (StringUtil.isNumeric(title)) {
            descBean.setPriceStr(Float.parseFloat(title));
        }

        if (des == null) {
            priceDetails.add(descBean);
        } else {
            des.add(descBean);
        }
    }

    /**
     * Rebuilds priceDetails from the counts, cart prices, pay handle, hotel, coupons and
     * insurances, then writes the total to tvMoney. It does not push rows to descListAdapter;
     * onExpandPriceChanged does that when the panel opens.
     */
    public final void refreshPriceDetail() {
        priceDetails.clear();
        // A type with a zero or negative requested count gets no fare row.
        for (String type : Arrays.asList("ADT", "CHD", "INF")) {
            if ("ADT".equals(type) && adultNum <= 0) {
                continue;
            }

            if ("CHD".equals(type) && childNum <= 0) {
                continue;
            }

            if ("INF".equals(type) && infantNum <= 0) {
                continue;
            }

            DescBean descBean = new DescBean();
            descBean.setItemType(1);
            String jijianStr;

            // countryType "0" picks the first tax label; round trips add a two-leg note to it.
            if ("0".equals(countryType)) {
                jijianStr = String.format("机建+燃油%s", "go_back".equals(searchTicketType) ? "  (共2程)" : "");
            } else {
                jijianStr = String.format("税费+燃油%s", "go_back".equals(searchTicketType) ? "  (共2程)" : "");
            }

            descBean.setJijianStr(jijianStr);

            // The cart must hold a price entry for every requested type, since the result is read
            // without a null check.
            ShoppingCartBean.TravelerPrice travelerPrice = netFlightDesc.shoppingCartInfo.getTravelerPriceByTravelerType(type);

            // A missing originBaseFare falls back to baseFare and is written back into the cart
            // bean, so later reads see the same value.
            if (travelerPrice.originBaseFare == null) {
                travelerPrice.originBaseFare = travelerPrice.baseFare;
            }

            if (StringUtil.isNumeric(travelerPrice.originBaseFare)) {
                descBean.setPriceStr(ValueUtils.toFloatSafe(travelerPrice.originBaseFare));
            }

            // The row's tax amount is the cart's total tax for this traveler type, multiplied
            // later by the row count.
            descBean.setJijianPrice(ValueUtils.toFloatSafe(netFlightDesc.shoppingCartInfo.getTotalTaxAmountByTravelerType(type)));

            switch (type) {
                case "ADT":
                    descBean.setUseInterest(useInterest);
                    descBean.setItemName("成人");
                    descBean.setNumStr(adultNum);
                    descBean.setJijianNum(adultNum);
                    break;
                case "CHD":
                    descBean.setItemName("儿童");
                    descBean.setNumStr(childNum);
                    descBean.setJijianNum(childNum);
                    break;
                case "INF":
                    descBean.setItemName("婴儿");
                    descBean.setNumStr(infantNum);
                    descBean.setJijianNum(infantNum);
                    break;
            }

            descBean.setProductShowName(productShowName);
            priceDetails.add(descBean);
        }

        // The pay-handle amount comes from the detail response and is added once, as a flat row.
        if (payHandleEnabled) {
            addDescItem(netFlightDesc.payHandle, AppResources.getString2(R.string.pay_money), -1, null);
        }

        double total = hotelTotalPrice;

        // With a booked hotel, the per-type fare rows and the pay-handle row built above are
        // discarded. A single bundle row named ticketName replaces them. The coupon and insurance
        // rows below are still appended after it. The bundle row is priced at the room plus the
        // rows it replaces, and the room then counts only through that row.
        if (bookHotel != null) {
            // Example: one adult at fare 800 and tax 50, no pay-handle row and a room total of 400
            // give a bundle row of 400 + 850 = 1250, and the running total restarts at 0.
            for (DescBean descBean : priceDetails) {
                total += (descBean.getJijianPrice() + descBean.getPriceStr()) * (descBean.getNumStr() == -1 ? 1 : descBean.getNumStr());
            }

            priceDetails.clear();

            DescBean descBean = new DescBean();
            descBean.setItemName(ticketName);
            descBean.setItemType(4);
            descBean.setType("0");
            descBean.setPriceStr((float) total);
            descBean.setNumStr(1);
            descBean.setDesc("包含机票(含机建燃油费、税费)及酒店费用");
            descBean.setProductShowName(productShowName);
            priceDetails.add(descBean);
            total = 0;
        }

        // A single type-7 header row precedes the coupon rows when any entry holds a real code.
        boolean couponSelected = false;

        for (int m = 0; m < selectedCoupons.size(); m++) {
            if (!selectedCoupons.get(m).getCouponCode().equals("-1")) {
                couponSelected = true;
            }
        }

        if (couponSelected) {
            DescBean descBean = new DescBean();
            descBean.setItemName("优惠券");
            descBean.setItemType(7);
            priceDetails.add(descBean);
        }

        if (netFlightDesc.shoppingCartInfo.getPreferentialInfos() != null) {
            for (int m = 0; m < selectedCoupons.size(); m++) {
                if (!selectedCoupons.get(m).getCouponCode().equals("-1")) {
                    DescBean descBean = new DescBean();
                    descBean.setItemName(selectedCoupons.get(m).getName());
                    descBean.setItemType(6);

                    // Each coupon row takes the first preferential entry's value, which must be an
                    // integer string. Two passengers with real codes give two rows of that same
                    // value.
                    int price = Integer.valueOf(((PreferentialInfoModel) netFlightDesc.shoppingCartInfo.getPreferentialInfos().get(0)).getPreferentialValue());
                    descBean.setPriceStr(Float.valueOf(price));

                    descBean.setType("2");
                    descBean.setDesc("1");
                    descBean.setNumStr(1);
                    priceDetails.add(descBean);
                }
            }
        }

        // Each selected offer is priced at its first fare amount times the non-infant passenger
        // count. Example: an offer of 30 with two adults and one infant gives 30 × 2 = 60.
        for (int j = 0; j < selectedInsurances.size(); j++) {
            DescBean descBean = new DescBean();
            descBean.setItemType(0);
            descBean.setItemName(selectedInsurances.get(j).serviceDTOs.get(0).insurances.get(0).productName);
            descBean.setPriceStr(selectedInsurances.get(j).fareDetails.get(0).fares.get(0).amount);

            int num = 0;

            for (int m = 0; m < crewCellBean.getCrewBeanList().size(); m++) {
                CrewBean bean = crewCellBean.getCrewBeanList().get(m);
                if (!bean.passType.equals("INF")) {
                    num++;
                }
            }

            descBean.setNumStr(num);
            priceDetails.add(descBean);
        }

        // Each row adds (jijianPrice + priceStr) × numStr to a running total that starts at
        // hotelTotalPrice, or at 0 when the bundle row already holds the room. A numStr of -1 marks
        // a flat row, such as the pay-handle row from addDescItem, which is added once. Item type 6 is a coupon row, and it is subtracted
        // instead. Example with no hotel: 2 adults at fare 500 and tax 50 give 1100, and 1 child
        // at 300 and 50 adds 350, so the fare rows come to 1450.
        for (DescBean descBean : priceDetails) {
            if (descBean.getNumStr() == -1) {
                total += descBean.getJijianPrice() + descBean.getPriceStr();
            } else if (descBean.getItemType() == 6) {
                total -= (descBean.getJijianPrice() + descBean.getPriceStr()) * (descBean.getNumStr());
            } else {
                total += (descBean.getJijianPrice() + descBean.getPriceStr()) * descBean.getNumStr();
            }
        }

        // A coupon larger than the rest of the order clamps the total at 0 instead of showing a
        // negative amount.
        total = total < 0 ? 0 : total;
        // The total is shown with two decimals after the currency sign.
        tvMoney.setText(String.format("￥%s", NumberUtils.formatNumber(String.valueOf(total), 2)));
    }

    /**
     * A type counts as full once the selected count reaches the requested count, so a requested
     * count of 0 is full at once. Types other than ADT, CNN/CHD and INF are never full.
     */
    public final boolean isPassengerTypeFull(String passType) {
        int num = 0;

        for (int m = 0; m < selectedCrews.size(); m++) {
            if (passType.equals(selectedCrews.get(m).passType)) {
                num++;
            }
        }

        switch (passType) {
            case "ADT":
                return num >= adultNum;
            // Passenger records carry children as "CNN".
            case "CNN":
            case "CHD":
                return num >= childNum;
            case "INF":
                return num >= infantNum;
            default:
                return false;
        }
    }

    /**
     * An interest containing ACTIVITY_STUDENT turns the mode off even though isActivcityProduct is
     * true for it. Otherwise the LING_HUA_QIAN rule ids (ignoring case) or any non-empty interest
     * turn it on.
     */
    public final boolean isActivityPassengerMode() {
        if (useInterest != null && useInterest.contains("ACTIVITY_STUDENT")) {
            return false;
        }
        return "LING_HUA_QIAN".equalsIgnoreCase(ruleId) || "LING_HUA_QIAN_HOTEL".equalsIgnoreCase(ruleId) || isActivcityProduct();
    }

    /**
     * Reply to the rule request made by tv_update_rule for non-home entries. The rules JSON and
     * tag bean are wrapped in a RefundChangeModel, serialized, and handed to the refund rule
     * page's executor.
     */
    @Override
    public void getRefundChangeTextV2(String rulesJson, NewNetFlightTagBean tagBean) {
        String params = JsonExtensions.INSTANCE.toJsonString(new RefundChangeModel(false, rulesJson, tagBean));
        ShowWebActivity.startToRedirect(getContext(), "退改签规则",
                new RequestParams().put("project", "refund"), new TicketRefundRuleExecutorImpl(params));
    }

    /**
     * Missing data or a missing confirm URL aborts with a toast. UNCONFIRMED opens the confirm
     * page with request code 9, and onActivityResult shows the ancillary dialog on RESULT_OK. Any
     * other status goes straight to the confirm dialog.
     */
    @Override
    public void insuranceConfirm(InsuranceBean obj, String url, String surveyUrl) {
        if (obj.getData() == null || obj.getData().getInsuranceConfirmUrl() == null) {
            ToastUtil.showToast("购保失败");
            return;
        }

        if (obj.getData().getStatus().equals("UNCONFIRMED")) {
            ShowWebActivity.startForResult(this, "购保信息", obj.getData().getInsuranceConfirmUrl(), null, 9);
        } else {
            createOrderConfirm();
        }
    }

    /**
     * True for any non-empty interest string.
     */
    public boolean isActivcityProduct() {
        return useInterest != null && !useInterest.isEmpty();
    }

    /**
     * The sure button is active only when exactly the requested total is selected. Example: two
     * adults and one infant need three selected passengers.
     */
    public final void refreshSureButton(TextView sureView) {
        if (selectedCrews.size() == adultNum + infantNum + childNum) {
            sureView.setTextColor(AppResources.getColor2(R.color.main_color));
            sureView.setClickable(true);
        } else {
            sureView.setTextColor(AppResources.getColor2(R.color.lineColor));
            sureView.setClickable(false);
        }
    }

    /**
     * Request and result codes are checked in two separate switches, so one return can be handled
     * by a case in each.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The coupon page returns the chosen items; they are merged into selectedCoupons and
            // the detail is reloaded with them.
            case TICKET_DESC_TO_WEB_REQUEST_CODE:
                if (data != null) {
                    ArrayList<CouponModel.Item> webSelectedCoupons = data.getParcelableArrayListExtra("items");
                    onCoupon(webSelectedCoupons, true);
                }

                break;
            // Request code 1929 is the web chooser. selectedCrews is rebuilt in the order of the
            // returned ids, matched against optionalCrews; ids not in that list are dropped.
            case 1929:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedPassengerIds = data.getStringArrayExtra("passengerIds");
                    selectedCrews.clear();

                    for (int j = 0; j < selectedPassengerIds.length; j++) {
                        String passengerId = selectedPassengerIds[j];

                        for (int m = 0; m < optionalCrews.size(); m++) {
                            if (passengerId.equals(optionalCrews.get(m).id)) {
                                selectedCrews.add(optionalCrews.get(m));
                            }
                        }
                    }

                    updateUI();
                }

                break;
            // Request code 9 is the insurance confirm page opened by insuranceConfirm.
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    showAncillaryConfirmDialog();
                }

                break;
        }

        // Result 2001 carries new dates and 2003 a new roomId. Both ask for a new hotel amount;
        // the locals shadow the fields, so the stored dates and room change only when
        // resultCaculateHotelAmount handles the reply.
        switch (resultCode) {
            case 2001: {
                long hotelStartTime = data.getLongExtra("SELECT_START_TIME", 0);
                long hotelEndTime = data.getLongExtra("SELECT_END_TIME", 0);
                hotelPresenter.calculateHotelAmount(
                        hotelStartTime,
                        hotelEndTime,
                        hotelId,
                        roomId,
                        String.valueOf(roomNum),
                        netFlightDesc.shoppingCartInfo.id
                );
                break;
            }
            case 2003:
                hotelPresenter.calculateHotelAmount(
                        hotelStartTime,
                        hotelEndTime,

                        hotelId,
                        data.getStringExtra("roomId"),
                        String.valueOf(roomNum),
                        netFlightDesc.shoppingCartInfo.id
                );
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChoosePassenger() {
        passengerChanged = true;
    }

    @Override
    public void onClick(View v) {
        // Every click is debounced before dispatch.
        ClickDebouncer.debounceClick(v);

        switch (v.getId()) {
            case R.id.tv_next: {
                // With no passenger cell the flow stops with a choose-passenger tip.
                if (crewCellBean.getCrewBeanList().isEmpty()) {

                    getUIView().showTip(R.string.choose_persion);
                } else {

                    // For non-home entries, each child or infant needs a carrier set before any
                    // other check runs.
                    for (int m = 0; m < crewCellBean.getCrewBeanList().size(); m++) {
                        CrewBean bean = crewCellBean.getCrewBeanList().get(m);

                        if (bean.passType.equals("INF") || bean.passType.equals("CNN") || bean.passType.equals("CHD")) {
                            if (!isHomeEntry) {
                                if (bean.getCarrierList() == null || bean.getCarrierList().isEmpty()) {
                                    ToastUtil.showToast("请设置携带人");
                                    return;
                                }
                            }
                        }
                    }

                    // Fewer cells than the requested total stop here with a tip to keep adding.
                    if (crewCellBean.getCrewBeanList().size() < adultNum + childNum + infantNum) {
                        getUIView().showTip(R.string.choose_persion_continue);
                    } else {

                        for (int m = 0; m < crewCellBean.getCrewBeanList().size(); m++) {
                            CrewBean bean = crewCellBean.getCrewBeanList().get(m);


                            // Age checks run against beginDate: an INF passenger within the
                            // TicketHelper year range must be changed to a child, and a CNN
                            // passenger older than it must be changed to an adult. The first
                            // failing passenger stops the flow.
                            if ("INF".equals(bean.passType)) {
                                boolean withinYears = TicketHelper.getInstance().isWithinYearRange(bean.birthday, beginDate);
                                if (withinYears) {
                                    getUIView().showMessage(String
                                            .format("%s旅客类型不符,请修改为儿童",
                                                    bean.getRealName()));
                                    return;
                                }
                            } else if ("CNN".equals(bean.passType)) {
                                boolean moreYears = TicketHelper.getInstance().isOlderThanYears(bean.birthday, beginDate, true);

                                if (moreYears) {
                                    getUIView().showMessage(String
                                            .format("%s旅客类型不符,请修改为成人",
                                                    bean.getRealName()));
                                    return;
                                }
                            }

                            // An infant without an id number stops the flow with a prompt to
                            // complete it.
                            if ("INF".equals(bean.passType) && TextUtils.isEmpty(bean.idNo)) {
                                getUIView().showMessage(String
                                        .format("%s旅客无证件信息，请补充完整",
                                                bean.getRealName()));
                                return;
                            }

                            //证件类型为护照且姓名为中文
                            if (TextUtils.equals(bean.idType, "护照") && StringUtil.isChineseName(bean.getRealName())) {
                                getUIView().showMessage(String
                                        .format("%s旅客当前证件与姓名不一致",
                                                bean.getRealName()));
                                return;
                            }
                        }


                        // Contacts are copied into the fields only here, so later steps use the
                        // values validated in this click.
                        linkName = etLinkName.getText().toString();
                        linkPhone = etLinkPhone.getText().toString();
                        linkEmail = etLinkEmail.getText().toString();

                        if (TextUtils.isEmpty(linkName)) {
                            getUIView().showTip(R.string.lianxiren_tips);
                        } else if (linkName.length() < 2) {
                            getUIView().showTip(R.string.lianxiren_sure);
                        } else {
                            // The name passes when either isAlphaName variant accepts it and it
                            // has no space; failures are checked in order name, phone, email, then
                            // consent.
                            boolean regex = StringUtil.isAlphaName(linkName, true);
                            boolean regex2 = StringUtil.isAlphaName(linkName, false);

                            if ((!regex && !regex2) || linkName.length() < 2 || linkName.contains(" ")) {
                                getUIView().showTip(R.string.lianxiren_tips_sure);
                            } else if (TextUtils.isEmpty(linkPhone)) {
                                getUIView().showTip(R.string.phone_tips);
                            } else if (!StringUtil.isPhoneNumber(linkPhone)) {
                                getUIView().showTip(R.string.phone_check);
                            } else if (TextUtils.isEmpty(linkEmail)) {
                                getUIView().showTip(R.string.email_tips);
                            } else if (!StringUtil.isEmail(linkEmail)) {
                                getUIView().showTip(R.string.email_check);
                            } else if (!cbConsentClause.isChecked()) {
                                getUIView().showTip(R.string.check_tips);
                            } else {
                                // insuranceBeans is rebuilt on each attempt so a retry does not
                                // accumulate beans from earlier attempts.
                                insuranceBeans.clear();

                                if (selectedInsurances.size() != 0) {
                                    selectedInsurances.forEach(it -> buildInsuranceBean(it));
                                    // The loading view is shown only when insurance confirmation
                                    // will run.
                                    getUIView().showLoading(null);
                                }

                                // Airlines selling auxiliaries go through the passenger check with
                                // pay type "1"; others confirm insurance first when any is
                                // selected, else open the confirm dialog.
                                if (isSaleAuxiliary) {
                                    submitCheckPassenger("1");
                                } else {
                                    if (selectedInsurances.size() != 0) {
                                        auxiliaryPresenter
                                                .requestInsuranceConfirm(insuranceBeans, netFlightDesc.shoppingCartInfo.id, isHomeEntry);
                                    } else {
                                        createOrderConfirm();
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            }
            case R.id.tv_ranyou:
                // Opens the tax breakdown screen with the cart's per-type traveler prices.
                ExtraPriceActivity.start(getContext(), countryType, netFlightDesc.shoppingCartInfo.travelerPrices);
                break;
            case R.id.content_cost_desc:
                // Unchecking the box closes the panel through onExpandPriceChanged.
                cbExpandPriceDetail.setChecked(false);
                break;
            case R.id.content_hotel_change:
                // Opens the hotel list with the current dates, room count, cart id, city code,
                // hotel and room.
                HotelListActivity.startForResult(this, DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                        DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime), String.valueOf(roomNum),
                        netFlightDesc.shoppingCartInfo.id, hotelCityCode3, hotelId, roomId);
                break;
            case R.id.iv_top_tip_close:
                topTipContentView.setVisibility(View.GONE);
                break;
            case R.id.tv_update_rule:
                // Home entries open the refund rules from the parameters passed in the Intent;
                // others fetch the rule text first, and getRefundChangeTextV2 opens the page when
                // the reply arrives.
                if (isHomeEntry) {
                    ShowWebActivity.startToRedirect(getContext(), "退改签规则",
                            new RequestParams().put("project", "refund"), new TicketRefundRuleExecutorImpl(goJumpRefundRuleParams, backJumpRefundRuleParams));
                } else {
                    getUIView().showLoading(null);
                    rulePresenter.requestRefundChangeText(childInfo, childInfo.getOfferItemId());
                }
                break;
            case R.id.tv_top_tip: {

                // The header tip link opens only when the response carries a tip bean.
                FlyOrderDetailTipBean bean = netFlightDesc.getFlightDetailpageTip();

                if (bean != null) {
                    ShowWebActivity.start(getContext(), null, false,
                            false, false, bean.headerClickUrl);
                }
                break;
            }
            case R.id.tv_fight_rule_text:
                ColumnSingleActivity.startByNewsId(getContext(), "", null, "6945");
                break;
            case R.id.tv_hotel_rule: {
                // The hotel's use rules and refund rules are joined into one text for the page.
                ShowWebActivity.start(getContext(), "酒店政策", false,
                        false, true, "".concat(bookHotel.getUserules()).concat(bookHotel.getRefundrules()));
                break;
            }
            case R.id.tv_hotel_check_in_time: {
                // Range picker with request code 1003, preset to the current hotel dates and
                // limited to beginDate through 183 days after it.
                CalendarActivity.startForResult(
                        this,
                        1003,
                        10,
                        hotelStartTime,
                        hotelEndTime,
                        DateUtil.parseDateMillis(beginDate),
                        DateUtil.addDays(DateUtil.parseDateMillis(beginDate), 183),
                        CalendarPickerView.SelectionMode.RANGE);
                break;
            }
            case R.id.tv_hotel_room_count: {
                // Five room options; row n selects n + 1 rooms, and the picker opens at the
                // current count.
                OptionPickerDialog dialog = new OptionPickerDialog.Builder(getContext())
                        .setOnOptionSelectListener((int columnIndex, int rowIndex, int offset) -> onHotelRoomCountPicked(columnIndex, rowIndex, offset))
                        .build();
                dialog.setItems(Arrays.asList("一间房间", "二间房间", "三间房间", "四间房间", "五间房间"));
                dialog.setSelection(roomNum - 1);
                dialog.show();
                break;
            }
            case R.id.ll_order_hotel_detail: {
                // Opens the hotel detail page for the current selection with request code 1000,
                // passing the cart id as an extra parameter.
                String url = API.chooseHotelRoomUrl(DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                        DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime), hotelId, roomId, String.valueOf(roomNum),
                        hotelCityCode3, hotelId);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("shoppingCartId", netFlightDesc.shoppingCartInfo.id);
                ShowWebActivity.startForResult(this, "酒店详情", url, hashMap, 1000);
                break;
            }
            case R.id.tv_coupon_title:
                ShowWebActivity.start(
                        getContext(),
                        getString(R.string.use_coupon_instructions),
                        API.getFlyPlusBaseUrl() + "static/ticket-kill/#/instructionsList",
                        (JavaScriptExecutor) null);
                break;
            case R.id.ll_coupon: {
                // The coupon page opens only for a logged-in user once a placeholder exists for
                // each requested passenger. selectedCoupons goes into the URL as JSON with the
                // session token and app version, and the page returns through request code 5.
                boolean allPassengersAdded = selectedCoupons.size() == adultNum + childNum + infantNum;

                if (isLogin(true) && !selectedCoupons.isEmpty() && allPassengersAdded) {
                    String url = API.getFlyPlusBaseUrl() + "static/ticket-kill/#/selectCoupon?loginToken=" + App
                            .getInstance().getLoginInfo().getUserSessionId() + "&versionCode=" + DeviceUtil
                            .getVersionName() + "&deviceSystem=Android&info=" + JsonExtensions.INSTANCE
                            .toJsonString(selectedCoupons);
                    ShowWebActivity
                            .startForResult(this, getString(R.string.select_coupon), url, null, 5);
                } else {
                    ToastUtil.showToast("请先添加乘机人");
                }

                break;
            }
            case R.id.llt_persion_choose: {
                // Auth mode opens the web chooser. Ids are joined with a trailing comma, so "a"
                // and "b" become "a,b,". This activity is passed as the chooser listener, which
                // sets passengerChanged. Otherwise the local popup opens with the verified ids.
                if (childInfo.isWhetherAuthInfo()) {
                    String companyId = airCompanyId;
                    // Shadows the field: the page gets "0" for home entries and "1" otherwise,
                    // whatever the Intent passed.
                    String countryType = isHomeEntry ? "0" : "1";
                    String ruleId = this.ruleId;
                    String loginToken = App.getInstance().getLoginInfo().getUserSessionId();
                    StringBuilder builder = new StringBuilder();

                    for (int m = 0; m < selectedCrews.size(); m++) {
                        builder.append(selectedCrews.get(m).id);
                        builder.append(",");
                    }

                    String passengerIds = builder.toString();
                    String answerParams = "airCompanyId=" + companyId + "&countryType=" + countryType + "&ruleId=" + ruleId +
                            "&loginToken=" + loginToken + "&passengerIds=" + passengerIds;
                    String url = API.getFlyPlusBaseUrl() + "static/Ticket/choosePassenger.html?" + answerParams;
                    ShowWebActivity.startForResult(this, "选择乘机人", url, null, 1929, this);
                } else {
                    showCrewListPopWindow(optionalCrews, netFlightDesc.getVerified_passenger(), getContext(), false);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies name, code and max amount from each new entry onto the stored entry whose passengerId
     * equals its passId; stored entries without a match keep their values and unmatched new
     * entries are ignored. A missing max amount becomes "0". It then reloads the detail or only
     * reprices.
     */
    public void onCoupon(ArrayList<CouponModel.Item> newSelectedCoupons, boolean loadTickets) {
        for (int m = 0; m < selectedCoupons.size(); m++) {
            CouponModel.Item oldSelectedItem = selectedCoupons.get(m);

            for (int j = 0; j < newSelectedCoupons.size(); j++) {
                CouponModel.Item newSelectedItem = newSelectedCoupons.get(j);

                if (oldSelectedItem.getPassengerId().equals(newSelectedItem.getPassId())) {
                    oldSelectedItem.setName(newSelectedItem.getName());
                    oldSelectedItem.setCode(newSelectedItem.getCode());
                    oldSelectedItem.setCouponCode(newSelectedItem.getCode());

                    if (newSelectedItem.getMaxA() != null) {
                        oldSelectedItem.setMaxA(newSelectedItem.getMaxA());
                        oldSelectedItem.setMaxAmount(newSelectedItem.getMaxA());
                    } else {
                        oldSelectedItem.setMaxA("0");
                        oldSelectedItem.setMaxAmount("0");
                    }
                }
            }
        }

        // Max amounts must be integer strings. The sum only picks the label: 0 shows the select
        // prompt with no entries or the not-used text with entries; a non-zero sum shows the first
        // preferential value. Example: "20" and "0" sum to 20.
        int amount = 0;

        for (int m = 0; m < selectedCoupons.size(); m++) {
            amount = amount + Integer.parseInt(selectedCoupons.get(m).getMaxAmount());
        }

        if (amount == 0) {
            if (selectedCoupons.isEmpty()) {
                tvCoupon.setText(getString(R.string.select_coupon_p));
            } else {
                tvCoupon.setText(getString(R.string.not_use_coupon));
            }
        } else {
            if (netFlightDesc.shoppingCartInfo.getPreferentialInfos() != null) {
                int price = Integer.valueOf(((PreferentialInfoModel) netFlightDesc.shoppingCartInfo.getPreferentialInfos().get(0)).getPreferentialValue());
                tvCoupon.setText("-￥" + price);
            }
        }

        if (loadTickets) {
            loadTicketDetail();
        } else {
            refreshPriceDetail();
        }
    }

    @Override
    public void onCreateTicketOrderSuccess(OrderDataBean obj, String errCode, String errInfo) {
        // "00000" closes the popup and dialog and opens payment, passing "2" when no order id was
        // given and "6" otherwise. "33110" shows the verification dialog; any other code stops the
        // dialog's loading and shows the message.
        if ("00000".equals(errCode)) {
            if (crewPopWindow != null && crewPopWindow.isShowing()) {
                crewPopWindow.dismiss();
            }

            if (orderConfirmDialog != null && orderConfirmDialog.isShowing()) {
                orderConfirmDialog.dismiss();
            }

            TicketHelper.getInstance()
                    .startPayActivityWithSupports(
                            this, obj, TextUtils.isEmpty(orderId) ? "2" : "6", supportWechatPay, supportAliPay, supportYeePay,
                            supportHfPay, supportCashierPay, supportCupPay, companyIataCode, yeeRuleTip, yeeRuleTipPath, isHomeEntry);
        } else if ("33110".equals(errCode)) {
            showOrderErrorDialog(errInfo);
        } else {
            orderConfirmDialog.showLoading(false);
            getUIView().showMessage(errInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the chooser reported a change, returning to this screen reloads the optional
        // passenger list.
        if (passengerChanged) {
            flightDescPresenter.loadCheckPassengerList(ruleId, airCompanyId, countryType);
        }
    }

    @Override
    public void onTicketPriceChange(String offerItemId) {
        // The argument text is shown as the message; the only button closes this screen so the
        // search can be rerun.
        new PromptDialog.Builder(getContext())
                .setTitleRes(R.string.dialog_title)
                .setMessage(offerItemId)
                .setLeftButton("重新查询", (DialogInterface dialog, View arg1) -> onPriceChangeRequery(dialog, arg1))
                .create()
                .show();
    }

    /**
     * Returns the optional entries themselves, not the passed objects, for selections matching
     * both id and passType, so selections pick up refreshed records and drop passengers no longer
     * offered. Output follows the selection order.
     */
    public final List<CrewBean> filterSelectedCrews(List<CrewBean> selectedCrews) {
        List<CrewBean> filteredCrews = new ArrayList<>();

        for (int m = 0; m < selectedCrews.size(); m++) {
            CrewBean selected = selectedCrews.get(m);

            for (int j = 0; j < optionalCrews.size(); j++) {
                CrewBean optionalCrew = optionalCrews.get(j);

                if (selected.id.equals(optionalCrew.id) && selected.passType.equals(optionalCrew.passType)) {
                    filteredCrews.add(optionalCrew);
                }
            }
        }

        return filteredCrews;
    }

    public final void refreshHotelInfo(HotelBean bookHotel, HotelBean switchHotelBack) {
        // Without a hotel id the flight-only layout is kept; with one, the per-type price labels
        // are hidden.
        if (TextUtils.isEmpty(hotelId)) {
            return;
        } else {
            priceShowContentView.setVisibility(View.GONE);
        }

        // When the booked room is unavailable but a recommendation exists, the user is told it
        // replaces the room, and it is adopted below.
        if (bookHotel == null && switchHotelBack != null) {
            String priceStr = "---";

            if (switchHotelBack.getRoom() != null && !switchHotelBack.getRoom().isEmpty()) {
                priceStr = ((HotelRoomBean) switchHotelBack.getRoom().get(0)).getName();
            }

            String hotelName = switchHotelBack.getFullname();
            String msg = String.format("您当前所选日期的酒店房型库存不足，已为您推荐%s %s房型，您也可以重新选择", hotelName, priceStr);
            new PromptDialog.Builder(getContext())
                    .setTitleRes(R.string.dialog_title)
                    .setMessage(msg)
                    .setLeftButton("确定", null)
                    .setCancelable(false)
                    .create()
                    .show();
        }

        if (bookHotel == null) {
            bookHotel = switchHotelBack;
        }

        // The field is set even to null, which removes the bundle row from the next price refresh.
        this.bookHotel = bookHotel;

        if (bookHotel == null) {
            // With neither a hotel nor a recommendation, a non-cancelable dialog sends the user
            // back to MainActivity.
            new PromptDialog.Builder(getContext())
                    .setTitleRes(R.string.dialog_title)
                    .setMessage("当前未查询到可预订酒店，请返回重新搜索酒店信息")
                    .setLeftButton("确定", new PromptDialog.ButtonListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View which) {
                            dialog.dismiss();
                            BaseActivity.actionStart(TicketDescActivity.this.getContext(), MainActivity.class, null);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            hotelView.setVisibility(View.VISIBLE);
            tvHotelFullName.setText(this.bookHotel.getFullname());
            tvHotelRoomCount.setText(String.format("%s间", roomNum));
            tvHotelRoomType.setText(String.format("%s|%s", this.bookHotel.getStardesc(), this.bookHotel.getArdkeyword()));
            tvHotelCheckInTime.setText(String.format("%s至%s（%s晚）", DateUtil.formatMillis("MM-dd", hotelStartTime),
                    DateUtil.formatMillis("MM-dd", hotelEndTime), DateUtil.daysBetween(hotelStartTime, hotelEndTime)));
            // A missing cover picture falls back to the default drawable instead of loading a URL.
            if (this.bookHotel.getCoverPicture() == null) {
                ImageLoader.loadResource(ivHotelIcon, R.drawable.shape_image_view_back_default);
            } else {
                ImageLoader.loadUrl(ivHotelIcon, this.bookHotel.getCoverPicture().getPicurl());
            }

            // Only the first room of the hotel is described.
            if (this.bookHotel.getRoom() != null && !this.bookHotel.getRoom().isEmpty()) {
                HotelRoomBean room = (HotelRoomBean) this.bookHotel.getRoom().get(0);
                tvHotelRoomName.setText(String.format("%s(%s)-%s", room.getName(), room.getType(), room.getBreakfastType()));
                tvHotelRoomDesc.setText(room.getServicedes());
            }
        }
    }

    /**
     * Shows the loading state and requests the detail. When a hotel id is set without dates,
     * check-in becomes beginDate and check-out one day later. Search ids are joined as "go,back"
     * when a return id exists, and the room count is sent only with a hotel id. The reply arrives
     * in resultTicketDetail.
     */
    public final void loadTicketDetail() {
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);

        if (!TextUtils.isEmpty(hotelId) && (hotelStartTime <= 0 || hotelEndTime <= 0)) {
            hotelStartTime = DateUtil.parseDateMillis(beginDate);
            hotelEndTime = DateUtil.addDays(hotelStartTime, 1);
        }

        boolean isHomeEntry = this.isHomeEntry;
        if (isHomeEntry) {
            flightDescPresenter.loadTicketDetail(
                    airCompanyId,
                    backTicketBookSearchId != null ? goTicketBookSearchId.concat(",").concat(backTicketBookSearchId) : goTicketBookSearchId,
                    hotelStartTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                    hotelEndTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime),
                    hotelId,
                    roomId,
                    !TextUtils.isEmpty(hotelId) ? String.valueOf(roomNum) : null,
                    useInterest,
                    selectedCoupons);
        } else {
            // Non-home entries use the second endpoint, which also takes the offer id, ticket
            // types and flight type from the Intent.
            flightDescPresenter.loadTicketDetailV2(
                    airCompanyId,
                    backTicketBookSearchId != null ? goTicketBookSearchId.concat(",").concat(backTicketBookSearchId) : goTicketBookSearchId,
                    hotelStartTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                    hotelEndTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime),
                    hotelId,
                    roomId,
                    !TextUtils.isEmpty(hotelId) ? String.valueOf(roomNum) : null,
                    useInterest,
                    selectedCoupons,
                    ticketOfferItemId,
                    ticketTypes,
                    flightType);
        }
    }

    /**
     * Adopts the parameters echoed with the reply as the new state, so dates, hotel, room and
     * count change only once the amount is known. roomNum must parse as an int.
     */
    @Override
    public void resultCaculateHotelAmount(HotelAmountCaculateResultBean result, long startTime, long endTime,
            String hotelId, String roomId, String roomNum) {
        hotelTotalPrice = result.getRoomTotalPrice();

        this.hotelStartTime = startTime;
        this.hotelEndTime = endTime;
        this.hotelId = hotelId;
        this.roomId = roomId;
        this.roomNum = Integer.parseInt(roomNum);
        refreshHotelInfo(result.getHotel(), result.getRecomHotel());
        refreshPriceDetail();
    }

    /**
     * Runs after the server accepts the passengers; the order goes out with pay type "1" when none
     * is given.
     */
    @Override
    public void resultCheckPassenger(List<String> passengerIds, List<String> idNos, String payType) {
        passengerPresenter.submitOrder(orderId, netFlightDesc.companyAir.iatacode, null, ruleId, netFlightDesc.shoppingCartInfo.id,
                TextUtils.isEmpty(payType) ? "1" : payType, passengerIds, idNos, isHomeEntry);
    }

    /**
     * Replaces both lists with the server list and reselects the chooser's ids. With no earlier
     * ids the selection stays empty and updateUI is not called here.
     */
    @Override
    public void resultOptionalPassenger(OptionalPassengerBean result) {
        allOptionalCrews.clear();
        allOptionalCrews.addAll(result.getOptionalPassenger());
        optionalCrews.clear();
        optionalCrews.addAll(allOptionalCrews);

        selectedCrews.clear();

        if (selectedPassengerIds != null) {
            for (int j = 0; j < selectedPassengerIds.length; j++) {
                String passengerId = selectedPassengerIds[j];

                for (int m = 0; m < optionalCrews.size(); m++) {
                    if (passengerId.equals(optionalCrews.get(m).id)) {
                        selectedCrews.add(optionalCrews.get(m));
                    }
                }
            }

            updateUI();
        }
    }

    @Override
    public void resultTicketDetail(NetFlightDescDataBean netFlightDesc) {
        this.netFlightDesc = netFlightDesc;

        // The coupon row shows or hides per the response flag.
        if (netFlightDesc.isCouponView()) {
            llCoupon.setVisibility(View.VISIBLE);
        } else {
            llCoupon.setVisibility(View.GONE);
        }

        // When childInfo carries a coupon code and autoApplyCoupon is set, the user's own
        // passenger records are selected and the coupon is attached to the first selected
        // passenger, then the detail reloads. At least one passenger must be selected by then,
        // since entry 0 is read.
        if (childInfo.getInterest() != null && childInfo.getInterest().getCoupon() != null && childInfo.getInterest().getCoupon().getCouponCode() != null &&
                autoApplyCoupon) {
            for (CrewBean passenger : netFlightDesc.passenger) {
                if (passenger.isOneself()) {
                    selectedCrews.add(passenger);
                }
            }

            NewNetFlightTagBean.Coupon drawCoupon = childInfo.getInterest().getCoupon();
            CouponModel.Item item = new CouponModel.Item();
            item.setPassengerId(selectedCrews.get(0).id);
            item.setPassId(selectedCrews.get(0).id);
            item.setMaxAmount(drawCoupon.getMaxAmount());
            item.setMaxA(drawCoupon.getMaxAmount());
            item.setCouponCode(drawCoupon.getCouponCode());
            item.setCode(drawCoupon.getCouponCode());
            item.setName(drawCoupon.getName());
            selectedCoupons.add(item);
            autoApplyCoupon = false;
            onCoupon(selectedCoupons, true);
        }

        // Passing selectedCoupons as its own update keeps the entries and just redraws the coupon
        // label and prices.
        onCoupon(selectedCoupons, false);

        // Product name and tip from the response override the Intent values only when present.
        String show = netFlightDesc.productShowName;

        if (show != null) {
            productShowName = show;
        }

        String productShowTip = netFlightDesc.productShowTip;

        if (productShowTip != null) {
            this.productShowTip = productShowTip;
        }

        // Ordering and the price toggle become usable from the first loaded detail onward.
        tvNext.setEnabled(true);
        tvNext.setTextColor(getResources().getColor(R.color.whitrColor));
        cbExpandPriceDetail.setEnabled(true);

        if (this.netFlightDesc == null) {
            return;
        }

        // The breakdown panel closes on each load, since its rows are rebuilt only when it opens.
        costDescView.setVisibility(View.GONE);
        // The response's room total replaces any earlier amount before the screen reprices.
        hotelTotalPrice = this.netFlightDesc.roomTotalPrice;
        updateUI();
        refreshPriceDetail();
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
    }

    @Override
    public void resultTicketDetail(OldNetFlightDescDataBean bean) {
        // Older-format responses are converted and then handled like the current format.
        resultTicketDetail(bean.conversion());
    }

    @Override
    public void resultValueAddService(ValueAddContentMapBean bean, String segmentType) {
        // A null result skips value-add entirely: insurances go to confirmation, else the confirm
        // dialog opens.
        if (bean == null) {
            if (selectedInsurances.size() != 0) {
                auxiliaryPresenter
                        .requestInsuranceConfirm(insuranceBeans, netFlightDesc.shoppingCartInfo.id, isHomeEntry);
            } else {
                createOrderConfirm();
            }

            return;
        }

        if (bean.isHasGoods()) {
            // With goods on sale, the whole order state goes to ValueAddActivity, which continues
            // the order. A room count of zero or less is sent as null.
            Intent intent = new Intent(getContext(), ValueAddActivity.class);
            intent.putExtra("searchTicketType", searchTicketType);
            intent.putExtra("segmentType", segmentType);
            intent.putExtra("airCompanyIconURL", netFlightDesc.companyAir.logo);
            intent.putExtra("PAY_SUPPORT_WECHAT", supportWechatPay);
            intent.putExtra("PAY_SUPPORT_ALI", supportAliPay);
            intent.putExtra("PAY_SUPPORT_YEE", supportYeePay);
            intent.putExtra("PAY_SUPPORT_HFPAY", supportHfPay);
            intent.putExtra("PAY_SUPPORT_CASHIER", supportCashierPay);
            intent.putExtra("PAY_SUPPORT_CUP", supportCupPay);
            intent.putExtra("PAY_SUPPORT_YEE_RULETIP", yeeRuleTip);
            intent.putExtra("PAY_SUPPORT_YEE_RULETIP_PATH", yeeRuleTipPath);
            intent.putExtra("chooseCrewList", crewCellBean.getCrewBeanList());
            intent.putExtra("insurances", selectedInsurances);
            intent.putExtra("insuranceBeans", insuranceBeans);
            intent.putExtra("priceDetailList", priceDetails);
            intent.putExtra("shoppingCartInfo", netFlightDesc.shoppingCartInfo);
            intent.putExtra("linkName", linkName);
            intent.putExtra("linkPhone", linkPhone);
            intent.putExtra("linkEmail", linkEmail);
            intent.putExtra("valueAddContentMapBean", bean);
            intent.putExtra("ruleId", ruleId);
            intent.putExtra("id", orderId);
            intent.putParcelableArrayListExtra("couponModels", selectedCoupons);
            intent.putExtra("iatacode", netFlightDesc.companyAir.iatacode);
            intent.putExtra("hotelStartTime", hotelStartTime);
            intent.putExtra("hotelEndTime", hotelEndTime);
            intent.putExtra("hotelId", hotelId);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomNum", roomNum <= 0 ? null : Integer.valueOf(roomNum));
            intent.putExtra("hotelTotalPrice", hotelTotalPrice);
            intent.putExtra("bookHotel", bookHotel);
            intent.putExtra("useInterest", useInterest);
            intent.putExtra("productShowName", productShowName);
            intent.putExtra("home", isHomeEntry);
            intent.putExtra("childInfo", childInfo);
            startActivity(intent);
        } else {
            // Without goods, selected insurances still need confirmation; otherwise the ancillary
            // dialog offers the next step.
            if (selectedInsurances.size() != 0) {
                auxiliaryPresenter.requestInsuranceConfirm(insuranceBeans, netFlightDesc.shoppingCartInfo.id, isHomeEntry);
            } else {
                showAncillaryConfirmDialog();
            }
        }
    }

    /**
     * Ids and id numbers come from optionalCrews, the whole offer list, in the same order, so
     * index i pairs an id with its id number. Auth mode sends them with selectedCrews for a server
     * check answered by resultCheckPassenger; otherwise the order is submitted at once.
     */
    public final void submitCheckPassenger(String payType) {
        this.payType = payType;
        List<String> passengerIds = new ArrayList<>();
        List<String> idNos = new ArrayList<>();

        for (CrewBean crewBean : optionalCrews) {
            passengerIds.add(crewBean.id);
            idNos.add(crewBean.idNo);
        }

        lastPayType = payType;

        if (childInfo.isWhetherAuthInfo()) {
            flightDescPresenter.checkPassenger(ruleId, airCompanyId, selectedCrews, passengerIds, idNos,
                    payType);
        } else {
            passengerPresenter.submitOrder(orderId, netFlightDesc.companyAir.iatacode, null, ruleId, netFlightDesc.shoppingCartInfo.id,
                    TextUtils.isEmpty(payType) ? "1" : payType, passengerIds, idNos, isHomeEntry);
        }
    }

    /**
     * Current passenger popup, null until first opened; several handlers dismiss it when it is
     * showing.
     */
    public PopupWindow crewPopWindow;

    /**
     * islisten false seeds selectedCrews from the shown cells; true, used when updateUI reopens
     * it, keeps the selection made in the popup. The popup is full width (-1) and wraps its height
     * (-2).
     */
    public void showCrewListPopWindow(final List<CrewBean> items, List<String> list, final Context context,
                               boolean islisten) {
        if (!islisten) {
            selectedCrews.clear();

            if (crewCellBean != null) {
                selectedCrews.addAll(crewCellBean.getCrewBeanList());
            }
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.popu_list_selector, null);
        crewPopWindow = new PopupWindow(contentView, -1, -2);
        TextView cancel = contentView.findViewById(R.id.tv_cancle);
        TextView persionTip = contentView.findViewById(R.id.tv_tip);
        TextView sure = contentView.findViewById(R.id.tv_sure);
        TextView addPersion = contentView.findViewById(R.id.tv_add_persion);
        ListView past_ticket_listview = contentView.findViewById(R.id.lv_persion);
        // In activity mode with nobody to offer, the tip says no passenger is available and the
        // add link shows the verified-passenger label; with passengers offered the add link is
        // hidden.
        persionTip.setText(isActivityPassengerMode() && ValueUtils.isEmptyCollection(items) ? R.string.not_add_passenger : R.string.persion_tip);
        addPersion.setText(isActivityPassengerMode() ? R.string.add_auth_passenger_str : R.string.add_persion_str);
        addPersion.setVisibility(isActivityPassengerMode() && ValueUtils.isNotEmptyCollection(items) ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> onCrewPopupCancel(v));

        sure.setOnClickListener(v -> onCrewPopupSure(v));

        addPersion.setOnClickListener(v -> onCrewPopupAddPassenger(v));

        // Posting waits for layout so the measured height exists; the list is capped at the screen
        // height divided by 2.5, e.g. 800 px on a 2000 px screen.
        past_ticket_listview.post(new Runnable() {

            @Override
            public void run() {
                double height = DeviceUtil.getScreenHeight(context) / 2.5;

                if (past_ticket_listview.getMeasuredHeight() > height) {
                    past_ticket_listview.getLayoutParams().height = (int) height;
                    past_ticket_listview.invalidate();
                }
            }

        });
        refreshSureButton(sure);

        BaseListAdapter cardListAdapter = new CrewSelectAdapter(sure, list);
        cardListAdapter.setData(items, true);
        past_ticket_listview.setAdapter(cardListAdapter);

        // A background drawable with focusable and outside-touchable set lets a tap outside close
        // the popup, which triggers onPopupDismiss.
        crewPopWindow.setBackgroundDrawable(new BitmapDrawable());
        crewPopWindow.setFocusable(true);
        crewPopWindow.setOutsideTouchable(true);
        crewPopWindow.setOnDismissListener(() -> onPopupDismiss());

        // The window is dimmed while the popup shows and restored in onPopupDismiss.
        setWindowAlpha(0.7f);
        crewPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        crewPopWindow.showAtLocation(svLayout, Gravity.BOTTOM, 0, 0);
    }


    public final void createOrderConfirm() {
        //减少重复调用
        if (orderConfirmDialog.isShowing()) {
            return;
        }

        // The outbound DTO carries the logo and hotel data; a return DTO with the logo only is
        // added for round trips. The dialog's callback, set in initListener, leads to
        // submitAuxiliary.
        CreateOrderConfirmInfoDTO createBackOrderConfirmInfoDTO = null;
        CreateOrderConfirmInfoDTO createOrderConfirmInfoDTO = new CreateOrderConfirmInfoDTO();
        createOrderConfirmInfoDTO.setCompanyAirLogoURL(netFlightDesc.companyAir.logo);
        createOrderConfirmInfoDTO.setCurrentChooseValueAdd(null);
        createOrderConfirmInfoDTO.setBookHotel(bookHotel);
        createOrderConfirmInfoDTO.setHotelStartTime(hotelStartTime);
        createOrderConfirmInfoDTO.setHotelEndTime(hotelEndTime);
        createOrderConfirmInfoDTO.setRoomNum(String.valueOf(roomNum));

        if ("go_back".equals(searchTicketType)) {
            createBackOrderConfirmInfoDTO = new CreateOrderConfirmInfoDTO();
            createBackOrderConfirmInfoDTO
                    .setCompanyAirLogoURL(netFlightDesc.companyAir.logo);
            createBackOrderConfirmInfoDTO.setCurrentChooseValueAdd(null);
        }

        orderConfirmDialog
                .showOrderInfo(netFlightDesc.shoppingCartInfo, selectedCrews, selectedInsurances, createOrderConfirmInfoDTO, createBackOrderConfirmInfoDTO, isHomeEntry);
    }


    /**
     * Needs isOpen other than "0" and clickUrl, tipClickContent and TipContent present. titleColor
     * holds the link text from tipClickContent and textColor the title from tipTitle.
     */
    public final void updateDiseaseTip(Map<String, String> tipInfo) {
        if (!showDiseaseTip) {
            return;
        }

        if (tipInfo == null || tipInfo.get("isOpen") == null || tipInfo.get("isOpen").contentEquals("0")) {
            return;
        }

        String openUrl = tipInfo.get("clickUrl");
        String titleColor = tipInfo.get("tipClickContent");
        String tipstr = tipInfo.get("TipContent");
        String textColor = tipInfo.get("tipTitle");

        if (openUrl == null || titleColor == null || tipstr == null) {
            return;
        }

        if (showDiseaseTip) {
            // split treats the link text as a regex. Example: content "See X now" with link text
            // "X" gives ["See ", " now"], so X becomes a link; any other part count shows the
            // content as plain text.
            String[] strGroup = tipstr.split(titleColor);
            tipDialog = new TipDialog(getContext());
            tipDialog.setTitle(textColor);
            SpanUtil span = new SpanUtil();

            if (strGroup.length == 2) {
                span.append(strGroup[0]);
                span.append(titleColor);
                span.setClickSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openWebUrl(titleColor, openUrl)));
                span.append(strGroup[1]);
            } else {
                span.append(tipstr);
            }

            tipDialog.setContent(span.create());
            tipDialog.setRightButton("我知道了", dialog -> onDiseaseTipKnown(dialog))
                    .show();
            showDiseaseTip = false;
        }
    }


    public final void updateUI() {
        // Nothing renders before the first detail response.
        if (this.netFlightDesc == null) {
            return;
        }

        tvRanyou.setText("0".equals(countryType) ? "机建+燃油" : "税费+燃油");
        cbConsentClause.setChecked(agreeClause);

        if ("LING_HUA_QIAN_HOTEL".equals(ruleId)) {
            this.tvAddCrewTip.setText("(特价机票仅限认证会员本人享用)");
        } else {
            // Example: two adults and one infant give "2成人、1婴儿" after the prefix; types with no
            // count are left out.
            String adultTick = adultNum <= 0 ? "" : String.valueOf(adultNum).concat("成人");
            String childTick = childNum <= 0 ? "" : "、".concat(String.valueOf(childNum)).concat("儿童");
            String infantTick = infantNum <= 0 ? "" : "、".concat(String.valueOf(infantNum)).concat("婴儿");
            this.tvAddCrewTip.setText(String.format("您当前需要添加%s%s%s", adultTick, childTick, infantTick));
        }

        ShoppingCartBean.AuxiliaryOfEAir auxiliaryOfEAir = netFlightDesc.shoppingCartInfo.auxiliaryOfEAir;

        // With auxiliary data present, the insurance section lists all INSURANCE offers and hides
        // when there are none; without it the section keeps its current visibility.
        if (auxiliaryOfEAir != null) {
            List<ShoppingCartBean.AuxiliaryBean> auxiliaryBeans = auxiliaryOfEAir.auxiliaryOfEAir;

            if (auxiliaryBeans != null && !auxiliaryBeans.isEmpty()) {
                llInsurance.setVisibility(View.VISIBLE);

                ArrayList<ShoppingCartBean.AuxiliaryBean.Item> listitems = new ArrayList<>();
                auxiliaryBeans.forEach(it -> addInsurancesOfBean(listitems, it));

                insuranceAdapter.replaceItems(listitems);
            } else {
                llInsurance.setVisibility(View.GONE);
            }
        }

        FlyOrderDetailTipBean tipBean = netFlightDesc.getFlightDetailpageTip();

        // The header tip and its clause links show only when the tip text is non-empty.
        if (tipBean != null && !TextUtils.isEmpty(tipBean.headerTip)) {
            topTipContentView.setVisibility(View.VISIBLE);
            tvTopTip.setText(tipBean.headerTip);

            Map<String, String> termsinfo = tipBean.termsinfo;

            if (termsinfo != null) {
                tvFightDescRule.setText(buildTermsSpan(termsinfo).create());
                tvFightDescRule.setClickable(true);
                tvFightDescRule.setMovementMethod(LinkMovementMethod.getInstance());
                tvFightDescRule.setVisibility(View.VISIBLE);
            } else {
                tvFightDescRule.setVisibility(View.GONE);
            }
        }

        // Auth mode restores optional passengers from the server list; otherwise they are derived
        // from the detail response and the cells are cleared.
        if (childInfo.isWhetherAuthInfo()) {
            optionalCrews.clear();
            optionalCrews.addAll(allOptionalCrews);
        } else {
            ArrayList<CrewBean> oldPassengers = new ArrayList<>();

            // Activity mode offers at most one passenger: the first response passenger whose id is
            // in the verified list.
            if (isActivityPassengerMode()) {
                List<String> autos = netFlightDesc.getVerified_passenger();
                ArrayList<CrewBean> netFlightPassengers = new ArrayList<>();
                netFlightPassengers.addAll(ValueUtils.firstNonNull(netFlightDesc.passenger, new ArrayList<>()));

                for (CrewBean bean : netFlightPassengers) {
                    if (autos.contains(bean.id)) {
                        oldPassengers.add(bean);
                        break;
                    }
                }
            } else {
                if (ValueUtils.isNotEmptyCollection(netFlightDesc.passenger)) {
                    oldPassengers.clear();
                    oldPassengers.addAll(netFlightDesc.passenger);
                }
            }

            optionalCrews.clear();
            crewCellBean.getCrewBeanList().clear();

            if (countryType == null) {
                countryType = String.valueOf(0);
            }

            // Only passengers of the search's country type and of a requested type are offered;
            // children are matched as "CNN". A null countryType is treated as "0".
            for (CrewBean crewBean : oldPassengers) {
                if (countryType.equals(crewBean.countryType)) {
                    if (adultNum > 0 && "ADT".equals(crewBean.passType)) {
                        optionalCrews.add(crewBean);
                    }

                    if (childNum > 0 && "CNN".equals(crewBean.passType)) {
                        optionalCrews.add(crewBean);
                    }

                    if (infantNum > 0) {
                        if ("INF".equals(crewBean.passType)) {
                            optionalCrews.add(crewBean);
                        }
                    }
                }
            }
        }

        // Keeps only selections still offered, using the refreshed records.
        List<CrewBean> currentSelectedCrews = filterSelectedCrews(selectedCrews);
        selectedCrews.clear();
        selectedCrews.addAll(currentSelectedCrews);

        if (ValueUtils.isNotEmptyCollection(optionalCrews) && isActivityPassengerMode()) {
            crewCellBean.getCrewBeanList().add(optionalCrews.get(0));
        }

        btnAddPassenger.setText(isActivityPassengerMode() ? R.string.add_activity_passenger : R.string.add_passenger);
        refreshPassengerViews();

        // An open popup is reopened with the refreshed list while keeping the choices made in it.
        if (crewPopWindow != null && crewPopWindow.isShowing()) {
            crewPopWindow.dismiss();
            showCrewListPopWindow(optionalCrews, netFlightDesc.getVerified_passenger(), getContext(), true);
        }

        // Placeholder company name used in the consent text when the response has no airline
        // record.
        String companyName = "示例公司";
        NetFlightDescAirBean airBean = netFlightDesc.companyAir;

        if (airBean != null) {
            ImageLoader.loadUrl(ivAirIcon, airBean.logo);
            ImageLoader.loadUrl(ivBackAirIcon, airBean.logo);
            companyName = airBean.zhname;
            companyIataCode = airBean.iatacode;
            // Each flag is true only when the airline field is exactly "true".
            supportAliPay = TextUtils.equals(airBean.getPAY_SUPPORT_ALI(), "true");
            supportHfPay = TextUtils.equals(airBean.getPAY_SUPPORT_HFPAY(), "true");
            supportCashierPay = TextUtils.equals(airBean.getPAY_SUPPORT_CASHIER(), "true");
            supportCupPay = TextUtils.equals(airBean.getPAY_SUPPORT_CUP(), "true");
            supportYeePay = TextUtils.equals(airBean.getPAY_SUPPORT_YEE(), "true");
            yeeRuleTip = airBean.getPAY_SUPPORT_YEE_RULETIP();
            yeeRuleTipPath = airBean.getPAY_SUPPORT_YEE_RULETIP_PATH();
            supportWechatPay = TextUtils.equals(airBean.getPAY_SUPPORT_WECHAT(), "true");
            isSaleAuxiliary = TextUtils.equals(airBean.getIS_SALE_AUXILIARY(), "true");
            payHandleEnabled = TextUtils.equals(airBean.getPAY_HANDLE(), "true");
        }

        ShoppingCartBean segmentBean = netFlightDesc.shoppingCartInfo;

        if (segmentBean != null) {
            // false asks for the outbound segment and true for the return one.
            ShoppingCartBean.FlightSegment segment = segmentBean.getFlightSegment(false);

            if (segment != null) {
                tvGoSegmentFlag.setText("go_back".equals(searchTicketType) ? "去程" : "单程");
                tvStartTime.setText(DateUtil.convertPattern(segment.departureTime, "HH:mm:ss", "HH:mm"));
                tvEndTime.setText(DateUtil.convertPattern(segment.arrivalTime, "HH:mm:ss", "HH:mm"));
                tvDuringTime.setText(segment.durationTime);
                tvStartAddress.setText(segment.departureAirportName.concat(segment.getDepartureTerminal()));
                tvEndAddress.setText(segment.arrivalAirportName.concat(segment.getArrivalTerminal()));
                tvAirCity.setText(String.format("%s-%s", segment.departureCityName, segment.arrivalCityName));
                StringBuilder builder = new StringBuilder();
                // Segment line: airline name, airline code, flight number, aircraft, then baggage
                // and meal service when present, separated by " | ".
                builder.append("".concat(segment.operatingAirlineName).concat(segment.operatingAirlineCode)
                        .concat(segment.flightNumber)
                        .concat(segment.getAircraftName() == null ? "  机型" + segment.aircraftCode :
                                "  " + segment.getAircraftName() + segment.aircraftCode)
                        .concat(" | ")
                        .concat(ValueUtils.firstNonNull(segment.baggageAllowance, ""))
                        .concat(TextUtils.isEmpty(segment.mealService) ? "" : " | ".concat(segment.mealService)));

                tvShippingDesc.setText(builder.toString());
                tvAirDate.setText("".concat(segment.departureDate).concat(" ")
                        .concat(DateUtil.getWeekDayName(segment.departureDate)));
                tvStop.setText(segment.buildStopAirportInfo());
                // "+1" marks arrival on the next day.
                tvAcrossDayFlag.setText(segment.isAccrossDayFlag() ? "+1" : "");

                String mealServiceTip = segment.mealServiceTip;

                if (mealServiceTip != null && !mealServiceTip.isEmpty()) {
                    llMealDescriptionGo.setVisibility(View.VISIBLE);
                    tvMealDescriptionGo.setText(segment.mealServiceTip);
                } else {
                    llMealDescriptionGo.setVisibility(View.GONE);
                }
            }

            ShoppingCartBean.FlightSegment backSegment = segmentBean.getFlightSegment(true);

            if (backSegment != null) {
                tvBackStartTime.setText(DateUtil.convertPattern(backSegment.departureTime, "HH:mm:ss", "HH:mm"));
                tvBackEndTime.setText(DateUtil.convertPattern(backSegment.arrivalTime, "HH:mm:ss", "HH:mm"));
                tvBackDuringTime.setText(backSegment.durationTime);
                tvBackStartAddress.setText(backSegment.departureAirportName.concat(backSegment.getDepartureTerminal()));
                tvBackEndAddress.setText(backSegment.arrivalAirportName.concat(backSegment.getArrivalTerminal()));
                tvBackAirCity.setText(String.format("%s-%s", backSegment.departureCityName, backSegment.arrivalCityName));
                StringBuilder builder = new StringBuilder();
                builder.append("".concat(backSegment.operatingAirlineName).concat(backSegment.operatingAirlineCode)
                        .concat(backSegment.flightNumber)
                        .concat(backSegment.getAircraftName() == null ? "  机型" + backSegment.aircraftCode :
                                "  " + backSegment.getAircraftName() + backSegment.aircraftCode)
                        .concat(" | ")
                        .concat(ValueUtils.firstNonNull(backSegment.baggageAllowance, ""))
                        .concat(TextUtils.isEmpty(backSegment.mealService) ? "" : " | ".concat(backSegment.mealService)));

                tvBackShippingDesc.setText(builder.toString());
                tvBackAirDate.setText("".concat(backSegment.departureDate).concat(" ")
                        .concat(DateUtil.getWeekDayName(backSegment.departureDate)));
                tvBackStop.setText(backSegment.buildStopAirportInfo());
                tvBackAcrossDayFlag.setText(backSegment.isAccrossDayFlag() ? "+1" : "");

                String mealServiceTip = backSegment.mealServiceTip;

                if (mealServiceTip != null && !mealServiceTip.isEmpty()) {
                    llMealDescriptionBack.setVisibility(View.VISIBLE);
                    tvMealDescriptionBack.setText(backSegment.mealServiceTip);
                } else {
                    llMealDescriptionBack.setVisibility(View.GONE);
                }
            }

            // Per-type price labels show only for new orders, i.e. when no order id was passed.
            if (TextUtils.isEmpty(orderId)) {
                lltNormalAction.setVisibility(View.VISIBLE);
                lltAction.setVisibility(View.GONE);
                if (adultNum > 0) {
                    tvAirPriceBig.setVisibility(View.VISIBLE);
                    tvAirPriceBig.setGravity(Gravity.START);

                    tvAirPriceBig.setPadding(DimenUtil.dpToPx(10.0f), tvAirPriceBig.getPaddingTop(), tvAirPriceBig.getPaddingRight(), tvAirPriceBig.getPaddingBottom());

                    ShoppingCartBean.TravelerPrice travelerPrice = segmentBean.getTravelerPriceByTravelerType("ADT");
                    // Same fallback as in refreshPriceDetail, written back into the cart bean.
                    if (travelerPrice.originBaseFare == null) {
                        travelerPrice.originBaseFare = travelerPrice.baseFare;
                    }

                    SpanUtil spanUtil = new SpanUtil()
                            .append("成人票")
                            .append(String.format("￥%s/人", NumberUtils.stripZeros(travelerPrice.originBaseFare)))
                            .setFontSizePx(AppResources.getDimensionPixelSize2(R.dimen.textSize_11))
                            .setForegroundColor(AppResources.getColor2(R.color.orange_text_color));

                    // The segment's interest title is appended after the adult price when present.
                    if (segment != null && ValueUtils.isNotEmptyText(segment.interestTitle)) {
                        spanUtil.append(String.format(" (%s)", segment.interestTitle))
                                .setForegroundColor(AppResources
                                        .getColor2(R.color.plus_vip_price));
                    }

                    tvAirPriceBig.setText(spanUtil.create());
                }
                if (childNum > 0) {
                    ShoppingCartBean.TravelerPrice travelerPrice = segmentBean.getTravelerPriceByTravelerType("CHD");
                    tvAirPriceMiddle.setVisibility(View.VISIBLE);
                    tvAirPriceMiddle.setText(new SpanUtil()
                            .append("儿童票")
                            .append(String.format("￥%s/人", NumberUtils.stripZeros(travelerPrice.baseFare)))
                            .setFontSizePx(AppResources.getDimensionPixelSize2(R.dimen.textSize_11))
                            .setForegroundColor(AppResources.getColor2(R.color.orange_text_color))
                            .create());
                }
                if (infantNum > 0) {
                    ShoppingCartBean.TravelerPrice travelerPrice = segmentBean.getTravelerPriceByTravelerType("INF");
                    tvAirPriceSmall.setVisibility(View.VISIBLE);
                    tvAirPriceSmall.setText(new SpanUtil()
                            .append("婴儿票")
                            .append(String.format("￥%s/人", NumberUtils.stripZeros(travelerPrice.baseFare)))
                            .setFontSizePx(AppResources.getDimensionPixelSize2(R.dimen.textSize_11))
                            .setForegroundColor(AppResources.getColor2(R.color.orange_text_color))
                            .create());
                }
            }
        }

        // Contact fields are refilled from the user profile on each updateUI run, preferring the
        // saved contact values over the account's own name, mobile and email.
        UserInfoContentBean userInfo = UserInfoManager.getInstance().userInfo;

        if (userInfo != null) {
            etLinkName.setText(TextUtils.isEmpty(userInfo.userLinkMan) ? userInfo.getRealName()
                    : userInfo.userLinkMan);
            etLinkPhone.setText(TextUtils.isEmpty(userInfo.userLinkPhone) ? userInfo.mobile
                    : userInfo.userLinkPhone);
            etLinkEmail.setText(TextUtils.isEmpty(userInfo.userLinkEmail) ? userInfo.email
                    : userInfo.userLinkEmail);
        }

        tvNext.setText(isSaleAuxiliary ? AppResources.getString2(R.string.flight_desc_next) : AppResources.getString2(R.string.create_order));
        String iatacode = netFlightDesc.companyAir.iatacode;

        // The pay-handle hint is hidden for the "PN" airline and otherwise follows
        // payHandleEnabled.
        if ("PN".equals(iatacode)) {
            tvPayHandleCost.setVisibility(View.INVISIBLE);
        } else {
            if (payHandleEnabled) {
                tvPayHandleCost.setVisibility(View.VISIBLE);
            } else {
                tvPayHandleCost.setVisibility(View.INVISIBLE);
            }
        }

        cbConsentClause.setText(String.format(AppResources.getString2(R.string.flight_agree_text), companyName));
        tvFightRuleText.setText(String.format("%s各项服务条款", companyName));

        NetFlightDescDataBean netFlightDesc = this.netFlightDesc;
        // The hotel block and bookHotel are refreshed from each response, using the recommendation
        // when the booked hotel is missing.
        refreshHotelInfo(netFlightDesc.hotel, netFlightDesc.recomHotel);

        // The disease tip is offered after the screen is filled; updateDiseaseTip itself keeps it
        // to one showing.
        if (tipBean != null && tipBean.getDiseaseTip() != null && showDiseaseTipFlag) {
            updateDiseaseTip(tipBean.getDiseaseTip());
        }
    }

    /**
     * Shows the real names in list order with the given row preselected; choosing row n hands
     * list.get(n) to the listener. The picker has one column, so its column index is the chosen
     * row.
     */
    public final void showCarrierPicker(int offset, ArrayList<CrewBean> list, CrewPickListener listener) {
        OptionPickerDialog dialog = new OptionPickerDialog.Builder(getContext())
                .setCyclic(false)
                .setSelectedPosition(offset)
                .setOnOptionSelectListener(new OptionPickerDialog.OptionSelectListener() {
                    @Override
                    public void onOptionSelected(int columnIndex, int rowIndex, int thirdIndex) {
                        listener.onCrewPick(list.get(columnIndex));
                    }
                })
                .build();
        ArrayList<String> names = new ArrayList<>();
        list.forEach(it -> addRealNameToList(names, it));
        dialog.setItems(names);
        dialog.show();
    }

    public static void addRealNameToList(ArrayList<String> names, CrewBean it) {
        names.add(it.getRealName());
    }

    /**
     * Closes the popup and confirm dialog first so the prompt is not hidden behind them. The left
     * button only dismisses; the right opens verification.
     */
    public final void showOrderErrorDialog(String errInfo) {
        if (crewPopWindow != null && crewPopWindow.isShowing()) {
            crewPopWindow.dismiss();
        }

        if (orderConfirmDialog != null && orderConfirmDialog.isShowing()) {
            orderConfirmDialog.dismiss();
        }

        new PromptDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(errInfo)
                .setLeftButton("明日再试", null)
                .setRightButton("立即认证", (DialogInterface dialog, View arg1) -> onAuthDialogConfirm(dialog, arg1))
                .create()
                .show();
    }

    /**
     * Must run after initData, which creates orderConfirmDialog used on the last line.
     */
    @Override
    public void initListener() {
        tvTuigaiDesc.setOnClickListener(this);
        tvActionDesc.setOnClickListener(this);
        costDescView.setOnClickListener(this);
        llPersionChoose.setOnClickListener(this);
        tvUpdateRule.setOnClickListener(this);
        tvRanyou.setOnClickListener(this);
        tvPayHandleCost.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvTopTip.setOnClickListener(this);
        tvFightRuleText.setOnClickListener(this);
        topTipCloseView.setOnClickListener(this);
        tvHotelRule.setOnClickListener(this);
        hotelChangeView.setOnClickListener(this);
        orderHotelDetailView.setOnClickListener(this);
        tvHotelCheckInTime.setOnClickListener(this);
        tvHotelRoomCount.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        tvCouponTitle.setOnClickListener(this);
        cbExpandPriceDetail.setOnCheckedChangeListener((buttonView, isChecked) -> onExpandPriceChanged(buttonView, isChecked));
        orderConfirmDialog.setCallback(() -> onOrderConfirmCancel());
    }

    //设置屏幕背景透明
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = TicketDescActivity.this.getWindow().getAttributes();
        lp.alpha = alpha;
        TicketDescActivity.this.getWindow().setAttributes(lp);
    }

    /**
     * Every passenger goes into the passenger and carrier lists. Each non-infant gets one entry
     * per selected insurance, mirrored on the return list for round trips. Example: two adults,
     * one infant, one insurance on a round trip give two outbound entries, two return entries and
     * three passenger ids.
     */
    public final void submitAuxiliary() { //增值服务，购买
        ArrayList<CreateOrderAuxiliarybackDTO> goAuxiliarybacks = new ArrayList<>();
        ArrayList<CreateOrderAuxiliarybackDTO> backAuxiliarybacks = new ArrayList<>();
        ArrayList<String> passengerIdList = new ArrayList<>();
        ArrayList<TravelerModel> carrierList = new ArrayList<>();

        for (CrewBean crewBean : crewCellBean.getCrewBeanList()) {
            passengerIdList.add(crewBean.id);
            TravelerModel traveler = new TravelerModel();
            traveler.setPassengerId(crewBean.id);
            traveler.setCarrierList(crewBean.getCarrierList());
            carrierList.add(traveler);

            if (!crewBean.passType.equals("INF")) {
                for (ShoppingCartBean.AuxiliaryBean.Item insurance : selectedInsurances) {
                    goAuxiliarybacks.add(new CreateOrderAuxiliarybackDTO(crewBean.id, insurance.offerItemId, 1));

                    if ("go_back".equals(searchTicketType)) {
                        backAuxiliarybacks.add(new CreateOrderAuxiliarybackDTO(crewBean.id, insurance.offerItemId, 1));
                    }
                }
            }
        }

        // Hotel dates are null when unset and the hotel total is null when not positive; contacts
        // are the copies taken when the next button passed validation.
        auxiliaryPresenter.createOrder(
                netFlightDesc.shoppingCartInfo.id,
                "0",
                netFlightDesc != null && netFlightDesc.hotel != null ? netFlightDesc.hotel.getAncillaryId() : null,
                null,
                null,
                goAuxiliarybacks,
                backAuxiliarybacks,
                hotelStartTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                hotelEndTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime),
                hotelId,
                roomId,
                String.valueOf(roomNum),
                hotelTotalPrice <= 0 ? null : String.valueOf(hotelTotalPrice),
                passengerIdList,
                carrierList,
                useInterest,
                linkEmail,
                linkPhone,
                linkName,
                isHomeEntry
        );
    }

    /**
     * Binds the views and the consent listener; initData and initListener use these fields, so
     * this must run before them.
     */
    @Override
    public void initView() {
        topTipCloseView = findViewById(R.id.iv_top_tip_close);
        topTipContentView = findViewById(R.id.ll_top_tip_content);
        tvTopTip = findViewById(R.id.tv_top_tip);
        tvFightDescRule = findViewById(R.id.tv_fight_desc_rule);
        tvFightRuleText = findViewById(R.id.tv_fight_rule_text);
        tvActionName = findViewById(R.id.tv_action_name);
        tvActionContent = findViewById(R.id.tv_action_content);
        tvTuigaiDesc = findViewById(R.id.tv_tuigai_desc);
        tvActionDesc = findViewById(R.id.tv_action_desc);
        priceShowContentView = findViewById(R.id.ll_price_show_content);
        llCoupon = findViewById(R.id.ll_coupon);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvCouponTitle = findViewById(R.id.tv_coupon_title);
        lltNormalAction = findViewById(R.id.llt_normal_action);
        lltAction = findViewById(R.id.llt_action);
        ivAirIcon = findViewById(R.id.iv_ait_icon);
        costDescView = findViewById(R.id.content_cost_desc);
        llInsurance = findViewById(R.id.ll_insurance);
        rvInsurance = findViewById(R.id.rv_insurance);
        lvDescList = findViewById(R.id.lv_desc_list);
        tvRanyou = findViewById(R.id.tv_ranyou);
        tvAcrossDayFlag = findViewById(R.id.tv_accrossdayflag);
        tvStop = findViewById(R.id.tv_stop);
        cbConsentClause = findViewById(R.id.cb_consent_clause);
        // The listener keeps agreeClause in step so updateUI can restore the box.
        cbConsentClause.setOnCheckedChangeListener((buttonView, isChecked) -> onConsentChanged(buttonView, isChecked));
        llPersionNew = findViewById(R.id.llt_persion_new);
        svLayout = findViewById(R.id.sv_layout);
        tvNext = findViewById(R.id.tv_next);
        cbExpandPriceDetail = findViewById(R.id.cb_expand_price_detail);
        tvMoney = findViewById(R.id.tv_money);
        tvAirCity = findViewById(R.id.tv_air_city);
        tvAirDate = findViewById(R.id.tv_air_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvDuringTime = findViewById(R.id.tv_during_time);
        tvEndAddress = findViewById(R.id.tv_end_add);
        tvStartAddress = findViewById(R.id.tv_start_add);
        tvShippingDesc = findViewById(R.id.tv_shipping_desc);
        tvAirPriceBig = findViewById(R.id.tv_air_price_big);
        tvAirPriceSmall = findViewById(R.id.tv_air_price_small);
        tvAirPriceMiddle = findViewById(R.id.tv_air_price_midd);
        llPersionChoose = findViewById(R.id.llt_persion_choose);
        tvAddCrewTip = findViewById(R.id.tv_add_crew_tip);
        tvGoSegmentFlag = findViewById(R.id.tv_go_segment_flag);
        tvUpdateRule = findViewById(R.id.tv_update_rule);
        tvPayHandleCost = findViewById(R.id.tv_pay_handle_cost);
        etLinkName = findViewById(R.id.et_persion_lianxi);
        etLinkPhone = findViewById(R.id.et_persion_phone);
        etLinkEmail = findViewById(R.id.et_persion_email);
        btnAddPassenger = findViewById(R.id.tv_add_passenger);
        hotelView = findViewById(R.id.view_hotel);
        tvHotelRule = findViewById(R.id.tv_hotel_rule);
        ivHotelIcon = findViewById(R.id.riv_hotel_icon);
        tvHotelFullName = findViewById(R.id.tv_hotel_fullName);
        tvHotelRoomType = findViewById(R.id.tv_hotel_room_type);
        tvHotelRoomDesc = findViewById(R.id.tv_hotel_room_desc);
        tvHotelCheckInTime = findViewById(R.id.tv_hotel_check_in_time);
        tvHotelRoomCount = findViewById(R.id.tv_hotel_room_count);
        hotelChangeView = findViewById(R.id.content_hotel_change);
        orderHotelDetailView = findViewById(R.id.ll_order_hotel_detail);
        tvHotelRoomName = findViewById(R.id.tv_hotel_room_name);
        backSegmentView = findViewById(R.id.content_back_segment);
        ivBackAirIcon = findViewById(R.id.iv_back_ait_icon);
        tvBackAirCity = findViewById(R.id.tv_back_air_city);
        tvBackAirDate = findViewById(R.id.tv_back_air_date);
        tvBackStartTime = findViewById(R.id.tv_back_start_time);
        tvBackStop = findViewById(R.id.tv_back_stop);
        tvBackDuringTime = findViewById(R.id.tv_back_during_time);
        tvBackEndTime = findViewById(R.id.tv_back_end_time);
        tvBackAcrossDayFlag = findViewById(R.id.tv_back_accrossdayflag);
        tvBackStartAddress = findViewById(R.id.tv_back_start_add);
        tvBackEndAddress = findViewById(R.id.tv_back_end_add);
        tvBackShippingDesc = findViewById(R.id.tv_back_shipping_desc);
        llMealDescriptionGo = findViewById(R.id.ll_meal_description_go);
        tvMealDescriptionGo = findViewById(R.id.tv_meal_description_go);
        llMealDescriptionBack = findViewById(R.id.ll_meal_description_back);
        tvMealDescriptionBack = findViewById(R.id.tv_meal_description_back);
        tvInternationalTimeTip = findViewById(R.id.tv_international_time_tip);
    }

    private void onConsentChanged(CompoundButton buttonView, boolean isChecked) {
        agreeClause = isChecked;
    }

    /**
     * One-way and hotel-flight searches offer a direct order. Round trips after pay type "1" offer
     * return-segment booking with pay type "2"; after any other pay type they offer a direct
     * order. Other search types show nothing. Left buttons only dismiss.
     */
    public final void showAncillaryConfirmDialog() {
        switch (searchTicketType) {
            case "one_way":
            case "hotel_flight":
                new PromptDialog.Builder(getContext())
                        .setTitleRes(R.string.dialog_title)
                        .setMessage("去程航班未查询到可购买的增值服务")
                        .setLeftButton("返回重新查询", null)
                        .setRightButton("直接生成订单", (DialogInterface dialog, View arg1) -> onCreateOrderDialogConfirm(dialog, arg1))
                        .create()
                        .show();
                break;
            case "go_back":
                if ("1".equals(lastPayType)) {
                    new PromptDialog.Builder(getContext())
                            .setTitleRes(R.string.dialog_title)
                            .setMessage("去程航班未查询到可购买的增值服务")
                            .setLeftButton("返回重新查询", null)
                            .setRightButton("返程增值服务预订", (DialogInterface dialog, View arg1) -> onReturnSegmentAddDialog(dialog, arg1))
                            .create()
                            .show();
                    break;
                }
                new PromptDialog.Builder(getContext())
                        .setTitleRes(R.string.dialog_title)
                        .setMessage("返程航班未查询到可购买的增值服务")
                        .setLeftButton("返回重新查询", null)
                        .setRightButton("直接生成订单", (DialogInterface dialog, View arg1) -> onDirectOrderDialogConfirm(dialog, arg1))
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Cells mirror selectedCrews. When ValueUtils.isEmptyValue accepts the size, the method
     * returns before updating the insurance count and prices.
     */
    public final void refreshPassengerViews() {
        llPersionNew.removeAllViews();
        crewCellBean.getCrewBeanList().clear();
        crewCellBean.getCrewBeanList().addAll(selectedCrews);

        if (ValueUtils.isEmptyValue(crewCellBean.getCrewBeanList().size())) {
            return;
        }

        insuranceAdapter.updatePassengerCount(crewCellBean.getCrewBeanList());
        for (final CrewBean crewBean : crewCellBean.getCrewBeanList()) {
            View plCrewCell = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_itinerary_passenger_info, null);
            TextView customerName = plCrewCell.findViewById(R.id.tv_name);
            TextView customerInfo = plCrewCell.findViewById(R.id.tv_num);
            RelativeLayout deletePersion = plCrewCell.findViewById(R.id.rllt_delete);
            ConstraintLayout travellerLayout = plCrewCell.findViewById(R.id.inf_carrier);
            TextView carrierType = plCrewCell.findViewById(R.id.tv_carrier);
            ImageView help = plCrewCell.findViewById(R.id.help);
            TextView traveller_name = plCrewCell.findViewById(R.id.carrier_name);

            // Children and infants on non-home entries get a carrier row labelled by their type.
            if ((crewBean.passType.equals("INF") || crewBean.passType.equals("CNN") || crewBean.passType.equals("CHD"))
                    && !isHomeEntry) {
                travellerLayout.setVisibility(View.VISIBLE);

                switch (crewBean.passType) {
                    case "INF":
                        carrierType.setText("婴儿携带人");
                        break;
                    case "CNN":
                    case "CHD":
                        carrierType.setText("儿童携带人");
                        break;
                }

                // A carrier no longer among the selected passengers is cleared and the row asks
                // for a new one. Example: infant B carried by adult A, with A removed, gets an
                // empty carrier list and the set prompt.
                if (crewBean.getCarrierList() != null) {
                    boolean panduan = false;

                    for (CrewBean bean : crewCellBean.getCrewBeanList()) {
                        for (TravelerModel bean2 : crewBean.getCarrierList()) {
                            if (bean2.getPassengerId().equals(bean.id)) {
                                traveller_name.setText(bean.getRealName());
                                panduan = true;
                                break;
                            }
                        }
                    }

                    if (!panduan) {
                        List<TravelerModel> travelerModels = new ArrayList<>();
                        crewBean.setCarrierList(travelerModels);
                        traveller_name.setText("请设置>");
                    }
                } else {
                    List<TravelerModel> travelerModels = new ArrayList<>();
                    crewBean.setCarrierList(travelerModels);
                    traveller_name.setText("请设置>");
                }
            } else {
                travellerLayout.setVisibility(View.GONE);
            }

            help.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }

            });
            // Tapping the carrier name opens the adult picker for this passenger.
            traveller_name.setOnClickListener(v -> onCarrierPickerClick(crewBean, traveller_name, v));

            SpanUtil customerPNsu = new SpanUtil();
            customerPNsu.append(crewBean.getRealName())
                    .append(String.format("(%s)", crewBean.getPassTypeName())).setFontSize(11, true)
                    .setForegroundColor(AppResources.getColor2(R.color.gray_text_color));
            customerName.setText(customerPNsu.create());
            // Shows the id type and number, or a no-id text when the number is empty.
            customerInfo.setText(!TextUtils.isEmpty(crewBean.idNo) ? String
                    .format("%s:%s", crewBean.getIdTypeName(), crewBean.idNo) : "证件信息:暂无");
            deletePersion.setOnClickListener(v -> onDeletePassengerClick(plCrewCell, crewBean, v));
            // The cell is added full width (-1) with wrapped height (-2).
            llPersionNew.addView(plCrewCell, -1, -2);
        }

        // Passenger count drives insurance and fare rows, so the total is recomputed after the
        // cells change.
        refreshPriceDetail();
    }

    /**
     * Rows of the passenger popup. Rows whose id is in selectedIds get the tv_persion_me marker; a
     * row turns grey when its type is full unless it is selected. Toggling edits selectedCrews
     * directly and refreshes the sure button.
     */
    public class CrewSelectAdapter
            extends BaseListAdapter<CrewBean> {
        public final List<String> selectedIds;
        public final TextView tvSelect;

        public CrewSelectAdapter(TextView tvSelect, List<String> selectedIds) {
            this.tvSelect = tvSelect;
            // A null verified list is treated as empty, so no row gets the marker.
            this.selectedIds = ValueUtils.firstNonNull(selectedIds, new ArrayList<>());
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_mult_selector;
        }

        @Override
        public void convert(ListViewHolder holder, final CrewBean crewBean, int position) {

            holder.setText2(R.id.tv_username, String.format("%s %s",
                    crewBean.getRealName(), crewBean.getPassTypeName()));

            holder.setVisibility2(R.id.tv_persion_me, selectedIds.contains(crewBean.id) ?
                    View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(crewBean.idNo)) {
                holder.setText2(R.id.tv_num_type, String.format("%s %s", crewBean.getIdTypeName(), crewBean.idNo));
            } else {
                holder.setText2(R.id.tv_num_type, "证件信息:暂无");
            }

            // Full-type colouring runs first; the selected check below overrides it, so a chosen
            // passenger stays black even when its type is full.
            if (isPassengerTypeFull(crewBean.passType)) {
                holder.findTextView(R.id.tv_username).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.lineColor));
                holder.findTextView(R.id.tv_num_type).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.lineColor));
            } else {
                holder.findTextView(R.id.tv_username).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.blackColor));
                holder.findTextView(R.id.tv_num_type).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.blackColor));
            }

            boolean showChooseImg = false;

            for (CrewBean selectedCrew : selectedCrews) {
                if (selectedCrew.id.equals(crewBean.id)) {
                    showChooseImg = true;
                    break;
                }
            }

            CheckableImageView ivChoose = (CheckableImageView) holder.findView(R.id.iv_choose);
            ivChoose.setChecked(showChooseImg);

            if (showChooseImg) {
                holder.findTextView(R.id.tv_username).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.blackColor));
                holder.findTextView(R.id.tv_num_type).setTextColor(TicketDescActivity.this.getResources().getColor(R.color.blackColor));
            }

            holder.setOnClickListener2(R.id.iv_choose, v -> onChooseClick(ivChoose, crewBean, v));
            holder.setOnClickListener2(R.id.iv_edit, v -> onEditClick(crewBean, v));
        }


        /**
         * Selecting is refused with a message when the passenger's type has reached its requested
         * count; unselecting is always allowed.
         */
        private void onChooseClick(CheckableImageView ivChoose, CrewBean crewBean, View view) {
            ClickDebouncer.debounceClick(view);

            if (!ivChoose.isChecked()) {
                if (!isPassengerTypeFull(crewBean.passType)) {
                    selectedCrews.add(crewBean);
                } else {
                    TicketDescActivity.this.getUIView().showMessage(String
                            .format("%s选择已达到上限", crewBean.getPassTypeName()));
                }
            } else {
                selectedCrews.remove(crewBean);
            }

            refreshSureButton(tvSelect);
            notifyDataSetChanged();
        }

        /**
         * Opens the edit screen for this passenger with its version, outside activity mode, and
         * closes the popup.
         */
        private void onEditClick(CrewBean crewBean, View view) {
            ClickDebouncer.debounceClick(view);
            AddCrewActivity.start(getContext(), countryType, false, crewBean, crewBean.version, true, useInterest, productShowTip);
            crewPopWindow.dismiss();
        }
    }

    /**
     * Receives the adult chosen in showCarrierPicker.
     */
    public interface CrewPickListener {
        void onCrewPick(CrewBean travelerModel);
    }
}
