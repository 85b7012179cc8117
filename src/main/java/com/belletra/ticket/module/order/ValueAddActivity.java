/*
 * Drives the screen where the user picks value-added services (checked baggage, meals and lounge
 * access) for one flight segment before an order is created. initData reads the booking state from
 * the launching intent and aliases the adult, child and infant goods maps from the server's
 * content map. It then seeds server default items per passenger and builds one service row per
 * supported type. Every pick is stored in pickedValueAdds as service type to passenger to goods;
 * picks come back from child screens, an event or a preselected free bag, and each refreshes the
 * total. The Next button either queries the return segment's services and opens a second instance
 * of this screen, or runs through baggage tips and insurance confirmation to the confirm dialog,
 * whose callback creates the order.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import app.common.JsonUtils;
import app.payment.CreateOrderRequest;
import callback.TicketOrderCallback;
import cn.belletra.belletraStore.R;
import contract.NewsInfoView;
import orderview.TicketDetailView;
import order.OrderPresenter;
import com.belletra.ticket.adapter.PriceDetailAdapter;
import com.belletra.ticket.adapter.ValueAddServiceAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CouponModel;
import com.belletra.ticket.model.DescBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.TravelerModel;
import com.belletra.ticket.model.dto.CreateOrderAuxiliarybackDTO;
import com.belletra.ticket.model.dto.CreateOrderConfirmInfoDTO;
import com.belletra.ticket.model.dto.ValueAddPickResultDTO;
import com.belletra.ticket.model.dto.ValueAddServiceDTO;
import com.belletra.ticket.model.response.flight.ShoppingCartBean;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.ticket.InsuranceBean;
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentMapBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.CheckableImageView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.dialog.CreateOrderConfirmDialog;
import com.belletra.ticket.widget.dialog.TipDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 增值服务
 */
public class ValueAddActivity extends BaseActivity implements View.OnClickListener, NewsInfoView, TicketDetailView, TicketOrderCallback {
    /**
     * Fetches the tip news text for the top banner; its answer arrives in resultNewsInfo.
     */
    public NewsInfoPresenter newsPresenter;
    /**
     * Queries the next segment's value-added services; its answer arrives in
     * resultValueAddService.
     */
    public OrderPresenter orderPresenter;
    /**
     * Creates the order and requests insurance confirmation; answers arrive in
     * onCreateTicketOrderSuccess and insuranceConfirm.
     */
    public CreateOrderRequest createOrderRequest;
    //是否是往返
    public String ticketType;
    //往返是第几段？1:去程，2:返程
    public String segmentType;
    //购物车
    public ShoppingCartBean cart;
    //订单id
    public String orderId = "";
    /**
     * Renders one row per entry of serviceList. Callers invoke notifyDataSetChanged after changing
     * a row's pick result so the picked title and summary redraw.
     */
    public ValueAddServiceAdapter valueAddAdapter;
    /**
     * Renders priceDetails in the expandable cost panel; it is refilled each time the panel opens.
     */
    public PriceDetailAdapter priceDetailAdapter;

    /**
     * View references are looked up in bindViewModel and used by initData, loadData and the click
     * handlers.
     */
    public FullListView valueAddListView;
    public View costDescView;
    public FullListView costDescListView;
    //提示
    public View tipView;
    public View tipCloseView;
    public TextView tipText;
    //权限
    public TextView permissionNameText;
    public TextView permissionDescText;
    //同意
    public CheckableImageView chooseCheckBox;
    //合计费用
    public TextView totalPriceText;
    //展开收起
    public CheckBox expandPriceCheckBox;
    //下一步，生成订单
    public TextView nextText;
    //航空图标
    public String airLogoUrl;
    //权限View
    public View refundPermissionView;
    /**
     * Created in initData; loadData sets its confirm callback to createOrder, and several paths
     * check isShowing before reopening or dismissing it.
     */
    public CreateOrderConfirmDialog confirmDialog;

    /**
     * Payment-support flags read from the intent and passed unchanged to the payment screen once
     * an order is created.
     */
    public boolean payYee = false;
    public boolean payHfPay = false;
    public boolean payAli = false;
    public boolean payWechat = false;
    public boolean payCashier = false;
    public boolean payCup = false;
    /**
     * Passed through unchanged to the payment screen together with the payment-support flags.
     */
    public String yeeRuleTip;
    public String yeeRuleTipPath;
    //乘客
    public ArrayList<CrewBean> crewList;
    //保险
    public ArrayList<ShoppingCartBean.AuxiliaryBean.Item> insuranceItems = new ArrayList<>();
    /**
     * A non-null getInterest on this bean is one of the conditions for preselecting a free bag in
     * initServices.
     */
    public NewNetFlightTagBean childInfo;
    //保险状态
    public ArrayList<InsuranceBean> insuranceBeans = new ArrayList<>();

    /**
     * Contact details read from the intent and sent unchanged with createOrder.
     */
    public String linkName = "";
    public String linkPhone = "";
    public String linkEmail = "";
    /**
     * Sent with the next-segment service query in submitCreateOrder.
     */
    public String ruleId = "";

    /**
     * Working price lines: buildPriceDetails resets it to priceDetailList, then appends the rights
     * line and one line per picked service. It is shown in the cost panel and handed to the
     * return-segment screen as that screen's priceDetailList.
     */
    public ArrayList<DescBean> priceDetails = new ArrayList<>();
    //往返传递过来的
    public ArrayList<DescBean> priceDetailList;

    //是否离开首页跳转
    public boolean goHome;

    /**
     * Used to look up segment-specific news (baggage slogans, tips), passed to the picker screens
     * and sent with the service query.
     */
    public String iataCode;

    /**
     * Rows shown in the service list, in the order produced by getValueAddTypes; cleared and
     * rebuilt by initServices.
     */
    public List<ValueAddServiceDTO> serviceList = new ArrayList<>();

    /**
     * Close handler for the baggage tip dialog; closing it only dismisses it and takes no booking
     * step.
     */
    public static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Handles the tip dialog's negative button; tips carries the segment label passed to
     * showLuggageTipDialog and is logged as the event detail.
     */
    private void onNoNeedLuggageClick(String tips, DialogInterface dialog) {
        dialog.dismiss();
        // On the outbound screen of a round trip, skipping baggage still moves on to the
        // return-segment query; any other screen goes straight to the confirm dialog.
        if ("go_back".equals(ticketType) && "1".equals(segmentType)) {
            submitCreateOrder("2");
        } else {
            showConfirmDialog();
        }
        Analytics.trackButtonEvent("FlightService_Show_Tip_EventID", AppResources.getString2(R.string.no_need_to_buy_luggage), tips);
    }

    /**
     * Positive button of the baggage tip: opens the baggage picker for the first row.
     * getValueAddTypes places baggage first whenever any goods map offers it, so index 0 is the
     * baggage row in that case.
     */
    private void onBuyLuggageClick(String tips, DialogInterface dialog) {
        Analytics.trackButtonEvent("FlightService_Show_Tip_EventID", AppResources.getString2(R.string.now_go_and_buy), tips);
        dialog.dismiss();

        // Remembering the row lets onActivityResult write the picker's result (result code 2004)
        // back onto it.
        pendingService = serviceList.get(0);
        // The picker gets the passengers eligible for baggage, the goods of the first adult
        // baggage content and the current pick so it can preselect.
        LuggageTransportListActivity.startForResult(this, iataCode, serviceList.get(0).getTopImageURL(), getCrewsForType(serviceList.get(0).getValueAddType()),
                adtGoodsMap.get(serviceList.get(0).getValueAddType()).get(0).getData(), serviceList.get(0).getPickValueAdd());
    }

