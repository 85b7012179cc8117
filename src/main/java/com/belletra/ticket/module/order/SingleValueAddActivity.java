/*
 * Lets a passenger pick paid or free add-ons (baggage, meals, lounge access, insurance) for one
 * ticket segment and submit them as an order. initListener reads the ticket from the intent and
 * passes the segment's offered goods to loadContent. loadContent fills contentMap with what is
 * offered and puts default picks into selectedGoods, then builds one row per service. Later picks
 * come from the baggage popup, the meal and lounge events in handleEvent, and onActivityResult for
 * insurance; the popup and event paths go through updateSelection, which recomputes the free/paid
 * flags and the label of the next button. tv_next checks the contact fields and hands
 * selectedGoods to ValueAddOrderPresenter, and the presenter callbacks either finish the screen,
 * open payment, or allow another submit. initListener and loadData use view fields that only
 * bindViewModel assigns, so bindViewModel must run before them.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belletra.JsonExtensions;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.submitorder.response.OrderBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.submitorder.response.SingleOrderDataBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.TicketSelectGoBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.JsonUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.TicketUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.CheckableImageView;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.dialog.TipDialog;
import app.payment.ValueAddOrderPresenter;
import app.userinfo.UserInfoManager;
import callback.SingleValueAddCallback;
import contract.NewsInfoView;
import cn.belletra.belletraStore.R;
import com.belletra.ticket.util.AppResources;
import reflect.TypeReferenceToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**添加增值服务
 *
 */
public class SingleValueAddActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, SingleValueAddCallback, NewsInfoView {

    /**
     * View fields stay null until bindViewModel looks them up in the layout; tv_price_vip is the
     * exception and is set when the lounge row is built.
     */
    public LinearLayout llt_persion_al;
    public TextView checktv_rule;
    public ScrollView sv_all;
    public CheckableImageView iv_choose_xieyi;
    public FullListView lv_persion;
    public TextView tv_money;
    public TextView tv_end_time;
    public TextView tv_start_time;
    public TextView tv_line_title;
    public TextView tv_ticket_num;
    public TextView tv_next;
    public LinearLayout llt_desc;
    public EditText et_persion_lianxi;
    public EditText et_persion_phone;
    public EditText et_persion_email;
    public TextView tv_flight_detail;
    public TextView tv_price_vip;

    public LinearLayout layoutInsurance;

    /**
     * Chosen goods keyed by service type ("baggage", "meal", "lounge", "insurance"). Totals, the
     * summary list and the submitted order all read this live map. updateSelection never leaves a
     * key with an empty list, but mergeContent and onActivityResult write to the map directly.
     */
    public HashMap<String, ArrayList<ValueAddGoodsBean>> selectedGoods = new HashMap<>();
    /**
     * Offered goods keyed by service type, filled by mergeContent. A type that arrives again has
     * its beans appended to the list already stored.
     */
    public HashMap<String, ArrayList<ValueAddContentBean>> contentMap = new HashMap<>();
    /**
     * Request code for the meal chooser; onActivityResult checks only the result code 2002 and
     * never this value.
     */
    public int requestCode = 2001;
    public FlightSummaryAdapter flightSummaryAdapter;
    /**
     * Placeholder texts for an empty baggage or meal summary. noBaggageDesc is also the name of
     * the synthetic zero-priced "no baggage" row in the popup, and GoodsAdapter finds that row by
     * this name.
     */
    public String noBaggageDesc = "您还没有选择行李";
    public String noCatering = "您还没有选择餐食";
    /**
     * Replaced by the "segmentType" extra in initListener and sent unchanged to the presenter;
     * several methods declare a parameter with the same name that hides this field.
     */
    public String type = "1";
    public TicketSelectGoBean dataBean;
    /**
     * Passenger name, id number, id type and ticket number from the intent. name and number must
     * match the logged-in user before plus goods are listed.
     */
    public String name;
    public String number;
    public String typeNumber;
    public String code;
    /**
     * Set from the news summary in resultNewsInfo. When true, the plus-only dialog adds an
     * invitation sentence and a "become WIP" button.
     */
    public boolean isWip = true;

    /**
     * Carrier code taken from the ticket number; it picks the agreement text and is passed to
     * every column page opened from here.
     */
    public String ticketNumCode;


    /**
     * Click target of the service-terms link in the agreement line.
     */
    private void openServiceTerms() {
        ColumnSingleActivity.startByColumnCode(getContext(), "增值服务购买须知", ticketNumCode, "COLUMN_ADD_SERVICE_ITERM");
    }

    private void openPrivacyPolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    /**
     * Saves the tapped row's price and plan views in pendingPriceTv/pendingPlanTv so the
     * FOOD_CHOOSE event can update that row later. Matching uses contains, so any chooser type
     * containing "baggage" opens the popup and any containing "meal" opens the meal screen. Other
     * types only get the debounce.
     */
    private void openChooser(TextView tv_pricem, TextView tv_plan, String chooseType, ArrayList contentList, View v) {
        ClickDebouncer.debounceClick(v);
        pendingPriceTv = tv_pricem;
        pendingPlanTv = tv_plan;
        if (chooseType.contains("baggage")) {
            showListpPopuWindow(chooseType, contentList, SingleValueAddActivity.this, tv_pricem, tv_plan);
        } else if (chooseType.contains("meal")) {
            Intent intent = new Intent(SingleValueAddActivity.this, SingleMealChooseActivity.class);
            // Both maps passed to the meal screen are new HashMaps without the baggage key; the
            // lists inside are the same list objects held by contentMap and selectedGoods.
            HashMap<String, ArrayList<ValueAddContentBean>> map = new HashMap<String, ArrayList<ValueAddContentBean>>();
            if (null != contentMap) {
                for (Map.Entry<String, ArrayList<ValueAddContentBean>> entry : contentMap.entrySet()) {
                    if (!"baggage".equals(entry.getKey())) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            intent.putExtra("DATA", map);


            HashMap<String, ArrayList<ValueAddGoodsBean>> selectMap = new HashMap<String, ArrayList<ValueAddGoodsBean>>();
            if (null != selectedGoods) {
                for (Map.Entry<String, ArrayList<ValueAddGoodsBean>> entry : selectedGoods.entrySet()) {
                    if (!"baggage".equals(entry.getKey())) {
                        selectMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            intent.putExtra("chooseValue", selectMap);

            // Meal picks are applied in handleEvent under the FOOD_CHOOSE flag; onActivityResult
            // acts only on result code 2002 and reads insurance.
            startActivityForResult(intent, requestCode);
        }
    }

    private void openBaggageDesc(View v) {
        ClickDebouncer.debounceClick(v);
        ColumnSingleActivity.startByColumnCode(getContext(), "行李说明", ticketNumCode, "COLUMN_ADDSERVICE_LUGGAGE");
    }

    private void openMealDesc(View v) {
        ClickDebouncer.debounceClick(v);
        ColumnSingleActivity.startByColumnCode(getContext(), "餐食说明", ticketNumCode, "COLUMN_ADD_SERVICE_MEAL");
    }

    /**
     * Builds a one-person passenger list from the passenger name. It adds the first lounge goods
     * item when the content has one. When lounge is already selected it also sends curr_Passengers
     * with the same person, so the next screen gets the current choice.
     */
    private void openLounge(ArrayList contentList, View v) {
        Intent intent = new Intent(getContext(), LoungeDescActivity.class);
        CrewBean crewBean = new CrewBean();
        crewBean.firstName = name;
        ArrayList<CrewBean> mPassengers = new ArrayList<>();
        mPassengers.add(crewBean);
        intent.putExtra("Passengers", mPassengers);

        if (null != contentList && contentList.size() > 0) {
            ValueAddContentBean valueAddContentBean = (ValueAddContentBean) contentList.get(0);
            ArrayList<ValueAddGoodsBean> orderVipDetails = valueAddContentBean.getData();
            if (orderVipDetails != null) {
                if (orderVipDetails.size() > 0) {
                    ValueAddGoodsBean valueAddGoodsBean = orderVipDetails.get(0);
                    intent.putExtra("DATA", valueAddGoodsBean);
                }
            }
        }

        if (selectedGoods.containsKey("lounge") && selectedGoods.get("lounge") != null && selectedGoods.get("lounge").size() > 0) {
            CrewBean crewBean1 = new CrewBean();
            crewBean1.firstName = name;
            ArrayList<CrewBean> mcurrPassengers = new ArrayList<CrewBean>();
            mcurrPassengers.add(crewBean1);
            intent.putExtra("curr_Passengers", mcurrPassengers);
        }
        startActivity(intent);
    }

    /**
     * 检查已选商品中是否只有免费行李
     */
    private void checkBaggageEntry(Map.Entry<String, ArrayList<ValueAddGoodsBean>> entry) {
        // Baggage items are checked one by one in checkFreeBaggage. Any other key sets
        // hasPaidItems even if its list is empty. Example: {baggage:[zero-priced item with id],
        // meal:[...]} sets both flags, so the button keeps the "next step" label.
        if (entry.getKey().equals("baggage")) {
            ArrayList<ValueAddGoodsBean> items = selectedGoods.get("baggage");
            items.forEach(item -> checkFreeBaggage(item));
        } else {
            hasPaidItems.set(true);
        }
    }

    private void checkFreeBaggage(ValueAddGoodsBean item) {
        // The price is truncated to int before comparing, so a price of "0.5" (0.5 → 0) also
        // counts as free. An item without a BelleTra goods id never counts as free. Free items are
        // retyped to "WCARDBAGS" in place, so the change shows in selectedGoods itself.
        if ((int) ValueUtils.toFloatSafe(item.getGoodsPrice()) == 0 && item.getBelleTraGoodsid() != null) {
            item.setGoodsType("WCARDBAGS");
            hasFreeBaggage.set(true);
        } else {
            hasPaidItems.set(true);
        }
    }

    /**
     * 增值服务页，立即领取按钮
     */
    public AtomicBoolean hasFreeBaggage = new AtomicBoolean(false);
    /**
     * Both flags are cleared and recomputed in refreshPaidFlags on every selection change;
     * submitOrder sends hasPaidItems to the presenter.
     */
    public AtomicBoolean hasPaidItems = new AtomicBoolean(false);

    /**
     * Shows the baggage choices from the first content bean as a bottom popup over sv_all. The
     * chosen item comes back through onGoodsItemClick, which writes into tv_price and tv_plan.
     */
    public void showListpPopuWindow(String type, ArrayList<ValueAddContentBean> value, Context ctx, TextView tv_price, TextView tv_plan) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.popu_list_item_desc, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so a tap
        // outside closes the popup; onDismiss then restores the window alpha.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        boolean canBuy = true;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);

        ListView lv_value_add = view.findViewById(R.id.lv_value_add);
        final GoodsAdapter goodsAdapter = new GoodsAdapter();
        if (null != value && value.size() > 0) {
            ValueAddContentBean valueAddContentBean = value.get(0);
            ArrayList<ValueAddGoodsBean> contentBeanData = valueAddContentBean.getData();
            if (contentBeanData != null) {
                if ("true".equals(valueAddContentBean.getEmpty())) {
                    ValueAddGoodsBean valueAddGoodsBean = new ValueAddGoodsBean();
                    valueAddGoodsBean.setGoodsChName(noBaggageDesc);
                    valueAddGoodsBean.setGoodsPrice("0");
                    boolean isAdd = false;
                    // The placeholder row is inserted into the content bean's own list, which
                    // stays in contentMap, so this name check stops a second copy being added when
                    // the popup opens again.
                    for (int i = 0; i < contentBeanData.size(); i++) {
                        if (valueAddGoodsBean.getGoodsChName().equals(contentBeanData.get(i).getGoodsChName())) {
                            isAdd = true;
                        }
                    }
                    if (!isAdd) {
                        // The placeholder has no BelleTra goods id. Picking it makes
                        // updateSelection drop it and remove the baggage key, which clears the
                        // baggage choice.
                        contentBeanData.add(0, valueAddGoodsBean);
                    }
                }
                //已认证用户须与乘机人信息相等,plus权益行才可以购买
                if (UserInfoManager.getInstance().userInfo.isUserAuth()) {
                    if (number.equals(UserInfoManager.getInstance().userInfo.idNo)) {
                        if (!name.equals(UserInfoManager.getInstance().userInfo.lastName + UserInfoManager.getInstance().userInfo.firstName)) {
                            canBuy = false;
                        }
                    } else {
                        canBuy = false;
                    }
                }

                final boolean canBuyPluse = canBuy;
                ArrayList<ValueAddGoodsBean> goodsBeans = new ArrayList<>();
                // goodsBeans keeps the order of the content list, so adapter positions match the
                // list given to onGoodsItemClick.
                for (ValueAddGoodsBean valueAddGoodsBean : contentBeanData) {
                    if (valueAddGoodsBean.isPulsBuy() && !canBuyPluse) {
                        continue;
                    }
                    goodsBeans.add(valueAddGoodsBean);
                }
                goodsAdapter.setGoods(goodsBeans);
            }
        }
        lv_value_add.setAdapter(goodsAdapter);
        lv_value_add.setOnItemClickListener((parent, view1, position, id) -> onGoodsItemClick(goodsAdapter, type, tv_price, tv_plan, popupWindow, parent, view1, position, id));
        // Dims the whole activity window to 70% while the popup is open.
        setWindowAlpha(0.7f);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(sv_all, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Handles one tap in the baggage popup. Plus-only goods are blocked for non-plus users with a
     * dialog, and the popup stays open. Any other pick replaces the whole selection for this type
     * with that single item. Then the page total, this row's subtotal and the row's plan text are
     * refreshed, and the popup is closed.
     */
    private void onGoodsItemClick(GoodsAdapter goodsAdapter, String type, TextView tv_price, TextView tv_plan, PopupWindow popupWindow, AdapterView parent, View view1, int position, long id) {
        final ValueAddGoodsBean goods = goodsAdapter.getGoods().get(position);
        // The quantity is set on the shared bean held in contentMap before the plus check, so even
        // a blocked item ends up with num 1.
        goods.setNum(1);

        // The base sentence is always shown; the invitation sentence and the left button are added
        // only when isWip is true.
        String titleTv = "您不是WIP，不能享受会员专属行李优惠。";
        if (isWip) {
            titleTv += "成为WIP，立享会员特价等专属权益。";
        }
        if (goods.isPulsBuy() && !UserInfoManager.getInstance().isPlusUser()) {
            TipDialog tipDialog = new TipDialog(getContext())
                    .setTitleText(R.string.dialog_title)
                    .setContent(titleTv)
                    .setCloseVisible(true)
                    .setRightButton("放弃优惠", v -> dismissDialog(v));
            if (isWip) {
                tipDialog.setLeftButton("我要成为WIP", this::becomeWip);
            }
            tipDialog.show();
            return;
        }
        ArrayList<ValueAddGoodsBean> list = new ArrayList<>();
        list.add(goods);

        // updateSelection must run before calcTotal, because calcTotal reads selectedGoods. A pick
        // with price "30" and num 1 gives 30.0, which goes through NumberUtils.stripZeros before
        // display.
        updateSelection(type, list);
        refreshTotal();

        tv_price.setText(Html.fromHtml(String.format("合计 ：<font color=\"#fdb928\">￥%s", NumberUtils.stripZeros(String.valueOf(calcTotal(type))))));
        tv_plan.setText(goods.getGoodsChName());
        popupWindow.dismiss();
    }

    /**
     * Right-button handler of the plus dialog; it only closes the dialog, so the selection stays
     * unchanged.
     */
    public static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Closes the dialog, then opens the web redirect for project "vip-right-wx" with an empty hash
     * and an empty parameter map.
     */
    private void becomeWip(DialogInterface dialog) {
        dialog.dismiss();
        RequestParams requestParams = new RequestParams();
        requestParams.put("project", "vip-right-wx");
        requestParams.put("hash", "");
        requestParams.put("parameters", new HashMap<>());
        ShowWebActivity.startToRedirect(getContext(), null, requestParams, null);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_single_value_add);
    }

    /**
     * Sends the four clickable views to onClick; the views must already be bound.
     */
    @Override
    public void loadData() {
        llt_desc.setOnClickListener(this);
        iv_choose_xieyi.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_flight_detail.setOnClickListener(this);
    }

    /**
     * Does most of the setup: reads the intent extras written by start(), builds the agreement
     * line, shows the flight header and loads the offered goods.
     */
    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.value_add_add_str));
        navigationBar.setTitleTextViewShow(true);
        valueAddOrderPresenter = new ValueAddOrderPresenter(this, getUIView(), this);

        type = getIntent().getStringExtra("segmentType");
        dataBean = (TicketSelectGoBean) ValueUtils.castOrNull(getIntent().getSerializableExtra("data"));
        name = getIntent().getStringExtra("passengerName");
        number = getIntent().getStringExtra("piNumber");
        typeNumber = getIntent().getStringExtra("piType");
        code = getIntent().getStringExtra("ticketNum");


        // With null data the summary list has only its header row (getCount returns 1) until the
        // panel is first expanded.
        flightSummaryAdapter = new FlightSummaryAdapter(getContext());
        flightSummaryAdapter.setData(null);
        lv_persion.setAdapter(flightSummaryAdapter);

        ticketNumCode = TicketUtil.getCarrierCode(code);
        String str = TicketUtil.getAgreementText(ticketNumCode);
        // The agreement line is the plain agreement text followed by two clickable links joined by
        // "、". LinkMovementMethod is needed for a TextView's ClickableSpans to receive taps.
        SpannableString spannableString = new SpannableString(str);
        SpannableString span1 = new SpannableString(Html.fromHtml("《增值服务购买须知》"));
        SpannableString span2 = new SpannableString(Html.fromHtml("《隐私政策》"));
        span1.setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openServiceTerms), 0, "《增值服务购买须知》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicy), 0, "《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        checktv_rule.append(spannableString);
        checktv_rule.append(span1);
        checktv_rule.append(new SpannableString("、"));
        checktv_rule.append(span2);
        checktv_rule.setMovementMethod(LinkMovementMethod.getInstance());

        // The agreement box starts unchecked; tv_next refuses to submit until the user toggles it.
        iv_choose_xieyi.setChecked(false);

        tv_ticket_num.setText(String.format("%s %s", name, code));
        tv_line_title.setText(String.format("%s %s-%s", dataBean.getFlightNo(), dataBean.getBeginCityName(), dataBean.getEndCityName()));

        // Departure and arrival times are formatted with the GMT zone.
        tv_start_time.setText(String.format("起飞时间 %s", DateUtil.formatUtcToZone(dataBean.getDepTime(), TimeZone.getTimeZone("GMT"))));
        tv_end_time.setText(String.format("降落时间 %s", DateUtil.formatUtcToZone(dataBean.getArrTime(), TimeZone.getTimeZone("GMT"))));
        HashMap<String, ArrayList<ValueAddContentBean>> mahp1 = dataBean.getGoodsdetails1();
        // Insurance is removed before loading, so it gets no default pick and no row from
        // renderValueAddItems. Its selection is written only by onActivityResult.
        if (mahp1.containsKey("insurance")) {
            mahp1.remove("insurance");
        }
        loadContent(mahp1);
        // Shows the total of any default items that mergeContent placed into selectedGoods.
        refreshTotal();

        // Each contact field uses the saved contact value and falls back to the real name, mobile
        // number or email of the account.
        UserInfoContentBean userInfo = UserInfoManager.getInstance().userInfo;
        if (userInfo != null) {
            et_persion_lianxi.setText(TextUtils.isEmpty(userInfo.userLinkMan) ? userInfo.getRealName() : userInfo.userLinkMan);
            et_persion_phone.setText(TextUtils.isEmpty(userInfo.userLinkPhone) ? userInfo.mobile : userInfo.userLinkPhone);
            et_persion_email.setText(TextUtils.isEmpty(userInfo.userLinkEmail) ? userInfo.email : userInfo.userLinkEmail);
        }
    }

    /**
     * Goods match on BelleTra goods id only. An empty id on the selected side never matches.
     */
    public final boolean containsGoods(String type, ValueAddGoodsBean goods) {
        // GoodsAdapter uses this to tick the baggage row that is currently selected. A null bean
        // or null goods never matches.
        if (selectedGoods.containsKey(type)) {
            ArrayList<ValueAddGoodsBean> list = selectedGoods.get(type);
            if (list != null && list.size() > 0) {
                for (ValueAddGoodsBean bean : list) {
                    if (bean != null && goods != null && !TextUtils.isEmpty(bean.getBelleTraGoodsid())
                            && bean.getBelleTraGoodsid().equals(goods.getBelleTraGoodsid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Order matters: mergeContent fills contentMap and the default picks, refreshPaidFlags sets
     * the button label from those picks, and renderValueAddItems builds rows from both. The rows
     * are built for every type now in contentMap, not only the ones passed in.
     */
    public final void loadContent(HashMap<String, ArrayList<ValueAddContentBean>> content) {
        mergeContent(content);
        refreshPaidFlags();
        renderValueAddItems();
    }

    /**
     * Callers pass the complete new set for a type, not a change to it. Example: passing only the
     * "no baggage" placeholder removes the baggage key, because the placeholder has no goods id.
     */
    public final void updateSelection(String type, ArrayList<ValueAddGoodsBean> goods) {
        //如果已经添加过，更新
        if (selectedGoods.containsKey(type)) {
            ArrayList<ValueAddGoodsBean> oldGoodsBeans = selectedGoods.get(type);
            oldGoodsBeans.clear();
            // Goods without a BelleTra goods id are dropped. The list already in the map is cleared
            // and refilled in place, and the key is removed when nothing is left. After this step
            // no type maps to an empty list.
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).getBelleTraGoodsid() != null)
                    oldGoodsBeans.add(goods.get(i));
            }

            if (oldGoodsBeans.isEmpty()) {
                selectedGoods.remove(type);
            }
        } else {
            // A type seen for the first time gets a new list, and only when at least one item has
            // a goods id.
            ArrayList<ValueAddGoodsBean> goodsBeans = new ArrayList<>();
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).getBelleTraGoodsid() != null)
                    goodsBeans.add(goods.get(i));
            }
            if (!goodsBeans.isEmpty()) {
                selectedGoods.put(type, goodsBeans);
            }
        }

        refreshPaidFlags();
    }

    /**
     * Clears both flags, then rebuilds them from every entry of selectedGoods. The button reads
     * "立即领取" only when free baggage exists and nothing paid is selected; in every other case,
     * including an empty selection, it reads "next step / confirm order".
     */
    private void refreshPaidFlags() {
        hasFreeBaggage.set(false);
        hasPaidItems.set(false);
        selectedGoods.entrySet().forEach(this::checkBaggageEntry);
        if (hasFreeBaggage.get() && !hasPaidItems.get()) {
            tv_next.setText("立即领取");
        } else {
            tv_next.setText("下一步\n确认订单");
        }
    }

    /**
     * Returns a new list of the selected goods of one type whose real id equals realID.
     * TextUtils.equals treats two nulls as equal. renderInsuranceItems uses the list size as the
     * count of copies chosen.
     */
    public final ArrayList<ValueAddGoodsBean> getGoodsByRealId(String realID, String type) {
        ArrayList<ValueAddGoodsBean> bean = new ArrayList<>();
        if (null != selectedGoods && selectedGoods.containsKey(type)) {
            ArrayList<ValueAddGoodsBean> oldGoodsBeans = selectedGoods.get(type);
            if (null != oldGoodsBeans && oldGoodsBeans.size() > 0) {
                for (ValueAddGoodsBean goods : oldGoodsBeans) {
                    if (TextUtils.equals(goods.getBelleTraGoodsRealid(), realID)) {
                        bean.add(goods);
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Builds one line per selected item as "nameX<num>份" followed by a newline. Example: meals A
     * with num 2 and B with num 1 give "AX2份\nBX1份\n". With nothing selected it returns the
     * baggage or meal placeholder, and for any other type an empty string.
     */
    public final String buildItemSummary(String type) {
        String summary = "";
        if (selectedGoods != null && selectedGoods.containsKey(type)) {
            ArrayList<ValueAddGoodsBean> goodsBeans = selectedGoods.get(type);
            if (goodsBeans != null && goodsBeans.size() > 0) {
                for (ValueAddGoodsBean goods : goodsBeans) {
                    if (goods != null) {
                        summary = summary + goods.getGoodsChName() + "X" + goods.getNum() + "份\n";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(summary)) {
            if ("baggage".equals(type)) {
                summary = summary + noBaggageDesc;
            } else if ("meal".equals(type)) {
                summary = summary + noCatering;
            }
        }
        return summary;
    }

    /**
     * The extra keys must match the ones read in initListener. The analytics event is sent only
     * when logFrom is non-empty.
     */
    public static void start(Context context, String type, TicketSelectGoBean bean, String name, String number,String typeNumber,String code,String logFrom) {
        if (!TextUtils.isEmpty(logFrom)){
            Analytics.trackSuccessWithDetail("AddService_SearchByTicket_EventID", logFrom);
        }
        Intent intent = new Intent(context, SingleValueAddActivity.class);
        intent.putExtra("segmentType", type);
        intent.putExtra("data", bean);
        intent.putExtra("passengerName", name);
        intent.putExtra("piNumber", number);
        intent.putExtra("piType", typeNumber);
        intent.putExtra("ticketNum", code);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.iv_choose_xieyi:
                iv_choose_xieyi.toggle();
                break;
            // Tapping the open summary panel closes it and turns the arrow back up.
            case R.id.llt_desc:
                llt_desc.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.mipmap.arrow_up_pic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_flight_detail.setCompoundDrawables(null, null, drawable, null);
                break;
            // Opening the panel binds the adapter to the live selectedGoods map, so the rows show
            // the current picks; closing it only hides the panel.
            case R.id.tv_flight_detail:
                if (llt_desc.getVisibility() == View.GONE) {
                    flightSummaryAdapter.setData(selectedGoods);
                    flightSummaryAdapter.notifyDataSetChanged();
                    llt_desc.setVisibility(View.VISIBLE);
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.arrow_down_pic);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_flight_detail.setCompoundDrawables(null, null, drawable1, null);
                } else {
                    llt_desc.setVisibility(View.GONE);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.arrow_up_pic);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tv_flight_detail.setCompoundDrawables(null, null, drawable2, null);
                }
                break;
            case R.id.tv_next:
                // Checks run in a fixed order, and the first failure shows its message and stops:
                // some selection, agreement ticked, contact name, phone, email. size() counts type
                // keys, not items.
                if (selectedGoods.size() <= 0) {
                    getUIView().showToast(R.string.value_tips);
                    return;
                }
                if (!iv_choose_xieyi.isChecked()) {
                    getUIView().showMessage("请阅读增值服务购买须知");
                    return;
                }
                String name = et_persion_lianxi.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    getUIView().showToast(R.string.lianxiren_tips);
                    return;
                }
                if (name.length() < 2) {
                    getUIView().showToast(R.string.lianxiren_sure);
                    return;
                }
                // The name must pass StringUtil.isValidName in one of its two modes and contain no
                // space; length 2 or more was already checked above.
                if (!((StringUtil.isValidName(name, true) || StringUtil.isValidName(name, false)) && name.length() >= 2 && !name.contains(" "))) {
                    getUIView().showToast(R.string.lianxiren_tips_sure);
                    return;
                }
                String phone = et_persion_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    getUIView().showToast(R.string.phone_tips);
                    return;
                }
                if (!StringUtil.isValidPhone(phone)) {
                    getUIView().showToast(R.string.phone_check);
                    return;
                }
                String email = et_persion_email.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    getUIView().showToast(R.string.email_tips);
                    return;
                }
                if (!StringUtil.isValidEmail(email)) {
                    getUIView().showToast(R.string.email_check);
                    return;
                }
                getUIView().showLoading(null);
                // The loading indicator is shown before this check. submitOrder clears canSubmit,
                // so later taps do not send the order again until it fails.
                if (canSubmit) {
                    submitOrder();
                }

                break;
            default:
                break;
        }
    }


    //是否允许提交请求
    public boolean canSubmit = true;

    /**
     * Reads the contact fields again and sends the segment type, the live selectedGoods map, the
     * ticket number and hasPaidItems. The result comes back through
     * onPlaceSingleValueAddOrderSuccess or onPlaceSingleValueAddOrderFailure.
     */
    public final void submitOrder() {
        canSubmit = false;
        getUIView().showLoading(null);
        String phone = et_persion_phone.getText().toString();
        String email = et_persion_email.getText().toString();
        String name = et_persion_lianxi.getText().toString();
        valueAddOrderPresenter.submitOrder(type, selectedGoods, phone, email, name, code, hasPaidItems.get());
    }

    /**
     * Only result code 2002 with a "mBundle" bundle holding a "maps" map is handled. Every entry
     * is visited but each one overwrites orderBean, so only the last entry in HashMap iteration
     * order is stored as the insurance selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2002) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("mBundle");
                if (bundle != null) {
                    HashMap<String, ArrayList<ValueAddGoodsBean>> map = (HashMap<String, ArrayList<ValueAddGoodsBean>>) ValueUtils.castOrNull(bundle.get("maps"));
                    ArrayList<ValueAddGoodsBean> orderBean = null;
                    if (null != map && map.size() > 0) {
                        for (Map.Entry<String, ArrayList<ValueAddGoodsBean>> entry : map.entrySet()) {
                            orderBean = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(entry.getValue());
                        }
                        // The list is stored directly, without updateSelection's goods-id filter,
                        // so it may be null or empty. refreshPaidFlags is therefore called here by
                        // hand.
                        selectedGoods.put("insurance", orderBean);
                        refreshPaidFlags();

                        ArrayList<ValueAddContentBean> valueAddGoodsBeans1s = contentMap.get("insurance");
                        if (valueAddGoodsBeans1s != null && valueAddGoodsBeans1s.size() > 0) {
                            renderInsuranceItems(valueAddGoodsBeans1s.get(0).getData());
                        }
                    }
                    // The total is refreshed even when the returned map is empty.
                    refreshTotal();
                }
            }
        }
    }

    /**
     * Rebuilds the insurance rows from scratch, one per offered goods item. Each row shows the
     * name with an optional slogan, the slogan text as a description, and "price/份x count", where
     * count is the number of selected insurance items with the same real id. The checkbox is
     * ticked when count is above zero.
     */
    public final void renderInsuranceItems(final ArrayList<ValueAddGoodsBean> data) {
        layoutInsurance.removeAllViews();
        if (null != data && data.size() > 0) {
            for (final ValueAddGoodsBean valueAddGoodsBeans2 : data) {
                View tv_all = LayoutInflater.from(SingleValueAddActivity.this).inflate(R.layout.item_insurance, null);
                CheckableImageView iv_choose_all;
                TextView tv_name;
                TextView tv_desc;
                TextView tv_value_select;
                iv_choose_all = tv_all.findViewById(R.id.civ_choose_all);
                tv_name = tv_all.findViewById(R.id.tv_name);
                tv_desc = tv_all.findViewById(R.id.tv_desc);
                tv_value_select = tv_all.findViewById(R.id.tv_value_select);

                // The goods summary must be JSON with both sloganName and sloganContent. If
                // parsing fails, the name and description stay unset, but the price line and the
                // row are still added.
                try {
                    String goodsDetail = TicketHelper.getInstance().findAddServiceDetail(valueAddGoodsBeans2).getSummary();
                    JSONObject jsonObject = new JSONObject(goodsDetail);
                    String name = jsonObject.getString("sloganName");
                    String desc = jsonObject.getString("sloganContent");
                    tv_desc.setText(desc);
                    // Example: goods name "X" and slogan "Y" give "X(Y)". "X" gets the 13sp black
                    // spans over [0,1), and "(Y)" gets the 10sp darker spans over [1,4).
                    String v = valueAddGoodsBeans2.getGoodsChName() + (TextUtils.isEmpty(name) ? "" : ("(" + name + ")"));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(v);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blackColor)), 0, valueAddGoodsBeans2.getGoodsChName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(13, true), 0, valueAddGoodsBeans2.getGoodsChName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkBlackColor)), valueAddGoodsBeans2.getGoodsChName().length(), v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(10, true), valueAddGoodsBeans2.getGoodsChName().length(), v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_name.setText(ssb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String moneyStr1 = String.format("￥%s", NumberUtils.stripZeros(String.valueOf(valueAddGoodsBeans2.getGoodsPrice())));
                // Count example: two selected insurance items sharing this real id give "/份x2" and
                // a ticked box.
                int selecCount = getGoodsByRealId(valueAddGoodsBeans2.getBelleTraGoodsRealid(), "insurance").size();
                String moneyStr2 = "/份x" + selecCount;
                String str = moneyStr1 + moneyStr2;
                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, moneyStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(16, true), 0, moneyStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.titleColor)), moneyStr1.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(10, true), moneyStr1.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_value_select.setText(ssb);
                if (selecCount > 0) {
                    iv_choose_all.setChecked(true);
                }
                layoutInsurance.addView(tv_all);
            }
        }
    }

    /**
     * Builds a row only for the baggage and meal keys. The view inflated for any other key is
     * dropped, and lounge gets its own row below. The baggage row is inserted at index 0 so it
     * always comes first. Meal rows and the 80dp lounge row are appended with a 10dp top margin.
     */
    public final void renderValueAddItems() {
        for (Map.Entry<String, ArrayList<ValueAddContentBean>> entry : contentMap.entrySet()) {
            final ArrayList<ValueAddContentBean> contentList = entry.getValue();
            final String type = entry.getKey();
            View view = LayoutInflater.from(SingleValueAddActivity.this).inflate(R.layout.item_single_add_value, null);
            TextView tv_type_name = view.findViewById(R.id.tv_type_name);
            TextView tv_shuoming = view.findViewById(R.id.tv_shuoming);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_persion_name = view.findViewById(R.id.tv_persion_name);
            tv_persion_name.setText(name);
            TextView typeTv = view.findViewById(R.id.tv_type_shuoming);
            typeTv.setText(buildItemSummary(type));
            LinearLayout llt_persion = view.findViewById(R.id.llt_persion);
            TextView tv_total_price_xingli = view.findViewById(R.id.tv_total_price_xingli);
            // The first subtotal is calculated from the default picks that mergeContent added.
            tv_total_price_xingli.setText(Html.fromHtml(String.format("合计 ：<font color=\"#fdb928\">￥%s", NumberUtils.stripZeros(String.valueOf(calcTotal(type))))));
            // The click listener receives this row's subtotal and summary views, the service type
            // and the offered content.
            llt_persion.setOnClickListener(new ChooserClickListener(SingleValueAddActivity.this, tv_total_price_xingli, typeTv, type, contentList));
            if ("baggage".equals(type)) {
                tv_type_name.setText(getResources().getString(R.string.more_name));
                tv_shuoming.setText(getResources().getString(R.string.xingli_talk));
                tv_shuoming.setOnClickListener(v -> openBaggageDesc(v));
                iv_icon.setImageResource(R.mipmap.detail_need_pack_pic);
                llt_persion_al.addView(view, 0);
            } else if ("meal".equals(type)) {
                tv_type_name.setText(getResources().getString(R.string.food_name));
                tv_shuoming.setText(getResources().getString(R.string.food_talk));
                tv_shuoming.setOnClickListener(v -> openMealDesc(v));
                iv_icon.setImageResource(R.mipmap.detail_need_shipin_pic);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DimenUtil.dpToPx(10);
                llt_persion_al.addView(view, layoutParams);
            }
        }

        if (contentMap.containsKey("lounge")) {
            View vipRoomItem = LayoutInflater.from(SingleValueAddActivity.this).inflate(R.layout.view_single_vip_room, null);
            TextView tv_type_name;
            TextView tv_type_desc;
            tv_type_name = vipRoomItem.findViewById(R.id.tv_type_name);
            // tv_price_vip is only assigned here, so LOUNGE_CHOOSE updates the lounge price only
            // after this row has been built.
            tv_price_vip = vipRoomItem.findViewById(R.id.tv_price_vip);
            tv_type_desc = vipRoomItem.findViewById(R.id.tv_type_desc);

            final ArrayList<ValueAddContentBean> contentList = getContentList("lounge");
            tv_type_name.setText(getResources().getString(R.string.lounge));
            tv_type_desc.setText(getResources().getString(R.string.vip_room_desc));
            ArrayList<CrewBean> mPassenger = new ArrayList<>();
            // With an empty passenger list the first render always shows "x0", whether or not
            // lounge is already selected.
            renderLoungePrice(mPassenger);
            vipRoomItem.setOnClickListener(v -> openLounge(contentList, v));
            //休息室
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(80));
            layoutParams.topMargin = DimenUtil.dpToPx(10);
            llt_persion_al.addView(vipRoomItem, layoutParams);
        }
    }

    /**
     * Prices the lounge from the first goods item of the first lounge bean. The count is the
     * passenger list size, but only when lounge is selected; otherwise it shows "x0". Example:
     * price "100" and two passengers give "合计: ￥100/份x2". All parts are 14sp, and only the money
     * part is coloured.
     */
    public final void renderLoungePrice(ArrayList<CrewBean> mPassengerst) {
        ArrayList<ValueAddContentBean> tempValueAdds = getContentList("lounge");
        ValueAddContentBean valueAddContentBean = null;
        if (null != tempValueAdds && tempValueAdds.size() > 0) {
            valueAddContentBean = tempValueAdds.get(0);
        }
        if (null != valueAddContentBean) {
            ArrayList<ValueAddGoodsBean> orderVipDetails = valueAddContentBean.getData();
            ValueAddGoodsBean valueAddGoodsBean = null;
            if (orderVipDetails != null) {
                if (orderVipDetails.size() > 0) {
                    valueAddGoodsBean = orderVipDetails.get(0);
                }
            }
            if (valueAddGoodsBean != null) {
                String moneyStr = String.format(" ￥%s", NumberUtils.stripZeros(String.valueOf(valueAddGoodsBean.getGoodsPrice())));
                String str = "合计:" + moneyStr + ((selectedGoods.containsKey("lounge") && selectedGoods.get("lounge") != null) ? ("/份x" + mPassengerst.size()) : "/份x0");
                SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                ssb.setSpan(new ForegroundColorSpan(0xFF333333), 0, "合计:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, "合计:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(0xFFFDB928), "合计:".length(), "合计:".length() + moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(14, true), "合计:".length(), "合计:".length() + moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(0xFF333333), "合计:".length() + moneyStr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(14, true), "合计:".length() + moneyStr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price_vip.setText(ssb);
            }
        }
    }

    /**
     * Summary list for the expandable panel: row 0 is the flight header, and each later row is one
     * selected type, in selectedGoods iteration order. getCount counts the map given to setData
     * while getItem walks the activity's selectedGoods. They agree because onClick passes
     * selectedGoods itself.
     */
    public class FlightSummaryAdapter extends BaseAdapter {

        public HashMap<String, ArrayList<ValueAddGoodsBean>> selectedMaps;
        public Context ctx;

        public FlightSummaryAdapter(Context ctx) {
            this.ctx = ctx;
        }

        public void setData(HashMap<String, ArrayList<ValueAddGoodsBean>> selectedMap) {
            this.selectedMaps = selectedMap;
        }

        @Override
        public int getCount() {
            if (selectedMaps != null) {
                return selectedMaps.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public String getItem(int position) {
            // Counting starts at 1 because position 0 is the header. Example: position 2 returns
            // the second key; a position past the end returns "".
            int i = 1;
            for (Map.Entry<String, ArrayList<ValueAddGoodsBean>> entry : selectedGoods.entrySet()) {
                if (i == position) {
                    return entry.getKey();
                }
                i++;
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SummaryViewHolder holder;
            if (convertView == null) {
                holder = new SummaryViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(R.layout.popu_list_single_value, null);
                holder.name = convertView.findViewById(R.id.tv_name);
                holder.price = convertView.findViewById(R.id.tv_pay_price);
                holder.nums = convertView.findViewById(R.id.tv_pay_num);
                convertView.setTag(holder);
            } else {

                holder = (SummaryViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.name.setText(String.format("%s %s-%s", dataBean.getFlightNo(), dataBean.getBeginCityName(), dataBean.getEndCityName()));
                holder.price.setVisibility(View.GONE);
                holder.nums.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.nums.setVisibility(View.VISIBLE);
                String name = getItem(position);
                if ("baggage".equals(name)) {
                    holder.name.setText("行李");
                    ArrayList<ValueAddGoodsBean> beans = selectedGoods.get(name);
                    // Only the first baggage item's weight is shown. Text before "公斤" or "KG" is
                    // kept and "KG" is appended, so "20公斤" becomes "20KG". The price is the whole
                    // baggage subtotal.
                    ValueAddGoodsBean bean = beans.get(0);
                    if (null != bean) {
                        String weight = bean.getGoodsWeight();
                        if (!TextUtils.isEmpty(weight)) {

                            if (weight.indexOf("公斤") >= 0 && weight.length() > weight.indexOf("公斤")) {
                                weight = weight.substring(0, weight.indexOf("公斤"));
                            } else if (weight.indexOf("KG") >= 0 && weight.length() > weight.indexOf("KG")) {
                                weight = weight.substring(0, weight.indexOf("KG"));
                            }
                            holder.nums.setText(weight + "KG");
                        }
                    }
                    holder.price.setText(String.format("￥%s", NumberUtils.stripZeros(String.valueOf(calcTotal("baggage")))));
                } else if ("meal".equals(name)) {
                    holder.name.setText("餐食");
                    ArrayList<ValueAddGoodsBean> beans = selectedGoods.get(name);
                    // The meal count adds the quantities. Example: items with num 2 and 1 show
                    // "共3份".
                    int num = 0;
                    for (ValueAddGoodsBean goods : beans) {
                        num += goods.getNum();
                    }
                    holder.nums.setText("共" + num + "份");
                    holder.price.setText(String.format("￥%s", NumberUtils.stripZeros(String.valueOf(calcTotal("meal")))));
                } else if ("lounge".equals(name)) {
                    holder.name.setText("贵宾厅");
                    // Each lounge passenger adds one list entry, so the list size is the number of
                    // passes.
                    holder.nums.setText("共" + selectedGoods.get(name).size() + "份");
                    holder.price.setText(String.format("￥%s", NumberUtils.stripZeros(String.valueOf(calcTotal("lounge")))));
                } else if ("insurance".equals(name)) {
                    // Writes one line per insurance item, each "x1份", and joins name, count and
                    // price with newlines so the three columns line up.
                    ArrayList<ValueAddGoodsBean> inshurenceBeans = selectedGoods.get(name);
                    if (inshurenceBeans != null) {
                        String tempName = "";
                        String tempNums = "";
                        String tempPrice = "";
                        for (int i = 0; i < inshurenceBeans.size(); i++) {
                            ValueAddGoodsBean bean = inshurenceBeans.get(i);
                            if (TextUtils.isEmpty(tempName)) {
                                tempName = bean.getGoodsChName();
                            } else {
                                tempName += "\n" + bean.getGoodsChName();
                            }
                            if (TextUtils.isEmpty(tempNums)) {
                                tempNums = "x1份";
                            } else {
                                tempNums += "\nx1份";
                            }
                            if (TextUtils.isEmpty(tempPrice)) {
                                tempPrice = String.format("￥%s", NumberUtils.stripZeros(String.valueOf(bean.getGoodsPrice())));
                            } else {
                                tempPrice += "\n￥" + NumberUtils.stripZeros(bean.getGoodsPrice());
                            }
                        }
                        holder.name.setText(tempName);
                        holder.nums.setText(tempNums);
                        holder.price.setText(tempPrice);

                    }

                }
            }
            return convertView;
        }

        public class SummaryViewHolder {
            public TextView name;
            public TextView price;
            public TextView nums;
        }
    }

    public class GoodsAdapter extends BaseAdapter {

        /**
         * Holds the filtered list built in showListpPopuWindow; onGoodsItemClick indexes this same
         * list by the tapped position.
         */
        public ArrayList<ValueAddGoodsBean> goods;

        public GoodsAdapter() {
        }

        public ArrayList<ValueAddGoodsBean> getGoods() {
            return goods;
        }

        @Override
        public ValueAddGoodsBean getItem(int position) {
            return goods.get(position);
        }

        public final void setGoods(ArrayList<ValueAddGoodsBean> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods != null ? goods.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SingleValueAddActivity.this).inflate(R.layout.item_single_selector, null);
                holder = new GoodsViewHolder();
                holder.chooseIv = convertView.findViewById(R.id.iv_choose);
                holder.plusTv = convertView.findViewById(R.id.tv_isplus);
                holder.typeTv = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            ValueAddGoodsBean item = getItem(position);
            // A tick appears on the selected baggage item. When no baggage is selected, the tick
            // appears on the "no baggage" placeholder row instead, so it looks chosen by default.
            if (containsGoods("baggage", item)) {
                holder.chooseIv.setVisibility(View.VISIBLE);
            } else {
                ArrayList<ValueAddGoodsBean> selected = selectedGoods.get("baggage");
                if (selected != null && selected.size() != 0) {
                    holder.chooseIv.setVisibility(View.GONE);
                } else if (item.getGoodsChName().equals(noBaggageDesc)) {
                    holder.chooseIv.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseIv.setVisibility(View.GONE);
                }
            }
            if (item != null) {
                // Plus-only items also show a label from replaceVipLabel, based on the user's plus
                // status. Both branches use the same "+name￥price元" text.
                if (item.isPulsBuy()) {
                    holder.plusTv.setVisibility(View.VISIBLE);
                    holder.plusTv.setText(JsonExtensions.INSTANCE.replaceVipLabel("WIP专享", UserInfoManager.getInstance().loadUserInfo().isPlus()));
                    holder.typeTv.setText(String.format("+%s￥%s元", item.getGoodsChName(), NumberUtils.stripZeros(item.getGoodsPrice())));
                } else {
                    holder.plusTv.setVisibility(View.GONE);
                    holder.typeTv.setText(String.format("+%s￥%s元", item.getGoodsChName(), NumberUtils.stripZeros(item.getGoodsPrice())));
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class GoodsViewHolder {
        public ImageView chooseIv;
        public TextView plusTv;
        public TextView typeTv;

        public GoodsViewHolder() {
        }
    }


    /**
     * Returns a new list holding the type's content beans, or an empty list when the type is
     * absent. The beans themselves are the ones stored in contentMap.
     */
    public final ArrayList<ValueAddContentBean> getContentList(String key) {
        ArrayList<ValueAddContentBean> list = new ArrayList<>();
        if (contentMap != null && contentMap.containsKey(key)) {
            ArrayList<ValueAddContentBean> goodsBeans = contentMap.get(key);
            if (goodsBeans != null && goodsBeans.size() > 0)
                list.addAll(goodsBeans);
        }
        return list;
    }

    /**
     * Static bridges that give code holding only an activity reference access to openChooser,
     * which is private, and to selection state and prices.
     */
    public static void openChooserStatic(SingleValueAddActivity activity, TextView tv_pricem, TextView tv_plan, String chooseType, ArrayList contentList, View v) {
        activity.openChooser(tv_pricem, tv_plan, chooseType, contentList, v);
    }

    public static HashMap getSelectedMap(SingleValueAddActivity activity) {
        return activity.selectedGoods;
    }

    public static TicketSelectGoBean getTicketData(SingleValueAddActivity activity) {
        return activity.dataBean;
    }

    public static String getNoBaggageTip(SingleValueAddActivity activity) {
        return activity.noBaggageDesc;
    }

    public static float calcPriceFor(SingleValueAddActivity activity, String type) {
        return activity.calcTotal(type);
    }

    public static boolean containsGoodsStatic(SingleValueAddActivity activity, String type, ValueAddGoodsBean goods) {
        return activity.containsGoods(type, goods);
    }


    /**
     * Set by openChooser to the last row tapped; FOOD_CHOOSE writes the meal subtotal and summary
     * into these views.
     */
    public TextView pendingPriceTv;
    public TextView pendingPlanTv;

    /**
     * FOOD_CHOOSE carries a map whose values, not keys, become the complete new meal selection.
     * LOUNGE_CHOOSE carries a passenger list and adds one lounge item per passenger, so an empty
     * list clears lounge.
     */
    @Override
    public void handleEvent(EventBean eventBean) {
        if ("FOOD_CHOOSE".equals(eventBean.getFlag())) {
            Object obj = eventBean.getObj();
            if (obj instanceof Map) {
                Map map = (Map) obj;
                Iterator entries = map.entrySet().iterator();
                ArrayList<ValueAddGoodsBean> list = new ArrayList<>();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    ValueAddGoodsBean goodsBean = (ValueAddGoodsBean) entry.getValue();
                    list.add(goodsBean);
                }

                updateSelection("meal", list);

                float totalPrice = calcTotal("meal");
                if (null != pendingPriceTv) {
                    String moneyStr = String.format("合计 ：<font color=\"#fdb928\">￥%s", NumberUtils.stripZeros(String.valueOf(totalPrice)));
                    pendingPriceTv.setText(Html.fromHtml(moneyStr));
                }


                if (null != selectedGoods) {
                    String temp = buildItemSummary("meal");
                    if (!TextUtils.isEmpty(temp)) {
                        // Trimming removes the trailing newline from buildItemSummary; blank text
                        // falls back to the meal placeholder.
                        temp = temp.trim();
                        if (!TextUtils.isEmpty(temp)) {
                            pendingPlanTv.setText(temp);
                        } else {
                            pendingPlanTv.setText(noCatering);
                        }
                    } else {
                        pendingPlanTv.setText(noCatering);
                    }
                } else {
                    pendingPlanTv.setText(noCatering);
                }

                refreshTotal();
            }
        } else if ("LOUNGE_CHOOSE".equals(eventBean.getFlag())) {
            ArrayList<CrewBean> mPassengerst = (ArrayList<CrewBean>) ValueUtils.castOrNull(eventBean.getObj());
            if (null != mPassengerst) {
                ArrayList<ValueAddContentBean> tempValueAdds = getContentList("lounge");
                if (null != tempValueAdds && tempValueAdds.size() > 0) {
                    ArrayList<ValueAddGoodsBean> orderVipDetails = tempValueAdds.get(0).getData();
                    ArrayList<ValueAddGoodsBean> loungeItems = new ArrayList<>();
                    if (orderVipDetails != null && orderVipDetails.size() > 0) {
                        ValueAddGoodsBean valueAddGoodsBean = orderVipDetails.get(0);
                        // Every entry is the same bean object. Example: three passengers with
                        // price "100" and num 1 make calcTotal("lounge") return 300.
                        for (CrewBean mPassenger : mPassengerst) {
                            loungeItems.add(valueAddGoodsBean);
                        }
                    }
                    updateSelection("lounge", loungeItems);
                    refreshTotal();


                    if (null != tv_price_vip) {
                        renderLoungePrice(mPassengerst);
                    }
                }

            }
        }
    }

    /**
     * Adds price × num for each item whose price StringUtil.isNumeric accepts. Non-numeric prices
     * and any exception are skipped, and a null list gives 0. Example: "25.5" with num 2 adds
     * 51.0.
     */
    public final float sumPrice(ArrayList<ValueAddGoodsBean> goods) {
        float sum = 0;
        if (null != goods) {
            for (ValueAddGoodsBean valueAddGoodsBeans1 : goods) {
                try {
                    if (StringUtil.isNumeric(valueAddGoodsBeans1.getGoodsPrice())) {
                        sum += Float.parseFloat(valueAddGoodsBeans1.getGoodsPrice()) * valueAddGoodsBeans1.getNum();
                    }
                } catch (Exception e) {
                }
            }
        }
        return sum;
    }

    /**
     * A type not seen before is stored by reference, and the default item of each of its beans is
     * appended to the selection, bypassing the goods-id filter. For a type already present, the
     * beans are only appended to the stored list and their defaults are ignored.
     */
    public final void mergeContent(final HashMap<String, ArrayList<ValueAddContentBean>> valueAddGoodsBeans) {
        if (null != valueAddGoodsBeans && valueAddGoodsBeans.size() > 0) {
            for (Map.Entry<String, ArrayList<ValueAddContentBean>> entry : valueAddGoodsBeans.entrySet()) {
                boolean isHave = contentMap.containsKey(entry.getKey());
                if (!isHave) {
                    ArrayList<ValueAddContentBean> valueAdd = entry.getValue();
                    contentMap.put(entry.getKey(), valueAdd);
                    for (ValueAddContentBean bean : valueAdd) {
                        if (bean.getDefaultItem() != null) {
                            ValueAddGoodsBean item = bean.getDefaultItem();
                            if (selectedGoods.containsKey(entry.getKey())) {
                                ArrayList<ValueAddGoodsBean> temp = selectedGoods.get(entry.getKey());
                                if (temp == null) {
                                    temp = new ArrayList<>();
                                }
                                temp.add(item);
                                selectedGoods.put(entry.getKey(), temp);
                            } else {
                                ArrayList<ValueAddGoodsBean> temp = new ArrayList<>();
                                temp.add(bean.getDefaultItem());
                                selectedGoods.put(entry.getKey(), temp);
                            }
                        }
                    }
                } else {
                    contentMap.get(entry.getKey()).addAll(entry.getValue());
                }
            }
        }
    }


    /**
     * Changes the alpha of the whole activity window: 0.7 while the popup is open and 1 after it
     * closes.
     */
    public final void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public ValueAddOrderPresenter valueAddOrderPresenter;

    /**
     * Adds every selected type through calcTotal("") and cuts the result to int before display.
     * Example: 59.9 shows as "￥59".
     */
    public final void refreshTotal() {

        float allMoney = 0;

        allMoney += calcTotal("");
        //取整显示
        tv_money.setText(String.format("￥%s", NumberUtils.stripZeros(String.valueOf((int) allMoney))));
    }

    /**
     * An empty or null type sums every key; a named type sums only that key, and an absent key
     * gives 0 because sumPrice gets null.
     */
    public final float calcTotal(String type) {
        float temp = 0;
        if (null != selectedGoods) {
            if (!TextUtils.isEmpty(type)) {
                temp += sumPrice(selectedGoods.get(type));
            } else {
                for (Map.Entry<String, ArrayList<ValueAddGoodsBean>> entry : selectedGoods.entrySet()) {
                    temp += sumPrice(entry.getValue());
                }
            }
        }
        return temp;
    }

    /**
     * The callback without arguments only closes the screen.
     */
    @Override
    public void onPlaceSingleValueAddOrderSuccess() {
        finish();
    }

    @Override
    public void onPlaceSingleValueAddOrderFailure() {
        // Allows the next tap on tv_next to submit again after a failed order.
        canSubmit = true;
    }

    @Override
    public void bindViewModel() {
        llt_desc = findViewById(R.id.llt_desc);
        lv_persion = findViewById(R.id.lv_persion);
        checktv_rule = findViewById(R.id.checktv_rule);
        iv_choose_xieyi = findViewById(R.id.iv_choose_xieyi);
        tv_flight_detail = findViewById(R.id.tv_flight_detail);
        tv_next = findViewById(R.id.tv_next);
        et_persion_email = findViewById(R.id.et_persion_email);
        et_persion_phone = findViewById(R.id.et_persion_phone);
        et_persion_lianxi = findViewById(R.id.et_persion_lianxi);
        tv_money = findViewById(R.id.tv_money);
        llt_persion_al = findViewById(R.id.llt_persion_al);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_line_title = findViewById(R.id.tv_line_title);
        tv_ticket_num = findViewById(R.id.tv_ticket_num);
        sv_all = findViewById(R.id.sv_all);
    }

    @Override
    public void resultNewsInfo(NewsInfoDetail newsInfoDetail, String flag) {

        // Parses the news summary and stores its isShow value in isWip; the flag argument is not
        // used.
        NewsInfoDetail.Summary summarys = JsonUtil.INSTANCE.fromObjectWithToken(newsInfoDetail.getSummary(), new TypeReferenceToken<NewsInfoDetail.Summary>() {
        });
        isWip=summarys.isShow();

    }

    @Override
    public void onPlaceSingleValueAddOrderSuccess(SingleOrderDataBean bean) {
        OrderDataBean orderDataBean = new OrderDataBean();
        if (null != bean) {
            orderDataBean.setSystemTime(bean.getSystemTime());
            orderDataBean.setTotalPrice(String.format("%s", NumberUtils.stripZeros(String.valueOf(bean.getTotalPrice()))));
            OrderBean orderBean = new OrderBean();
            orderBean.setOrderNo(bean.getResvCode());
            orderBean.setOrderStatus(OrderUtils.orderStatusLabel(bean.getStatus()));
            orderDataBean.setOrder(orderBean);
            String flightNo = dataBean.getFlightNo();
            String resvSet=bean.getOrderSet();
            String swtol=TextUtils.equals(resvSet,"1")?"7":"3";
            TicketHelper.getInstance().startPayActivityWithSupports(this, orderDataBean, swtol, false, true, false, false, false, false, flightNo, "", "",true);
        }

    }
}