    /**
     * The isChecked flag is ignored; the panel's current visibility decides the toggle. Details
     * are rebuilt just before showing so they match the latest picks.
     */
    private void onCostDescToggle(CompoundButton buttonView, boolean isChecked) {
        if (costDescView.getVisibility() == View.GONE) {
            buildPriceDetails();
            costDescView.setVisibility(View.VISIBLE);
            priceDetailAdapter.setData(priceDetails, true);
        } else {
            costDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picker for the tapped service. pendingService records the row so that a later
     * activity result or LOUNGE_CHOOSE event updates that same row.
     */
    private void onServiceClick(ValueAddServiceDTO clickedService, int position) {
        pendingService = clickedService;
        switch (clickedService.getValueAddType()) {
            case "baggage":
                // Baggage gets only the first adult baggage content's goods, while meals below get
                // the whole adult content list.
                LuggageTransportListActivity.startForResult(this, iataCode, clickedService.getTopImageURL(), getCrewsForType(clickedService.getValueAddType()),
                        adtGoodsMap.get(clickedService.getValueAddType()).get(0).getData(), clickedService.getPickValueAdd());
                break;
            case "meal":
                MealsChooseBuyActivity.startForResult(this, iataCode, clickedService.getTopImageURL(), getCrewsForType(clickedService.getValueAddType()),
                        adtGoodsMap.get(clickedService.getValueAddType()), clickedService.getPickValueAdd());
                break;
            // The lounge screen is started without a result code; its selection comes back through
            // handleEvent as a LOUNGE_CHOOSE event.
            case "lounge": {
                ArrayList<ValueAddContentBean> beans = getContentsByType("lounge");
                ArrayList<CrewBean> crews = getCrewsForType("lounge");
                Intent intent = new Intent(this, LoungeDescActivity.class);
                intent.putExtra("Passengers", crews);

                // Only the first goods item of the first lounge content is passed, and only when
                // both lists are non-empty.
                if (beans != null && beans.size() > 0) {
                    ArrayList<ValueAddGoodsBean> beanList = beans.get(0).getData();

                    if (beanList != null && beanList.size() > 0) {
                        intent.putExtra("DATA", beanList.get(0));
                    }
                }

                // Passengers already holding lounge access are the keys of the lounge entry in
                // pickedValueAdds; they are sent so the lounge screen can show them as selected.
                ArrayList<CrewBean> effectivePassengers = new ArrayList<>();
                HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> lounge = pickedValueAdds.get("lounge");

                if (lounge != null) {
                    for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> passengerGoods : lounge.entrySet()) {
                        CrewBean passenger = passengerGoods.getKey();
                        if (passenger != null) {
                            effectivePassengers.add(passenger);
                        }
                    }
                }
                intent.putExtra("curr_Passengers", effectivePassengers);
                startActivity(intent);
            }
            break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * The dialog's View argument is unused; direct creation skips the return-segment services and
     * opens the confirm dialog.
     */
    private void onCreateOrderDirectClick(DialogInterface dialog, View which) {
        dialog.dismiss();
        showConfirmDialog();
    }

    /**
     * Opens the user-centre real-name verification page in the web screen with no title.
     */
    private void onRealNameAuthClick(DialogInterface dialog, View which) {
        ShowWebActivity.start(getContext(), null, false, false, false, API.userCenterViewUrl("RealNameAuthentication/certificateRealName"));
    }

    /**
     * Builds the service rows, one per type from getValueAddTypes, each filled with slogan, unit
     * text, underline text and image from a news entry when one is found. It then may preselect a
     * free bag for a lone self-travelling passenger and finally hands serviceList to the adapter.
     */
    public final void initServices() {
        List<String> types = getValueAddTypes();

        valueAddListView.setFocusable(false);
        valueAddAdapter = new ValueAddServiceAdapter();
        valueAddListView.setAdapter(valueAddAdapter);
        // Row taps go to onServiceClick with the tapped row's DTO.
        valueAddAdapter.setItemClickListener((serviceDTO, position) -> ValueAddActivity.this.onServiceClick(serviceDTO, position));

        // Cleared first so calling initServices again does not add rows twice.
        serviceList.clear();
        String columnName;
        String newsTitle, bewitchContent, textCount;

        JSONObject object;
        for (String item : types) {//把能显示的分类刷出来
            switch (item) {
                case "baggage":
                    ValueAddServiceDTO dto = new ValueAddServiceDTO();
                    dto.setValueAddType("baggage");
                    dto.setTopImageResId(R.mipmap.img_value_add_luggage);
                    dto.setNotPickTitle("您尚未添加托运行李");
                    dto.setPickedTitle("已添加托运行李");

                    // Only the baggage news is looked up per airline code; the meal and lounge
                    // entries use column and title alone.
                    NewsInfoDetail newsInfoDetail = NewsPresenter.findNewsDetailByTitle(iataCode, "COLUMN_FLIGHT_ADDSERVICE", "NEWS_BAGGAGE_BUY_INFO");
                    if (newsInfoDetail != null) {
                        // The news summary is a JSON object whose sloganName, sloganContent and
                        // underlineContent fields become the row's description, unit text and
                        // underline text. If it does not parse, only the image URL is set.
                        object = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
                        if (object != null) {
                            dto.setDesc(object.getString("sloganName"));
                            dto.setUnitText(object.getString("sloganContent"));
                            dto.setUnderlineContent(object.getString("underlineContent"));
                        }

                        String newsImgUrl = newsInfoDetail.getPicturesUrls();
                        dto.setTopImageURL(newsImgUrl);
                    }
                    serviceList.add(dto);
                    break;
                case "meal":
                    dto = new ValueAddServiceDTO();
                    dto.setValueAddType("meal");
                    dto.setTopImageResId(R.mipmap.img_value_add_meat);
                    dto.setNotPickTitle("您尚未添加机上餐食");
                    dto.setPickedTitle("已添加机上餐食");

                    newsInfoDetail = NewsPresenter.findNewsDetail("COLUMN_FLIGHT_ADDSERVICE", "NEWS_MEAL_BUY_INFO");
                    if (newsInfoDetail != null) {
                        object = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
                        if (object != null) {
                            dto.setDesc(object.getString("sloganName"));
                            dto.setUnitText(object.getString("sloganContent"));
                            dto.setUnderlineContent(object.getString("underlineContent"));
                        }

                        String newsUrl = newsInfoDetail.getPicturesUrls();
                        dto.setTopImageURL(newsUrl);
                    }
                    serviceList.add(dto);
                    break;
                // Lounge rows take their unit text from the lounge price instead of sloganContent.
                case "lounge":
                    dto = new ValueAddServiceDTO();
                    dto.setValueAddType("lounge");
                    dto.setTopImageResId(R.mipmap.img_value_add_gbt);
                    dto.setNotPickTitle("机场贵宾厅");
                    dto.setPickedTitle("机场贵宾厅");

                    columnName = "COLUMN_FLIGHT_ADDSERVICE";
                    newsTitle = "NEWS_LOUNGE_BUY_INFO";
                    newsInfoDetail = NewsPresenter.findNewsDetail(columnName, newsTitle);

                    if (newsInfoDetail != null) {
                        object = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
                        if (object != null) {
                            dto.setDesc(object.getString("sloganName"));
                            dto.setUnderlineContent(object.getString("underlineContent"));
                            // Example: with a lounge price string of "58", the unit text reads
                            // "￥58/份" and the fallback underline reads "￥58".
                            textCount = NumberUtils.stripZeros(getLoungePrice());
                            dto.setUnitText(String.format("￥%s/份", textCount));
                            bewitchContent = String.format("￥%s", textCount);
                            // A non-empty underlineContent from the server wins; otherwise the
                            // formatted price is used as the underline text.
                            bewitchContent = TextUtils.isEmpty(dto.getUnderlineContent()) ? bewitchContent : dto.getUnderlineContent();
                            dto.setUnderlineContent(bewitchContent);

                            // Unlike the baggage and meal rows, the lounge image is set only when
                            // the summary parsed as JSON.
                            String newsUrl = newsInfoDetail.getPicturesUrls();
                            dto.setTopImageURL(newsUrl);
                        }
                    }
                    serviceList.add(dto);
                    break;
                default:
                    break;
            }
        }

        //仅有本人一位乘客且有权益时，默认选中免费行李
        boolean shouldCheckForBaggage = (null != childInfo.getInterest()) && (1 == crewList.size()) && crewList.get(0).isOneself()
                && ValueUtils.isNotEmptyMap(adtGoodsMap) && adtGoodsMap.get("baggage") != null;

        //默认选中一件免费行李
        if (shouldCheckForBaggage) {
            // This is the same map instance as adtGoodsMap, since initData assigns adtGoodsMap
            // from getAdtGoodsList.
            ArrayList<ValueAddContentBean> baggages = valueAddContentMap.getAdtGoodsList().get("baggage");
            for (ValueAddContentBean baggage : baggages) {
                ArrayList<ValueAddGoodsBean> eachBaggages = baggage.getData();
                for (ValueAddGoodsBean eachBaggage : eachBaggages) {
                    // A goods item whose price converts to 0 as an int is taken as the free
                    // allowance and preselected.
                    if (0 == Double.valueOf(eachBaggage.getGoodsPrice()).intValue()) {
                        ValueAddPickResultDTO pickResultDTO;
                        for (ValueAddServiceDTO serviceDTO : serviceList) {
                            if (serviceDTO.getValueAddType().equals("baggage")) {
                                //deep copy
                                ValueAddGoodsBean bean = (ValueAddGoodsBean) ValueUtils.deepCopy(eachBaggage);
                                pendingService = serviceDTO;

                                bean.setChecked(true);
                                bean.setNum(1);

                                pickResultDTO = new ValueAddPickResultDTO();

                                // Example: name "20KG" becomes "20公斤", the split keeps "20", and
                                // extractNumber gives total 20.0. The summary then reads "公斤 ￥"
                                // with stripZeros applied to "20.0" and the price.
                                String luggageSummary = bean.getGoodsChName().replace("KG", "公斤").split("公")[0];
                                // An empty goods name yields a weight of 0 instead of a parsed
                                // number.
                                double total = ValueUtils.toDoubleSafe(TextUtils.isEmpty(bean.getGoodsChName()) ? "0" : StringUtil.extractNumber(luggageSummary));
                                double pricePer = ValueUtils.toDoubleSafe(bean.getGoodsPrice());
                                String priceSum = String.valueOf(pricePer);

                                pickResultDTO.setCountAndPrice(String.format("%s公斤 ￥%s", NumberUtils.stripZeros(String.valueOf(total)), NumberUtils.stripZeros(priceSum)));
                                pickResultDTO.setTextResult(bean.getGoodsChName() + "X1\n");

                                ArrayList<ValueAddPickResultDTO.PickedItem> pickedItemList = new ArrayList<>();
                                ArrayList<ValueAddGoodsBean> valueAddBeanList = new ArrayList<>();
                                valueAddBeanList.add(bean);
                                // The pick is assigned to the single passenger, which the
                                // preselection condition guarantees is the only one in crewList.
                                pickedItemList.add(new ValueAddPickResultDTO.PickedItem(crewList.get(0), valueAddBeanList));

                                pickResultDTO.setPickedItemList(pickedItemList);

                                // Each further free item found replaces the row's pick and the
                                // baggage entry in pickedValueAdds, so the last free item in
                                // content order is the one that stays.
                                pendingService.setPickValueAdd(pickResultDTO);
                                valueAddAdapter.notifyDataSetChanged();

                                // Keeps pickedValueAdds, the total and the price lines in step
                                // with the row that was just set.
                                updatePickedValueAdds("baggage", pickResultDTO.getPickedItemList());
                                refreshTotalPrice();

                                buildPriceDetails();
                            }
                        }
                    }
                }
            }
        }

        // Handing the list to the adapter after preselection lets the baggage row draw its picked
        // state on first display.
        valueAddAdapter.setData(serviceList, true);
    }

    @Override
    public void initLayout() {
        // Inflates the layout whose views bindViewModel looks up.
        setContentView(R.layout.activity_value_add);
    }

    /**
     * Reads all booking state from the intent and derives the screen state. The goods maps must be
     * assigned before fillDefaultsForCrews and initServices read them, and the presenters must
     * exist before loadTipNews calls fetchNewsInfo.
     */
    @Override
    public void initData() {
        navigationBar.setTitleTextViewShow(true);
        valueAddListView.setFocusable(false);

        newsPresenter = new NewsInfoPresenter(this, getUIView(), this);
        orderPresenter = new OrderPresenter(this, getUIView(), this);
        createOrderRequest = new CreateOrderRequest(this, getUIView(), this);

        Intent intent = getIntent();
        // Missing extras default to a one-way trip on segment "1", so a one-way booking is treated
        // as the going flight throughout.
        ticketType = ValueUtils.firstNonNull(intent.getStringExtra("searchTicketType"), "one_way");
        segmentType = ValueUtils.firstNonNull(intent.getStringExtra("segmentType"), "1");
        cart = (ShoppingCartBean) ValueUtils.castOrNull(intent.getSerializableExtra("shoppingCartInfo"));
        orderId = intent.getStringExtra("id");
        airLogoUrl = intent.getStringExtra("airCompanyIconURL");

        payWechat = intent.getBooleanExtra("PAY_SUPPORT_WECHAT", false);
        payAli = intent.getBooleanExtra("PAY_SUPPORT_ALI", false);
        payYee = intent.getBooleanExtra("PAY_SUPPORT_YEE", false);
        payHfPay = intent.getBooleanExtra("PAY_SUPPORT_HFPAY", false);
        payCashier = intent.getBooleanExtra("PAY_SUPPORT_CASHIER", false);
        payCup = intent.getBooleanExtra("PAY_SUPPORT_CUP", false);

        yeeRuleTip = intent.getStringExtra("PAY_SUPPORT_YEE_RULETIP");
        yeeRuleTipPath = intent.getStringExtra("PAY_SUPPORT_YEE_RULETIP_PATH");

        crewList = (ArrayList<CrewBean>) ValueUtils.castOrNull(intent.getSerializableExtra("chooseCrewList"));

        insuranceItems = (ArrayList<ShoppingCartBean.AuxiliaryBean.Item>) ValueUtils.castOrNull(intent.getSerializableExtra("insurances"));
        childInfo = (NewNetFlightTagBean) intent.getSerializableExtra("childInfo");
        insuranceBeans = (ArrayList<InsuranceBean>) ValueUtils.castOrNull(intent.getSerializableExtra("insuranceBeans"));
        linkName = intent.getStringExtra("linkName");
        linkPhone = intent.getStringExtra("linkPhone");
        linkEmail = intent.getStringExtra("linkEmail");
        ruleId = intent.getStringExtra("ruleId");
        iataCode = intent.getStringExtra("iatacode");
        hotel = (HotelBean) ValueUtils.castOrNull(intent.getSerializableExtra("bookHotel"));
        goValueAddMap = (HashMap) ValueUtils.castOrNull(intent.getSerializableExtra("goValueAddBook"));
        valueAddContentMap = (ValueAddContentMapBean) ValueUtils.castOrNull(intent.getSerializableExtra("valueAddContentMapBean"));
        priceDetailList = (ArrayList<DescBean>) ValueUtils.castOrNull(intent.getSerializableExtra("priceDetailList"));
        // The incoming base price lines also seed the working list before any services are added.
        priceDetails.addAll(priceDetailList);

        // A zero start or end time means no hotel dates; createOrder then sends null dates.
        hotelStartTime = intent.getLongExtra("hotelStartTime", 0);
        hotelEndTime = intent.getLongExtra("hotelEndTime", 0);
        hotelId = intent.getStringExtra("hotelId");
        roomId = intent.getStringExtra("roomId");
        roomNum = intent.getIntExtra("roomNum", 0);
        hotelTotalPrice = intent.getDoubleExtra("hotelTotalPrice", 0);
        useInterest = intent.getStringExtra("useInterest");

        // Defaults to true when absent; the flag is forwarded to the service query, the confirm
        // dialog, order creation and payment.
        goHome = intent.getBooleanExtra("home", true);
        // A missing coupon extra becomes an empty list, so later reads never see null.
        coupons = intent.getParcelableArrayListExtra("couponModels");
        if (coupons == null) {
            coupons = new ArrayList<>();
        }

        // On the return screen, the outbound baggage flags come from the bundle built by the
        // outbound screen in resultValueAddService. Absent extras keep the current false values.
        if ("2".equals(segmentType)) {
            hasGoBaggage = intent.getBooleanExtra("havegobagage", hasGoBaggage);
            goBaggageChecked = intent.getBooleanExtra("gobagagechecked", goBaggageChecked);
            hasFreeBaggage = intent.getBooleanExtra("havegofreebagage", hasFreeBaggage);
        }

        // For a round trip, the title names the leg, and offered baggage sets either the outbound
        // flags (segment "1") or the return flags; checkTipsAndSubmit reads these flags.
        if ("go_back".equals(ticketType)) {

            navigationBar.setTitle(String.format("%s : 选购增值服务", "1".equals(segmentType) ? "去程" : "返程"));
            if (valueAddContentMap.isHasBagage()) {

                if ("1".equals(segmentType)) {
                    hasFreeBaggage = valueAddContentMap.isHasFreeBaggage();
                    hasGoBaggage = true;
                } else {
                    backFreeBaggage = valueAddContentMap.isHasFreeBaggage();
                    backHasBaggage = true;
                }
            }
        } else {
            navigationBar.setTitle("选购增值服务");

            if (valueAddContentMap.isHasBagage()) {
                //两个赋值相同
                hasFreeBaggage = valueAddContentMap.isHasFreeBaggage();
                hasGoBaggage = true;
            }
        }
        // On the outbound screen of a round trip the button leads to the return leg's services;
        // elsewhere it shows the standard next label.
        nextText.setText("go_back".equals(ticketType) && "1".equals(segmentType) ? "返程\n增值服务选购" : AppResources.getString2(R.string.flight_sure_next));
        // These three maps are the content map's own lists, not copies; every type, crew and price
        // lookup reads them.
        adtGoodsMap = valueAddContentMap.getAdtGoodsList();
        cnnGoodsMap = valueAddContentMap.getCnnGoodsList();
        infGoodsMap = valueAddContentMap.getInfGoodsList();

        //有退改签， 未修改
        if (valueAddContentMap.isHasRefundRights() && TextUtils.isEmpty(orderId)) {
            refundPermissionView.setVisibility(View.VISIBLE);
        } else {
            refundPermissionView.setVisibility(View.GONE);
        }

        // Must exist before loadData sets its callback and before any path calls isShowing on it.
        confirmDialog = new CreateOrderConfirmDialog(getContext());
        priceDetailAdapter = new PriceDetailAdapter(1);
        costDescListView.setAdapter(priceDetailAdapter);

        // The title is split at brackets: text before the first "(" (or "（" when "(" is absent or
        // at index 0) becomes the rights name, and text between the brackets becomes its
        // description. Example: "Rights(desc)" gives start 6, end 11, name "Rights" and
        // description "desc".
        String title = TicketHelper.getInstance().getNormalTipTitle("NEWS_CHANGE_INTEREST_RULE");
        if (!TextUtils.isEmpty(title)) {
            int start = title.indexOf("(");
            if (start <= 0) {
                start = title.indexOf("（");
            }
            String permissionName = start < 0 || title.length() <= start ? "" : title.substring(0, start);
            permissionNameText.setText(permissionName);

            int end = title.indexOf(")");
            if (end <= 0) {
                end = title.indexOf("）");
            }

            // The description is set only when a closing bracket follows the opening one with at
            // least one character between them; otherwise the view keeps its layout text.
            if (end >= 0 && title.length() > start + 1 && title.length() > end && end > start + 1) {
                String permissionDesc = title.substring(start + 1, end);
                permissionDescText.setText(permissionDesc);
            }
        }


        // Asynchronous; the tip banner is shown or hidden later in resultNewsInfo.
        loadTipNews();

        //为各乘客填充默认项
        fillDefaultsForCrews();
        // Defaults are filled just before this call, so pickedValueAdds already holds the server
        // default items when the rows and the total are built.
        initServices();

        refreshTotalPrice();
    }

    /**
     * 更新价格
     */
    public final void refreshTotalPrice() {
        // The total keeps fractional amounts as they are added. Example: goods priced "19.9" with
        // num 1 add 19.9. The base amount
        // comes from priceDetailList as passed in, not from the rebuilt priceDetails, so rights
        // and service lines added by buildPriceDetails are not counted twice.
        double totalPrice = 0;
        // Base lines are summed by type. Type 6 lines are subtracted as (price + jijianPrice) *
        // count. When a hotel is booked, every other line counts as price * count. Otherwise a
        // type 1 line with a real count adds price * count + jijianPrice * jijianNum, and other
        // lines add the price once. Example: a type 1 line with price 500, count 2, jijianPrice 50
        // and jijianNum 2 adds 1000 + 100 = 1100.
        if (priceDetailList != null) {
            for (DescBean descBean : priceDetailList) {
                if (descBean.getItemType() == 6) {
                    totalPrice = totalPrice - (descBean.getJijianPrice() + descBean.getPriceStr()) * descBean.getNumStr();
                } else if (!TextUtils.isEmpty(hotelId)) {
                    totalPrice = totalPrice + descBean.getPriceStr() * descBean.getNumStr();
                } else {
                    if (descBean.getNumStr() == -1 || descBean.getItemType() != 1) {
                        totalPrice = totalPrice + descBean.getPriceStr() + descBean.getJijianPrice() * descBean.getJijianNum();
                    } else {
                        totalPrice = totalPrice + (descBean.getPriceStr() * descBean.getNumStr()) + descBean.getJijianPrice()
                                * descBean.getJijianNum();
                    }
                }
            }
        }

        // Each picked goods adds price * quantity when its price string is a valid number.
        // Example: a meal priced "30" with num 2 adds 60. Empty services and passengers with no
        // goods are skipped.
        if (ValueUtils.isNotEmptyMap(pickedValueAdds)) {
            for (Map.Entry<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> serviceGoodsMap : pickedValueAdds.entrySet()) {
                HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> crewGoodsMap = serviceGoodsMap.getValue();
                if (ValueUtils.isEmptyMap(crewGoodsMap)) {
                    continue;
                }
                for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> serviceItems : crewGoodsMap.entrySet()) {
                    ArrayList<ValueAddGoodsBean> goods = serviceItems.getValue();
                    if (ValueUtils.isEmptyCollection(goods)) {
                        continue;
                    }
                    //累计每一件增值物品
                    for (ValueAddGoodsBean item : goods) {
                        try {
                            if (StringUtil.isValidNumber(item.getGoodsPrice())) {
                                totalPrice = totalPrice + Double.parseDouble(item.getGoodsPrice()) * item.getNum();
                            }
                        } catch (Exception e) {
                            totalPrice = totalPrice + 0;
                        }
                    }
                }
            }
        }

        // A total driven below zero by type 6 deductions is shown as zero.
        if (totalPrice < 0) {
            totalPrice = 0;
        }
        // Rounds half up to two places before formatting. Example: 1159.995 becomes "1160.00"
        // before NumberUtils.formatNumber is applied.
        totalPriceText.setText(String.format("￥%s", NumberUtils.formatNumber(BigDecimal.valueOf(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 2)));
    }

    @Override
    public void handleEvent(EventBean event) {
        // The lounge screen posts the chosen passengers in the event; a null payload means none
        // are chosen, which clears the lounge pick.
        if ("LOUNGE_CHOOSE".equals(event.getFlag())) {
            ArrayList<CrewBean> beans;
            if (event.getObj() == null) {
                beans = new ArrayList<>();
            } else {
                beans = (ArrayList<CrewBean>) ValueUtils.castOrNull(event.getObj());
            }

            // Every chosen passenger is assigned the goods of the first lounge content.
            ArrayList<ValueAddContentBean> selectedContents = getContentsByType("lounge");
            boolean accepted = ValueUtils.isNotEmptyCollection(selectedContents);
            updateCrewGoods(beans, "lounge", accepted ? selectedContents.get(0).getData() : null);
            refreshTotalPrice();

            ValueAddPickResultDTO pickResultDTO = null;
            // The row summary lists each passenger with no goods attached; only the count and the
            // per-unit price are shown.
            if (ValueUtils.isNotEmptyCollection(beans)) {
                pickResultDTO = new ValueAddPickResultDTO();
                pickResultDTO.setTextResult(String.format("贵宾厅X%s\n", beans.size()));
                for (CrewBean bean : beans) {
                    pickResultDTO.getPickedItemList().add(new ValueAddPickResultDTO.PickedItem(bean, null));
                }

                pickResultDTO.setCountAndPrice(buildLoungeSummary(beans));
            }
            // The row tapped last in onServiceClick receives the result; an empty selection sets
            // it to null so the row shows its not-picked title.
            pendingService.setPickValueAdd(pickResultDTO);
            valueAddAdapter.notifyDataSetChanged();
        }
        // Other events still reach the base activity, and so does this one after it is handled.
        super.handleEvent(event);
    }

    /**
     * 查询下一航段的增值服务
     */
    public final void submitCreateOrder(String haveFreeLuggage) {
        // Collects passenger ids and id numbers in matching order and asks for the next segment's
        // services. An empty flag becomes "1"; the callers on this screen pass "2". The answer
        // arrives in resultValueAddService.
        List<String> ids = new ArrayList<>();
        List<String> nos = new ArrayList<>();
        for (CrewBean crewBean : crewList) {
            ids.add(crewBean.id);
            nos.add(crewBean.idNo);
        }

        orderPresenter.queryValueAddService(orderId, iataCode, null, ruleId, cart.id, TextUtils.isEmpty(haveFreeLuggage) ? "1" : haveFreeLuggage, ids, nos, goHome);
    }


    /**
     * Replaces the whole entry for one service type with the given picks, keyed by passenger. A
     * null or empty list just removes the type, and a passenger listed twice keeps its last goods.
     */
    public final void updatePickedValueAdds(String serviceType, ArrayList<ValueAddPickResultDTO.PickedItem> pickedItemList) {
        pickedValueAdds.remove(serviceType);
        if (ValueUtils.isEmptyCollection(pickedItemList)) {
            return;
        }

        for (ValueAddPickResultDTO.PickedItem item : pickedItemList) {
            HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> crewGoods = pickedValueAdds.get(serviceType);
            if (crewGoods == null) {
                crewGoods = new HashMap<>();
            }

            crewGoods.put(item.getCrew(), item.getValueAdd());
            pickedValueAdds.put(serviceType, crewGoods);
        }
    }

    //贵宾厅的指定更新
    public final void updateCrewGoods(ArrayList<CrewBean> crews, String serviceType, ArrayList<ValueAddGoodsBean> newGoods) {
        // When the type already exists, its map is cleared and each chosen passenger gets a
        // separate copy of newGoods, and an empty selection removes the type. A new type instead
        // gives all passengers one shared copy.
        if (pickedValueAdds.containsKey(serviceType)) {
            HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> lounges = pickedValueAdds.get(serviceType);
            lounges.clear();

            if (ValueUtils.isNotEmptyCollection(crews)) {
                for (CrewBean passenger : crews) {
                    lounges.put(passenger, new ArrayList<>(newGoods));
                }
            } else {
                pickedValueAdds.remove(serviceType);
            }
        } else {
            HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> lounges = new HashMap<>();
            ArrayList<ValueAddGoodsBean> loungeTargets = new ArrayList<>(newGoods);

            for (CrewBean passenger : crews) {
                lounges.put(passenger, loungeTargets);
            }
            pickedValueAdds.put(serviceType, lounges);
        }
    }

    /**
     * The early return keeps a second tap from rebuilding a dialog that is already open. On the
     * return screen of a round trip, the first block shows goValueAddMap (outbound picks) and the
     * second shows this screen's picks. On the outbound screen the first block shows this screen's
     * picks and the second has none.
     */
    public final void showConfirmDialog() {
        if (confirmDialog.isShowing()) {
            return;
        }

        CreateOrderConfirmInfoDTO confirmInfoDTO = new CreateOrderConfirmInfoDTO();
        confirmInfoDTO.setCompanyAirLogoURL(airLogoUrl);
        // On the return screen of a round trip, the first block shows the outbound picks carried
        // in goValueAddMap; elsewhere it shows this screen's picks.
        confirmInfoDTO.setCurrentChooseValueAdd("go_back".equals(ticketType) && "2".equals(segmentType) ? goValueAddMap : pickedValueAdds);
        //酒店
        confirmInfoDTO.setBookHotel(hotel);
        // Hotel details go only on the first block; a room count of 0 is shown as "0".
        confirmInfoDTO.setHotelStartTime(hotelStartTime);
        confirmInfoDTO.setHotelEndTime(hotelEndTime);
        confirmInfoDTO.setRoomNum(String.valueOf(roomNum));


        CreateOrderConfirmInfoDTO confirmInfoDTO2 = null;
        if ("go_back".equals(ticketType)) {
            //返程
            confirmInfoDTO2 = new CreateOrderConfirmInfoDTO();
            confirmInfoDTO2.setCompanyAirLogoURL(airLogoUrl);
            confirmInfoDTO2.setCurrentChooseValueAdd("2".equals(segmentType) ? pickedValueAdds : null);
        }
        // The dialog's confirm action runs createOrder through the callback set in loadData.
        confirmDialog.showOrderInfo(cart, crewList, insuranceItems, confirmInfoDTO, confirmInfoDTO2, goHome);
    }

    /**
     * 显示需要实名认证的对话框
     */
    public final void showRealNameDialog(String exceptionInfo) {
        // The confirm dialog is closed first so the verification prompt is not left behind it; the
        // left button only closes the prompt.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        new PromptDialog.Builder(getContext())
                .setTitle("提示")
                .setMessageHtml(exceptionInfo)
                .setLeftButton("明日再试", null)
                .setRightButton("立即认证", (dialog, which) -> ValueAddActivity.this.onRealNameAuthClick(dialog, which))
                .create()
                .show();
    }

    /**
     * 生成订单
     */
    public final void createOrder() {
        // Builds the order request from the current state. Every passenger, infants included, goes
        // into passengerIds and travelerList, but insurance lines are made only for non-infant
        // passengers.
        ArrayList<CreateOrderAuxiliarybackDTO> auxiliaryList = new ArrayList<>();
        ArrayList<CreateOrderAuxiliarybackDTO> auxiliaryList2 = new ArrayList<>();

        ArrayList<String> passengerIds = new ArrayList<>();
        ArrayList<TravelerModel> travelerList = new ArrayList<>();
        //乘机人保险id
        for (CrewBean travel : crewList) {
            passengerIds.add(travel.id);

            TravelerModel model = new TravelerModel();
            model.setPassengerId(travel.id);
            model.setCarrierList(travel.getCarrierList());
            travelerList.add(model);
            // Infants skip the insurance loop. Example: two adults and one infant with one
            // insurance item give two insurance lines and three passenger ids.
            if (travel.passType.equals("INF")) {
                continue;
            }

            // One line per passenger per insurance item with quantity 1; for a round trip the same
            // lines are repeated in the second list.
            for (ShoppingCartBean.AuxiliaryBean.Item item : insuranceItems) {
                auxiliaryList.add(new CreateOrderAuxiliarybackDTO(travel.id, item.offerItemId, 1));

                if ("go_back".equals(ticketType)) {
                    auxiliaryList2.add(new CreateOrderAuxiliarybackDTO(travel.id, item.offerItemId, 1));
                }
            }
        }

        // The first value-add list holds the outbound picks: goValueAddMap on the return screen of
        // a round trip, otherwise this screen's picks. The second list holds this screen's return
        // picks, or null when not on the return screen or when nothing was picked. Dates are sent
        // as yyyy-MM-dd only when above zero, and a hotel price only when positive.
        createOrderRequest.createOrder(cart.id, "0", hotel == null ? null : hotel.getAncillaryId(), converterAuxiliaryParams("go_back".equals(ticketType) && "2".equals(segmentType) ? goValueAddMap : pickedValueAdds),
                "go_back".equals(ticketType) && "2".equals(segmentType) && ValueUtils.isNotEmptyMap(pickedValueAdds) ? converterAuxiliaryParams(pickedValueAdds) : null, auxiliaryList, auxiliaryList2,
                hotelStartTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime), hotelEndTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime),
                hotelId, roomId, String.valueOf(roomNum), hotelTotalPrice <= 0 ? null : String.valueOf(hotelTotalPrice), passengerIds,
                travelerList, useInterest, linkEmail, linkPhone, linkName, goHome);
    }


    @Override
    public void resultValueAddService(ValueAddContentMapBean valueAddContentMap, String segmentType) {
        // A null answer means there is no next-segment content, so the user goes straight to the
        // confirm dialog.
        if (valueAddContentMap == null) {
            showConfirmDialog();
        } else {
            // Return-leg flags start from false and are set again from the new content.
            backHasBaggage = false;
            backBaggageChecked = false;
            backFreeBaggage = false;


            // The check uses the segmentType parameter, not the field. Only for segment "2" of a
            // round trip does an empty answer show a prompt to search again or create the order
            // directly; any other empty answer does nothing.
            if (!valueAddContentMap.isHasGoods()) {
                if ("go_back".equals(ticketType) && "2".equals(segmentType)) {
                    new PromptDialog.Builder(getContext())
                            .setTitle(R.string.dialog_title)
                            .setMessageHtml("返程航班未查询到可购买的增值服务")
                            .setLeftButton("返回重新查询", null)
                            .setRightButton("直接生成订单", (dialog1, which1) -> ValueAddActivity.this.onCreateOrderDirectClick(dialog1, which1))
                            .create()
                            .show();
                }
                return;
            }


            if (valueAddContentMap.isHasBagage()) {
                backHasBaggage = true;
            }

            // The next screen starts from this screen's extras with the changed values
            // overwritten.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("segmentType", segmentType);
            bundle.putSerializable("valueAddContentMapBean", valueAddContentMap);
            // The rebuilt price lines, which already include this leg's rights and service lines,
            // become the next screen's base priceDetailList.
            bundle.putSerializable("priceDetailList", priceDetails);
            bundle.putSerializable("chooseCrewList", crewList);
            // This screen's picks travel on as goValueAddMap, which the return screen sends as the
            // outbound value-adds.
            bundle.putSerializable("goValueAddBook", pickedValueAdds);
            bundle.putBoolean("havegobagage", hasGoBaggage);
            bundle.putBoolean("gobagagechecked", goBaggageChecked);
            bundle.putBoolean("havegofreebagage", hasFreeBaggage);
            Intent intent = new Intent(getContext(), ValueAddActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Appends each key of map not already in types, keeping the map's iteration order; duplicates
     * across maps are found by a linear string scan.
     */
    public final void addTypesFrom(LinkedHashMap<String, ArrayList<ValueAddContentBean>> map, List<String> types) {
        for (Map.Entry<String, ArrayList<ValueAddContentBean>> exists : map.entrySet()) {
            boolean found = false;
            for (String k : types) {
                if (k.equals(exists.getKey())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                types.add(exists.getKey());
            }
        }
    }

    /**
     * Returns the passengers whose type group offers serviceType: adults first, then children,
     * then infants, each in crewList order. Returns an empty list when none do.
     */
    public final ArrayList<CrewBean> getCrewsForType(String serviceType) {
        ArrayList<CrewBean> passengers = new ArrayList<>();
        //大人
        if (adtGoodsMap != null && adtGoodsMap.containsKey(serviceType)) {
            for (CrewBean bean : crewList) {
                if ("ADT".equals(bean.passType)) {
                    passengers.add(bean);
                }
            }
        }

        //儿童
        if (cnnGoodsMap != null && cnnGoodsMap.containsKey(serviceType)) {
            for (CrewBean bean : crewList) {
                if ("CNN".equals(bean.passType)) {
                    passengers.add(bean);
                }
            }
        }

        //婴儿
        if (infGoodsMap != null && infGoodsMap.containsKey(serviceType)) {
            for (CrewBean bean : crewList) {
                if ("INF".equals(bean.passType)) {
                    passengers.add(bean);
                }
            }
        }
        return passengers;
    }

    /**
     * Merges the service types of all three goods maps, then keeps only baggage, meal and lounge
     * in that fixed order, dropping others. Example: maps offering meal, seat and baggage give
     * ["baggage", "meal"].
     */
    public final List<String> getValueAddTypes() {
        List<String> types = new ArrayList<>();
        if (adtGoodsMap != null) {
            addTypesFrom(adtGoodsMap, types);
        }

        if (cnnGoodsMap != null) {
            addTypesFrom(cnnGoodsMap, types);
        }

        if (infGoodsMap != null) {
            addTypesFrom(infGoodsMap, types);
        }

        //sort them
        List<String> target = new ArrayList<>();
        if (types.contains("baggage"))
            target.add("baggage");
        if (types.contains("meal"))
            target.add("meal");
        if (types.contains("lounge"))
            target.add("lounge");
        return target;
    }

    /**
     * Summary text for the lounge row: the passenger count and the first lounge goods price. The
     * price is per unit and is not multiplied by the count.
     */
    public final String buildLoungeSummary(ArrayList<CrewBean> passengers) {
        ArrayList<ValueAddContentBean> beans = getContentsByType("lounge");

        String summary;
        ArrayList<CrewBean> crews = getCrewsForType("lounge");

        ValueAddContentBean exists = beans != null && beans.size() > 0 ? beans.get(0) : null;
        // With no lounge content or goods, the summary is an empty string.
        if (exists == null || crews == null || exists.getData() == null || exists.getData().isEmpty())
            summary = "";
        else {
            // Example: two passengers and a price of "58" give "2份 ￥" followed by
            // stripZeros("58").
            summary = String.format("%s份 ￥%s", String.valueOf(passengers.size()),
                    NumberUtils.stripZeros(exists.getData().get(0).getGoodsPrice()));
        }

        return summary;
    }

    /**
     * Takes the first lounge goods price from the adult map, then the child map, then the infant
     * map; when none has lounge goods it uses a fixed value.
     */
    public final String getLoungePrice() {
        String loungePrice;
        if (ValueUtils.isNotEmptyMap(adtGoodsMap) && ValueUtils.isNotEmptyCollection(adtGoodsMap.get("lounge")) && ValueUtils.isNotEmptyCollection(adtGoodsMap.get("lounge").get(0).getData())) {
            loungePrice = adtGoodsMap.get("lounge").get(0).getData().get(0).getGoodsPrice();
        } else if (ValueUtils.isNotEmptyMap(cnnGoodsMap) && ValueUtils.isNotEmptyCollection(cnnGoodsMap.get("lounge")) && ValueUtils.isNotEmptyCollection(cnnGoodsMap.get("lounge").get(0).getData())) {
            loungePrice = cnnGoodsMap.get("lounge").get(0).getData().get(0).getGoodsPrice();
        } else if (ValueUtils.isNotEmptyMap(infGoodsMap) && ValueUtils.isNotEmptyCollection(infGoodsMap.get("lounge")) && ValueUtils.isNotEmptyCollection(infGoodsMap.get("lounge").get(0).getData())) {
            loungePrice = infGoodsMap.get("lounge").get(0).getData().get(0).getGoodsPrice();
        } else {
            loungePrice = "58";
        }
        return loungePrice;
    }

    @Override
    public void loadData() {
        // Tapping the open cost panel unchecks the expand box, whose change listener then hides
        // the panel.
        costDescView.setOnClickListener(this);

        tipCloseView.setOnClickListener(this);
        nextText.setOnClickListener(this);
        refundPermissionView.setOnClickListener(this);

        expandPriceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> ValueAddActivity.this.onCostDescToggle(buttonView, isChecked));
        // Confirming the order dialog creates the order.
        confirmDialog.setCallback(() -> ValueAddActivity.this.createOrder());
    }

    /**
     * Returns a new list of the lounge or other contents from the first map, adult then child then
     * infant, that has the key. If that map's list is empty, the result is empty even when a later
     * map has content.
     */
    public final ArrayList<ValueAddContentBean> getContentsByType(String serviceType) {
        ArrayList<ValueAddContentBean> contents = new ArrayList<>();
        if (adtGoodsMap != null && adtGoodsMap.containsKey(serviceType)) {
            ArrayList<ValueAddContentBean> candidates = adtGoodsMap.get(serviceType);
            if (ValueUtils.isNotEmptyCollection(candidates))
                contents.addAll(candidates);
        } else if (cnnGoodsMap != null && cnnGoodsMap.containsKey(serviceType)) {
            ArrayList<ValueAddContentBean> candidates = cnnGoodsMap.get(serviceType);
            if (ValueUtils.isNotEmptyCollection(candidates))
                contents.addAll(candidates);
        } else if (infGoodsMap != null && infGoodsMap.containsKey(serviceType)) {
            ArrayList<ValueAddContentBean> candidates = infGoodsMap.get(serviceType);
            if (ValueUtils.isNotEmptyCollection(candidates))
                contents.addAll(candidates);
        }
        return contents;
    }

    /**
     * 给可用乘客组装默认项
     */
    public final void fillDefaultsForCrews() {
        // Adds server default items for each passenger according to passenger type; does nothing
        // for an empty or null crew list.
        if (ValueUtils.isEmptyCollection(crewList)) {
            return;
        }

        for (CrewBean eachCrew : crewList) {
            switch (eachCrew.passType) {
                case "ADT":
                    fillDefaultItems(adtGoodsMap, eachCrew);
                    break;
                // Both child type codes draw defaults from the child goods map; unknown types get
                // no defaults.
                case "CNN":
                case "CHD":
                    fillDefaultItems(cnnGoodsMap, eachCrew);
                    break;
                case "INF":
                    fillDefaultItems(infGoodsMap, eachCrew);
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }

    @Override
    public void bindViewModel() {
        // Looks up every view this screen uses.
        valueAddListView = findViewById(R.id.full_value_add_list);
        costDescView = findViewById(R.id.content_cost_desc);
        costDescListView = findViewById(R.id.full_cost_desc_list);
        tipView = findViewById(R.id.content_tip);
        tipCloseView = findViewById(R.id.iv_tip_close);
        tipText = findViewById(R.id.tv_tip_text);
        permissionNameText = findViewById(R.id.tv_permission_name);
        permissionDescText = findViewById(R.id.tv_permission_desc);
        chooseCheckBox = findViewById(R.id.cb_choose);
        totalPriceText = findViewById(R.id.tv_money);
        expandPriceCheckBox = findViewById(R.id.cb_expand_price_detail);
        nextText = findViewById(R.id.tv_next);
        refundPermissionView = findViewById(R.id.content_refund_permission);
    }

    /**
     * Maps the server's selected-tips code to the news title of the matching tip; unknown codes
     * use the default tip. The banner is filled in resultNewsInfo.
     */
    public final void loadTipNews() {
        String tipNewsTitle;
        String selectedTips = valueAddContentMap.getSelectedTips();
        switch (selectedTips) {
            case "NoDefaultService":
                tipNewsTitle = "NEWS_DEFAULT_VALUE_ADD_TIP";
                break;
            case "BindDefaultService":
                tipNewsTitle = "NEWS_PIN_MONEY_BUY_VALUE_ADD_TIP";
                break;
            case "HasDefaultService":
                tipNewsTitle = "NEWS_PROCESS_BUY_VALUE_ADD_TIP";
                break;
            default:
                tipNewsTitle = "NEWS_DEFAULT_VALUE_ADD_TIP";
                break;
        }
        newsPresenter.fetchNewsInfo(iataCode, tipNewsTitle);
    }

    @Override
    public void resultNewsInfo(NewsInfoDetail newsInfoDetail, String newsCode) {
        // A missing entry or empty content hides the banner.
        String content = newsInfoDetail == null ? "" : newsInfoDetail.getContent();
        if (!TextUtils.isEmpty(content)) {
            tipView.setVisibility(View.VISIBLE);

            String tip = Html.fromHtml(content).toString();
            // All whitespace is removed, including spaces between words. Example: "<p>Bring ID
            // card</p>" shows as "BringIDcard".
            tip = tip.replaceAll("\\s+", "");
            tipText.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tapped view goes through ClickDebouncer before being handled.
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.iv_tip_close:
                tipView.setVisibility(View.GONE);
                break;
            case R.id.cb_choose:
                chooseCheckBox.toggle();
                break;
            case R.id.tv_next:
                // Price lines are rebuilt first because this also sets goBaggageChecked or
                // backBaggageChecked from the current picks, which checkTipsAndSubmit reads.
                buildPriceDetails();
                // Segment "1" counts as the going flight, which includes one-way bookings with
                // their default segment.
                checkTipsAndSubmit("1".equals(segmentType));

                break;
            case R.id.content_refund_permission:
                //退改签
                ShowWebActivity.start(getContext(), permissionNameText.getText().toString(),
                        false, false, false,
                        NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP",
                                "NEWS_CHANGE_INTEREST_RULE"));
                break;
            case R.id.content_cost_desc:
                // Unchecking triggers onCostDescToggle, which hides the open panel.
                expandPriceCheckBox.setChecked(false);
                break;
            default:
                //do nothing
                break;
        }
    }

    @Override
    public void onCreateTicketOrderSuccess(OrderDataBean orderDataBean, String resultCode, String resultMsg) {
        // On "00000" the confirm dialog is closed and payment starts, with "2" passed for a new
        // booking and "6" when an orderId exists. On "33110" the real-name prompt is shown. Any
        // other code stops the dialog's loading state and shows the server message.
        if ("00000".equals(resultCode)) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            // The marketing airline code is read from the cart's flight segment obtained with
            // false.
            TicketHelper.getInstance().startPayActivityWithSupports(this, orderDataBean, TextUtils.isEmpty(orderId) ? "2" : "6",
                    payWechat, payAli, payYee, payHfPay, payCashier, payCup,
                    cart.getFlightSegment(false).marketingAirlineCode, yeeRuleTip, yeeRuleTipPath, goHome);
        } else if ("33110".equals(resultCode)) {
            //弹层提示需要实名认证
            showRealNameDialog(resultMsg);
        } else {
            confirmDialog.showLoading(false);
            getUIView().showMessage(resultMsg);
        }
    }

    /**
     * Builds the baggage reminder dialog. segmentType here is a display label, not "1" or "2"; it
     * is handed to both button handlers for event logging.
     */
    public final void showLuggageTipDialog(String tipsDetailText, String segmentType) {
        TipDialog tipDialog = new TipDialog(this).setTitleText(R.string.dialog_title2)
                .setMessage(tipsDetailText)
                .setOnCloseListener(dialog -> ValueAddActivity.dismissDialog(dialog))
                .setIcon(R.mipmap.icom_bagage)
                .setNegativeButton(R.string.no_need_to_buy_luggage,
                        dialog -> ValueAddActivity.this.onNoNeedLuggageClick(segmentType, dialog))
                .setPositiveButton(R.string.now_go_and_buy,
                        dialog -> ValueAddActivity.this.onBuyLuggageClick(segmentType, dialog));
        // Back or outside touches can dismiss the dialog without taking either button's path.
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Picks the next step after Next. The baggage reminder for this leg is shown when baggage is
     * offered but none is picked, there is no free allowance and the news flag allows it. The
     * outbound screen of a round trip otherwise queries the return leg. Any other screen goes to
     * insurance confirmation when insurance was chosen, or else to the confirm dialog.
     */
    public final void checkTipsAndSubmit(Boolean isGoingFlight) {
        String columnName;
        String newsTitle;
        Boolean isshow = false;
        String tipsDetailText = "";
        JSONObject object = null;
        try {
            columnName = "COLUMN_FLIGHT_ADDSERVICE";
            newsTitle = "NEWS_BAGGAGE_BUY_INFO";
            String summary = NewsPresenter.findNewsSummaryByTitle(iataCode, columnName, newsTitle);
            object = JsonUtils.parseJsonObject(summary);

            // A missing summary, unparsable JSON or absent flag throws, the catch swallows it, and
            // the reminder stays off.
            isshow = object.get("shouldShowTip").equals("YES");
        } catch (Exception e) {

        }

        // The outbound or one-way reminder text comes from goFlightTipContent for a round trip and
        // from tipContent otherwise.
        if (isGoingFlight && hasGoBaggage && !goBaggageChecked && !hasFreeBaggage && isshow) {
            if ("go_back".equals(ticketType)) {
                tipsDetailText = object.get("goFlightTipContent").toString();
                showLuggageTipDialog(tipsDetailText, "去程");
            } else {
                tipsDetailText = object.get("tipContent").toString();
                showLuggageTipDialog(tipsDetailText, "单程");
            }
        } else {
            // With no reminder due, the outbound screen of a round trip always queries the return
            // leg before any insurance or confirm step.
            if (isGoingFlight && "go_back".equals(ticketType)) {
                submitCreateOrder("2");
            } else {
                // The return-leg reminder uses the back flags, which are set on the return screen
                // in initData.
                if (!isGoingFlight && backHasBaggage && !backBaggageChecked && !backFreeBaggage && isshow) {
                    tipsDetailText = object.get("backFlightTipContent").toString();
                    showLuggageTipDialog(tipsDetailText, "返程");
                } else {
                    // Chosen insurance must be confirmed first; insuranceConfirm then opens the
                    // confirm dialog or a confirmation page.
                    if (insuranceItems.size() != 0) {
                        createOrderRequest.requestInsuranceConfirm(insuranceBeans, cart.id, goHome);
                    } else {
                        showConfirmDialog();
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 is the insurance confirmation page started with 0x09 in insuranceConfirm; on
        // success the confirm dialog follows.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                showConfirmDialog();
            }
        }

        ValueAddPickResultDTO dto = null;
        // The switch checks the result code whatever the request code: 2004 carries a baggage pick
        // and 2006 a meal pick. Each updates the row tapped last and the picks, and a null result
        // clears them.
        switch (resultCode) {
            case 2004://行李
                Serializable serializable = data.getSerializableExtra("result");
                if (serializable == null) {
                    dto = null;
                    pendingService.setPickValueAdd(null);
                } else {
                    dto = (ValueAddPickResultDTO) serializable;
                    pendingService.setPickValueAdd(dto);
                }
                valueAddAdapter.notifyDataSetChanged();


                // Passing null clears the baggage entry, so the total and price lines drop it.
                updatePickedValueAdds("baggage", dto == null ? null : dto.getPickedItemList());
                refreshTotalPrice();
                break;
            case 2006://餐食
                serializable = data.getSerializableExtra("result");

                if (serializable == null) {
                    dto = null;
                    pendingService.setPickValueAdd(null);
                } else {
                    dto = (ValueAddPickResultDTO) serializable;
                    pendingService.setPickValueAdd(dto);
                }
                valueAddAdapter.notifyDataSetChanged();

                updatePickedValueAdds("meal", dto == null ? null : dto.getPickedItemList());
                refreshTotalPrice();
                break;
            default:
                //nothing need to do ...
                break;
        }
    }

    /**
     * 组装价格明细
     */
    public final void buildPriceDetails() {
        // Rebuilds the price lines from scratch: the incoming base lines, a rights line when the
        // rights row is visible, a leg header for round trips with picks, then one line per picked
        // service. It also records whether baggage was picked for this leg.
        if (priceDetails != null) {
            priceDetails.clear();
        }
        if (ValueUtils.isNotEmptyCollection(priceDetailList)) {
            priceDetails.addAll(priceDetailList);
        }

        // The rights line counts every passenger at price 0; type "0" is set when there is no
        // orderId.
        if (refundPermissionView.getVisibility() == View.VISIBLE) {
            DescBean descBean;

            descBean = new DescBean();
            descBean.setItemType(3);
            descBean.setNumStr(crewList.size());
            descBean.setItemName(permissionNameText.getText().toString());
            descBean.setPriceStr(0);

            if (TextUtils.isEmpty(orderId)) {
                descBean.setType("0");
            }

            priceDetails.add(descBean);
        }

        // Type 5 is a header line naming the current leg; it is added only when there are picks.
        if ("go_back".equals(ticketType) && ValueUtils.isNotEmptyMap(pickedValueAdds)) {
            DescBean bean = new DescBean();
            bean.setItemType(5);
            bean.setItemName("1".equals(segmentType) ? "去程增值服务" : "返程增值服务");
            priceDetails.add(bean);
        }
        boolean baggageChecked = false;

        // pickedValueAdds is a HashMap, so service lines are appended in the map's iteration
        // order, not in the row order.
        for (Map.Entry<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> serviceGoodsMap : pickedValueAdds.entrySet()) {
            HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> crewGoodsMap = (HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>) ValueUtils.castOrNull(serviceGoodsMap.getValue());

            int bagNum = 0;
            float totalLuggageNum = 0;
            int mealNum = 0;
            int loungeNum = 0;
            DescBean descBean = new DescBean();

            for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> goods : crewGoodsMap.entrySet()) {
                switch (serviceGoodsMap.getKey()) {
                    // Baggage counts goods entries and sums their weights.
                    case "baggage":
                        ArrayList<ValueAddGoodsBean> goodsValue = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(goods.getValue());
                        if (goodsValue != null) {
                            bagNum += goodsValue.size();

                            for (ValueAddGoodsBean bag : goodsValue) {
                                try {
                                    // Weight comes from goodsWeight, or the goods name when that
                                    // is empty. Example: "23KG" becomes "23公斤", the split keeps
                                    // "23" and 23 is added; text that is not numeric after the
                                    // split goes through extractNumber first. Parse errors add
                                    // nothing.
                                    String value = bag.getGoodsWeight();
                                    if (TextUtils.isEmpty(value)) {
                                        value = bag.getGoodsChName();
                                    }
                                    if (!TextUtils.isEmpty(value)) {
                                        value = value.replace("KG", "公斤");
                                        value = value.split("公")[0];

                                        if (StringUtil.isNumeric(value)) {
                                            totalLuggageNum = totalLuggageNum + ValueUtils.toFloatSafe(value);
                                        } else {
                                            totalLuggageNum = totalLuggageNum + ValueUtils.toFloatSafe(StringUtil.extractNumber(value));
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        break;
                    case "meal":

                        goodsValue = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(goods.getValue());

                        if (goodsValue != null) {
                            for (ValueAddGoodsBean item : goodsValue) {
                                mealNum += item.getNum();
                            }
                        }
                        break;
                    case "lounge":

                        goodsValue = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(goods.getValue());

                        if (goodsValue != null) {
                            loungeNum += goodsValue.size();
                        }
                        break;
                    default:
                        break;
                }
            }

            // Only baggage adds weight, so this becomes true when any baggage with a positive
            // parsed weight is picked.
            if (!baggageChecked && totalLuggageNum > 0) {
                baggageChecked = true;
            }

            // A baggage line needs a positive total weight. Meals count summed quantities, and
            // lounge counts goods entries per passenger. Each line's price comes from
            // sumGoodsPrice.
            if ("baggage".equals(serviceGoodsMap.getKey()) && totalLuggageNum > 0) {
                descBean.setItemType(2);
                descBean.setNumStr(bagNum);
                descBean.setDesc(String.format("%s公斤", NumberUtils.stripZeros(String.valueOf(totalLuggageNum))));
                descBean.setItemName(getResources().getString(R.string.more_name));
                descBean.setPriceStr(sumGoodsPrice("baggage"));
                priceDetails.add(descBean);
            } else if ("meal".equals(serviceGoodsMap.getKey()) && mealNum > 0) {
                descBean.setPriceStr(sumGoodsPrice("meal"));
                descBean.setItemType(0);
                descBean.setNumStr(mealNum);
                descBean.setItemName("机上餐食");
                priceDetails.add(descBean);
            } else if ("lounge".equals(serviceGoodsMap.getKey()) && loungeNum > 0) {
                descBean.setPriceStr(sumGoodsPrice("lounge"));
                descBean.setItemType(0);
                descBean.setItemName("贵宾厅");
                descBean.setNumStr(loungeNum);
                priceDetails.add(descBean);
            }
        }

        // The flag for the current leg is set or cleared each time, so removing all baggage before
        // the next tap turns the reminder back on.
        if (baggageChecked) {
            if ("go_back".equals(ticketType)) {
                if ("1".equals(segmentType)) {
                    goBaggageChecked = true;
                } else {
                    backBaggageChecked = true;
                }
            } else {
                goBaggageChecked = true;
            }
        } else {
            if ("go_back".equals(ticketType)) {
                if ("1".equals(segmentType)) {
                    goBaggageChecked = false;
                } else {
                    backBaggageChecked = false;
                }
            } else {
                goBaggageChecked = false;
            }
        }
    }

    /**
     * 总金额
     */
    public final float sumGoodsPrice(String servicesType) {
        // Sums price times quantity for every passenger's goods of one service type, skipping
        // prices that are not valid numbers. Returns 0 when the type has no entry. Example: two
        // passengers each with one bag priced "100" and num 1 give 200.
        if (pickedValueAdds != null && pickedValueAdds.get(servicesType) != null) {
            float money = 0;
            for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> value : pickedValueAdds.get(servicesType).entrySet()) {
                ArrayList<ValueAddGoodsBean> goods = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(value.getValue());

                if (goods == null) {
                    continue;
                }
                for (ValueAddGoodsBean g : goods) {
                    try {
                        if (StringUtil.isValidNumber(g.getGoodsPrice())) {
                            money += Float.parseFloat(g.getGoodsPrice()) * g.getNum();
                        }
                    } catch (Exception e) {
                        money += 0;
                    }
                }
            }
            return money;
        }
        return 0;
    }

    //***********************************************//
    public String hotelId;
    /**
     * Hotel booking details from the intent, passed to the confirm dialog and to createOrder.
     */
    public String roomId;
    public int roomNum;
    public double hotelTotalPrice;
    public String useInterest;
    public HotelBean hotel;
    public long hotelStartTime;
    public long hotelEndTime;

    //往返的时候前后保留
    public HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> goValueAddMap;

    //已选增值服务
    public HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> pickedValueAdds = new HashMap<>();

    //待处理的增值服务（在返回时判断是否处理）
    public ValueAddServiceDTO pendingService;

    /**
     * Goods offered per service type to adults, children and infants. Iteration order drives
     * addTypesFrom and fillDefaultItems, while row order is fixed later by getValueAddTypes.
     */
    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> adtGoodsMap;
    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> cnnGoodsMap;
    public LinkedHashMap<String, ArrayList<ValueAddContentBean>> infGoodsMap;

    /**
     * Server content for this leg; also supplies the baggage, free-baggage, refund-rights and
     * selected-tips flags read in initData and loadTipNews.
     */
    public ValueAddContentMapBean valueAddContentMap;

    @Override
    public void insuranceConfirm(InsuranceBean insuranceBean, String goOrderId, String backOrderId) {
        // No confirmation URL shows a failure toast. An UNCONFIRMED status opens the URL for
        // result with request code 9, which onActivityResult turns into the confirm dialog. Any
        // other status opens the confirm dialog directly.
        if (insuranceBean.getData().getInsuranceConfirmUrl() == null) {
            ToastUtil.showToast("购保失败");
        } else {
            if (insuranceBean.getData().getStatus().equals("UNCONFIRMED")) {
                ShowWebActivity.startForResult(this, "购保信息", insuranceBean.getData().getInsuranceConfirmUrl(), null, 0x09);
            } else {
                showConfirmDialog();
            }
        }
    }

    /**
     * 去程是否有托运行李
     */
    public boolean hasGoBaggage = false;
    /**
     * Return-leg counterpart of hasGoBaggage; it is reset and set in resultValueAddService and set
     * in initData on the return screen.
     */
    public boolean backHasBaggage = false;
    /**
     * 去程行李是否已处理
     */
    public boolean goBaggageChecked = false;
    /**
     * Return-leg counterpart of goBaggageChecked, written by buildPriceDetails on the return
     * screen.
     */
    public boolean backBaggageChecked = false;

    /**
     * A free baggage allowance on either leg suppresses that leg's baggage reminder in
     * checkTipsAndSubmit.
     */
    public boolean hasFreeBaggage = false;
    public boolean backFreeBaggage = false;
    /**
     * 可用优惠券
     */
    public ArrayList<CouponModel.Item> coupons = new ArrayList<>();

    /**
     * 填充默认项
     */
    public final void fillDefaultItems(HashMap<String, ArrayList<ValueAddContentBean>> sourceMap, CrewBean crew) {
        // Adds each content's default item to this passenger's goods for the service type,
        // creating the type's entry when absent. Example: an adult baggage type with two contents
        // that both have defaults gives the passenger two default bags.
        if (sourceMap == null) {
            return;
        }

        String serviceType;
        ArrayList<ValueAddContentBean> valueAddContents;
        ArrayList<ValueAddGoodsBean> newCrewGoods;
        for (Map.Entry<String, ArrayList<ValueAddContentBean>> goods : sourceMap.entrySet()) {
            serviceType = goods.getKey();
            valueAddContents = (ArrayList<ValueAddContentBean>) ValueUtils.castOrNull(goods.getValue());

            if (ValueUtils.isEmptyCollection(valueAddContents)) {
                continue;
            }

            for (ValueAddContentBean eachItem : valueAddContents) {
                ValueAddGoodsBean defaultItem = eachItem.getDefaultItem();
                if (defaultItem != null) {
                    // An entry present with a null map is skipped for this content.
                    if (pickedValueAdds.containsKey(serviceType)) {
                        HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> existed = pickedValueAdds.get(serviceType);
                        if (existed == null) {
                            continue;
                        }

                        boolean found = false;
                        for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> entry : existed.entrySet()) {
                            // Passengers are matched by id, not by object equality, so a different
                            // bean with the same id reuses the existing list.
                            if (entry.getKey().id.equals(crew.id)) {
                                found = true;

                                newCrewGoods = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(entry.getValue());
                                if (newCrewGoods == null) {
                                    newCrewGoods = new ArrayList<>();
                                }
                                newCrewGoods.add(defaultItem);
                                break;
                            }
                        }
                        // A passenger not yet in the entry gets a new list holding just this
                        // default.
                        if (!found) {
                            newCrewGoods = new ArrayList<>();
                            newCrewGoods.add(defaultItem);
                            existed.put(crew, newCrewGoods);
                        }
                    } else {
                        HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> newServiceCrew = new HashMap<>();
                        newCrewGoods = new ArrayList<>();
                        newCrewGoods.add(defaultItem);
                        newServiceCrew.put(crew, newCrewGoods);

                        pickedValueAdds.put(serviceType, newServiceCrew);
                    }
                }
            }
        }
    }

    /**
     * Flattens picks into one request line per goods item with passenger id, goods id and
     * quantity. Empty services and passengers are skipped, and an empty or null map gives an empty
     * list, not null.
     */
    public ArrayList<CreateOrderAuxiliarybackDTO> converterAuxiliaryParams(HashMap<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> pickedValueAdds) {
        ArrayList<CreateOrderAuxiliarybackDTO> auxiliaryBeans = new ArrayList<>();
        if (ValueUtils.isNotEmptyMap(pickedValueAdds)) {

            for (Map.Entry<String, HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>> serviceGoodsMap : pickedValueAdds.entrySet()) {
                HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> crewGoodsMap = serviceGoodsMap.getValue();
                if (ValueUtils.isEmptyMap(crewGoodsMap)) {
                    continue;
                }

                for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> crewGoodsEntry : crewGoodsMap.entrySet()) {

                    CrewBean crew = crewGoodsEntry.getKey();
                    List<ValueAddGoodsBean> goodsList = crewGoodsEntry.getValue();

                    if (ValueUtils.isEmptyCollection(goodsList)) {
                        continue;
                    }
                    for (ValueAddGoodsBean goods : goodsList) {
                        auxiliaryBeans.add(new CreateOrderAuxiliarybackDTO(crew.id, goods.getBelleTraGoodsid(), goods.getNum()));
                    }
                }
            }
        }

        return auxiliaryBeans;
    }


}
