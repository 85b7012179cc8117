/*
 * Lets a signed-in user look up add-on services for a flight by passenger name plus either a
 * ticket number or an ID card or passport number, then sends the answer to a goods dialog, a
 * single-trip page or a tip dialog. bindViewModel finds the views, initListener reads the intent
 * extras and the remote switch config to preselect an airline and fill defaults, and loadData
 * wires the click and text listeners. The query button validates the form and calls one of two
 * presenters. They answer through resultValueAddList, which fills the grouped result list, and
 * resultValueAddTicket, which picks what to open; tapping a list row re-runs the ticket query for
 * that row's ticket.
 */
package com.belletra.ticket.module.assistant;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.adapter.ValueAddSelectAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.model.dto.SelectConfigDTO;
import com.belletra.ticket.model.dto.ValueAddFindResultDTO;
import com.belletra.ticket.model.response.valueadd.TicketSelectContentBean;
import com.belletra.ticket.model.response.valueadd.TicketSelectGoBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddSelectDataBean;
import com.belletra.ticket.model.response.valueadd.ValueAddSelectInfoBean;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.order.SingleValueAddActivity;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.IdCardUtil;
import com.belletra.ticket.util.ErrorCodeUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.belletra.ticket.widget.dialog.FlightGoodsDialog;
import com.belletra.ticket.widget.PromptDialog;
import app.common.JsonUtils;
import config.SelectConfigManager;
import valueadd.TicketValueAddPresenter;
import valueadd.ValueAddSearchPresenter;
import valueaddview.ValueAddListCallback;
import valueaddview.ValueAddTicketCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ValueAddQueryActivity extends BaseActivity implements View.OnClickListener, ValueAddListCallback, ValueAddTicketCallback {

    public ImageView deleteIcon;
    public TextView tipsView, airlineView, certTypeView, flightDateView;
    /**
     * companyIndex first holds a position in the airline config values, but after initListener it
     * holds a position in valueAddIndexes; certTypeIndex is set to 2 (ticket number) there.
     */
    public int companyIndex, certTypeIndex = 0;
    public List<String> certTypeNames;
    public RelativeLayout tipsLayout;
    /**
     * Parallel to valueAddIndexes: entry i is the name/code pair of the switch-config item whose
     * array position is valueAddIndexes.get(i); only enabled, version-eligible items are kept.
     */
    public List<ItemDTO<String>> valueAddItems = new ArrayList<>();
    public List<Integer> valueAddIndexes = new ArrayList<>();

    public LinearLayout rootLayout;

    public ListView resultListView;
    public LinearLayout resultListLayout;
    public View queryButton;
    public ValueAddSelectAdapter resultAdapter;
    public EditText passengerNameInput, passengerNumberInput, cardNumberInput;
    /**
     * One inner list per ticket returned by the list search, holding one DTO per flight segment of
     * that ticket; this is what the result adapter shows.
     */
    public ArrayList<ArrayList<ValueAddFindResultDTO>> resultGroups = new ArrayList<>();
    /**
     * Last text seen by the number watcher when it did not auto-complete; lets the watcher tell a
     * freshly typed third digit from a deletion back to three digits.
     */
    public String phonePrefix = "";
    public SelectConfigDTO airlineConfig;
    public boolean resultsShown = false;

    /**
     * 航空公司选项
     */
    public ItemDTO<String> selectedAirline;

    /**
     * 选择的航班日期
     */
    public String selectedFlightDate;

    /**
     * Both presenters are built in initListener with this activity as callback, so results come
     * back through resultValueAddList and resultValueAddTicket.
     */
    public ValueAddSearchPresenter listPresenter;
    public TicketValueAddPresenter ticketPresenter;

    /**
     * 传入的订单查询条件
     */
    public String ticketNo, passengerName;

    //增值服务
    public static void start(Context context, String ticketNo, String passengerName, String pEventID) {
        // The analytics event is only sent when a non-empty event id is passed; the two extras are
        // read back in initListener under the same keys.
        if (!TextUtils.isEmpty(pEventID)) {
            Analytics.trackSuccessWithDetail("Entry_addService_gotoSevicePage_EventID", pEventID);
        }
        Intent intent = new Intent(context, ValueAddQueryActivity.class);
        intent.putExtra("ticketNo", ticketNo);
        intent.putExtra("passengerName", passengerName);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_valueadd_select);
    }

    @Override
    public void initListener() {
        // Needs bindViewModel to have run first: the view fields written below are otherwise null.
        navigationBar.setTitle(getString(R.string.value_add_str));
        navigationBar.setTitleTextViewShow(true);

        listPresenter = new ValueAddSearchPresenter(this, getUIView(), this);
        ticketPresenter = new TicketValueAddPresenter(this, getUIView(), this);

        ticketNo = getIntent().getStringExtra("ticketNo");
        passengerName = getIntent().getStringExtra("passengerName");

        // Each array entry is enabled only when its versionCode, parsed with the flag true, is not
        // above the app version, parsed with the flag false, and isOpen is "1". Any exception
        // (missing summary, bad JSON, missing key) ends the loop silently, keeping the items added
        // so far.
        try { //summary 为 JSON 数组，每项包含 versionCode、isOpen(1:开启)、name、code
            String indexs = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "ADD_SERVICE_SALE_SWITCH_CONFIG").getSummary();
            JSONArray itemData = JSON.parseArray(indexs);
            for (int i = 0; i < itemData.size(); i++) {
                JSONObject json = JsonUtils.toJsonObject(itemData.get(i));
                long codeValue = TicketHelper.parseNumberGroups(json.get("versionCode").toString(), true);
                long versionCode = TicketHelper.parseNumberGroups(DeviceUtil.getVersionName(), false);

                if (codeValue <= versionCode && json.get("isOpen").toString().equals("1")) {
                    valueAddItems.add(new ItemDTO<>(json.get("name").toString(), json.get("code").toString()));
                    // Stores the entry's position in the config array, not its position in
                    // valueAddItems, so the airline lookup below can match it against
                    // companyIndex.
                    valueAddIndexes.add(i);
                }
            }
        } catch (Exception ex) {

        }

        airlineConfig = SelectConfigManager.getConfig();

        //初始化航空公司
        if (ticketNo == null) ticketNo = "";
        // A ticket number containing one of these markers only preselects config index 0, 1 or 2
        // and is then cleared, so the number field starts empty; other numbers keep index 0 and
        // are prefilled in loadData.
        if (ticketNo.contains("PN")) {
            companyIndex = 0;
            ticketNo = null;
        } else if (ticketNo.contains("GX")) {
            companyIndex = 1;
            ticketNo = null;
        } else if (ticketNo.contains("UQ")) {
            companyIndex = 2;
            ticketNo = null;
        } else {
            companyIndex = 0;
        }

        // Finds where companyIndex sits in valueAddIndexes; if absent, index stays 0 and the first
        // enabled entry is used. Example: enabled positions [1, 2] and "PN" gives companyIndex 0,
        // no match, so companyIndex becomes 1 and index stays 0.
        int index = 0;
        for (int i = 0; i < valueAddIndexes.size(); i++)
            if (valueAddIndexes.get(i) == companyIndex) {
                index = i;
                break;
            }

        if (valueAddIndexes.size() > 0) {
            if (valueAddIndexes.get(index) != companyIndex)
                companyIndex = valueAddIndexes.get(0);
        }

        // Reads the airline by config position, then companyIndex is overwritten with the list
        // position. If no entry was enabled, the marker-derived index is used unchanged and
        // companyIndex becomes 0.
        selectedAirline = airlineConfig.values().get(companyIndex);
        companyIndex = index;

        airlineView.setText(selectedAirline == null ? "" : selectedAirline.getName());

        // Index 0 is ID card, 1 passport, 2 ticket number; the query code compares the shown text
        // against these entries to decide the certificate type.
        certTypeNames = new ArrayList<String>(Arrays.asList("身份证", "护照", "票号"));

        certTypeView.setText(certTypeNames.get(2));

        passengerNameInput.setText(this.passengerName);

        certTypeIndex = 2;

        String topTips = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_SINGLE_BUY_VALUE_ADD_TOP_TIP");
        if (!TextUtils.isEmpty(topTips)) {
            tipsLayout.setVisibility(View.VISIBLE);
            // The tip is stored as HTML: it is turned into plain text and all whitespace,
            // including line breaks, is removed before display.
            topTips = Html.fromHtml(topTips).toString();
            topTips = topTips.replaceAll("\\s+", "");
            tipsView.setText(topTips);
        } else tipsLayout.setVisibility(View.GONE);

        certTypeView.setText(certTypeNames.get(certTypeIndex));
        passengerNumberInput.setHint(getString(R.string.p_zhengjianhint));
        passengerNameInput.setHint(getString(R.string.persion_name_hint));

        resultAdapter = new ValueAddSelectAdapter();
        resultListView.setAdapter(resultAdapter);
    }

    public final void submitCertQuery() {
        // "NI" is sent only when the ID card label is shown, "PP" otherwise; onClick routes the
        // ticket number mode to submitTicketQuery, so here it means passport.
        String certificateType = certTypeView.getText().toString().equals(certTypeNames.get(0)) ? "NI" : "PP";
        listPresenter.searchByIdCard(selectedAirline.getExtraData(), passengerNumberInput.getText().toString(), certificateType, passengerNameInput.getText().toString());
    }

    /**
     * 提交票号查询
     *
     * @param tktNbr          //票号
     * @param passengerName   //乘客姓名
     * @param passengerCard   //乘机证件号
     * @param departureDateSt //起始日期
     */
    public final void submitTicketQuery(String tktNbr, String passengerName, String passengerCard, String departureDateSt) {
        // The airline's extra data is passed to the presenter as its airline parameter, the same
        // value submitCertQuery and the tip lookups use.
        ticketPresenter.searchByTicket(selectedAirline.getExtraData(), tktNbr, passengerName, passengerCard, departureDateSt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // 1001 matches the request code used when the date field opens the calendar. A result
        // without the time extra reads 0, giving the epoch date.
        if (requestCode == 1001) {
            long selectTime = data.getLongExtra("SELETE_SINGLE_TIME", 0);
            //tv_flight_date
            selectedFlightDate = DateUtil.formatDate("yyyy-MM-dd", new Date(selectTime));


            // The date is shown in 12-point text color; onClick passes this shown text as the
            // departure date for a ticket query, so it has to stay in yyyy-MM-dd form.
            flightDateView.setText(new SpanUtil().append(selectedFlightDate).setFontSize(12, true).setForegroundColor(AppResources.getColor2(R.color.text_color)).create());
        }

    }


    @Override
    public void onClick(View v) {
        // Checks run in order and the first failure toasts and returns: login, name, number for
        // the shown certificate type, boarding document number, then flight date.
        ClickDebouncer.debounceClick(v);
        int vid = v.getId();

        if (vid == R.id.tv_flight_date) {
            String departureDate = selectedFlightDate;
            // With no date picked yet, the calendar opens on tomorrow's date, but no date is
            // stored until the calendar returns one.
            if (departureDate == null) departureDate = DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1); //默认增加一天
            long time = DateUtil.parseDateMillis(departureDate);
            CalendarActivity.startForResult(this, 1001, 1, time, null, null, CalendarPickerView.SelectionMode.SINGLE);

        } else if (vid == R.id.iv_delete) {
            tipsLayout.setVisibility(View.GONE);
        } else if (vid == R.id.bv_value_find) {
            //增值服务查询
            if (!super.isLogin(true)) return;

            String name = passengerNameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                getUIView().showToast(passengerNameInput.getHint().toString());
                return;
            } else if (StringUtil.isValidName(name, true) || StringUtil.isValidName(name, false)) {
            } else {
                getUIView().showToast("请输入正确的旅客姓名");
                return;
            }

            // The number field holds a ticket number, passport number or ID card number depending
            // on the certificate type label; exactly one of the three checks below applies.
            String number = passengerNumberInput.getText().toString();
            if (certTypeView.getText().toString().equals(certTypeNames.get(2))) {
                if (!StringUtil.isValidTicketNo(number)) {
                    getUIView().showToast("请输入正确的票号");
                    return;
                }
            }
            if (certTypeView.getText().toString().equals(certTypeNames.get(1))) {
                if (!StringUtil.isValidPassportNo(number)) {
                    getUIView().showToast("请输入正确的护照号");
                    return;
                }
            }
            if (certTypeView.getText().toString().equals(certTypeNames.get(0))) {
                if (!IdCardUtil.isValidIdCard(number)) {
                    getUIView().showToast("请输入正确的身份证号码");
                    return;
                }
            }

            if (cardNumberInput.getText().toString().isEmpty()) {
                getUIView().showToast("请输入乘机证件号");
                return;
            }

            if (selectedFlightDate == null || selectedFlightDate.isEmpty()) {
                getUIView().showToast("请选择航班日期");
                return;
            }

            // Ticket mode goes to the ticket presenter with the date from the date field's text;
            // the other modes go to the list search, which takes no date.
            if (certTypeView.getText().toString().equals(certTypeNames.get(2))) {
                submitTicketQuery(passengerNumberInput.getText().toString(), passengerNameInput.getText().toString(),
                        cardNumberInput.getText().toString(), flightDateView.getText().toString());
            } else submitCertQuery();
        }
    }


    @Override
    public void handleEvent(EventBean event) {

    }

    @Override
    public void resultValueAddList(List<ValueAddSelectDataBean> dataList) {
        // Old groups are cleared first, so an empty answer hides the list instead of leaving stale
        // rows.
        resultGroups.clear();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ArrayList<ValueAddFindResultDTO> group = new ArrayList<>();

                ValueAddSelectDataBean dataBean = dataList.get(i);
                if (dataBean != null) {
                    ArrayList<ValueAddSelectInfoBean> flightList = dataBean.getFlightInfos();
                    if (flightList != null) {
                        for (int j = 0; j < flightList.size(); j++) {
                            ValueAddSelectInfoBean info = flightList.get(j);
                            ValueAddFindResultDTO itemDTO = new ValueAddFindResultDTO();
                            itemDTO.setPassengerName(dataBean.getPassengerName());
                            itemDTO.setTikcetNo(dataBean.getTicketNo());
                            itemDTO.setArrAirportCode(info.getArrAirportCode());
                            itemDTO.setDepAirportCode(info.getDepAirportCode());
                            itemDTO.setSegmentIndex(info.getSegmentIndex());

                            group.add(itemDTO);
                        }
                    }
                }
                // Tickets with no flight list, or null entries, add no group; if every group is
                // empty the list is hidden with no toast, because the toast is shown only for a
                // null or empty response.
                if (group.size() > 0) resultGroups.add(group);
            }
        } else {
            getUIView().showToast("未查询到可选购增值服务的行程");
        }
        if (resultGroups != null && resultGroups.size() > 0) {
            resultListLayout.setVisibility(View.VISIBLE);
            resultAdapter.setData(resultGroups, true);
        } else resultListLayout.setVisibility(View.GONE);
    }

    @Override
    public void resultValueAddTicket(TicketSelectContentBean bean, String code, String msg) {
        // On success nothing is shown when bean is null. Each direction counts as having goods
        // only if its goods map holds a baggage, meal or lounge key.
        if ("00000".equals(code)) {
            if (bean != null) {
                TicketSelectGoBean goContent = bean.getGo(),
                        backContent = bean.getBack();

                HashMap<String, ArrayList<ValueAddContentBean>> goGoodsMap = null,
                        backGoodsMap = null;

                if (goContent != null) {
                    goGoodsMap = goContent.getGoodsdetails1();
                }

                if (backContent != null) {
                    backGoodsMap = backContent.getGoodsdetails1();
                }

                boolean goHasItem = false;
                if (goContent != null && goGoodsMap != null && goGoodsMap.size() > 0)
                    if (goGoodsMap.containsKey("baggage") || goGoodsMap.containsKey("meal") || goGoodsMap.containsKey("lounge")) {
                        goHasItem = true;
                    } else goHasItem = false;

                boolean backHasItem = false;
                if (backContent != null && backGoodsMap != null && backGoodsMap.size() > 0) {
                    if (backGoodsMap.containsKey("baggage") || backGoodsMap.containsKey("meal") || backGoodsMap.containsKey("lounge")) {
                        backHasItem = true;
                    } else backHasItem = false;
                }

                // Both directions with goods open the dialog with both; neither shows the no-goods
                // tip; only one opens the single page for that direction, passing "2" with the
                // return content or "1" with the outbound content.
                if (goHasItem == true && backHasItem == true) {
                    new FlightGoodsDialog(getContext()).bindData(bean.getGo(), bean.getBack(),
                            bean.getPassengerName(), bean.getPiNumber(), bean.getPiType(), bean.getTicketNum(), null).show();
                } else if (goHasItem == false && backHasItem == false) {
                    String noTicketGoodsTip = NewsPresenter.findNewsContentByTitle(selectedAirline.getExtraData(), "COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT", "NEWS_NOT_FIND_CAN_BUY_VALUE_ADD_TIP");
                    if (TextUtils.isEmpty(noTicketGoodsTip))
                        noTicketGoodsTip = msg;
                    else {
                        // The configured tip is flattened to plain text with whitespace removed,
                        // then a line break follows each full stop and colon, because the dialog
                        // renders it as HTML.
                        noTicketGoodsTip = Html.fromHtml(noTicketGoodsTip).toString();
                        noTicketGoodsTip = noTicketGoodsTip.replaceAll("\\s+", "");
                        noTicketGoodsTip = noTicketGoodsTip.replace("。", "。<br>");
                        noTicketGoodsTip = noTicketGoodsTip.replace("：", "：<br>");
                    }
                    PromptDialog promptDialog = new PromptDialog.Builder(getContext())
                            .setTitle(R.string.tip_str).setGravity(Gravity.LEFT).setMessageHtml(noTicketGoodsTip)
                            .setLeftButton(R.string.tip_know_str, null).create();
                    promptDialog.show();
                } else {
                    SingleValueAddActivity.start(getContext(), (backHasItem ? "2" : "1"), (backHasItem ? backContent : goContent),
                            bean.getPassengerName(), bean.getPiNumber(), bean.getPiType(), bean.getTicketNum(), null);
                }

            }

        } else if (ErrorCodeUtil.isReservedCode(code)) {
            String noTicketGoodsTip = NewsPresenter.findNewsContentByTitle(selectedAirline.getExtraData(), "COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT", "NEWS_NOT_FIND_CAN_BUY_VALUE_ADD_TIP");
            if (TextUtils.isEmpty(noTicketGoodsTip))
                noTicketGoodsTip = msg;
            else {
                noTicketGoodsTip = Html.fromHtml(noTicketGoodsTip).toString();
                noTicketGoodsTip = noTicketGoodsTip.replaceAll("\\s+", "");
                noTicketGoodsTip = noTicketGoodsTip.replace("。", "。<br>");
                noTicketGoodsTip = noTicketGoodsTip.replace("：", "：<br>");
            }
            PromptDialog promptDialog = new PromptDialog.Builder(getContext())
                    .setTitle(R.string.tip_str).setGravity(Gravity.LEFT).setMessageHtml(noTicketGoodsTip)
                    .setLeftButton(R.string.tip_know_str, null).create();
            promptDialog.show();
        }
    }

    @Override
    public void loadData() {
        deleteIcon.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        flightDateView.setOnClickListener(this);

        // setText inside afterTextChanged fires this watcher again with the new text, which falls
        // through to the else branch and stores it as phonePrefix.
        passengerNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 票号模式下输入 847/886/872 时自动补上分隔符“-”
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (certTypeView.getText().toString().equals(certTypeNames.get(2))) {
                    // Example: typing "84" stores phonePrefix "84"; typing "7" gives "847", the
                    // field becomes "847-" with the cursor at the end, and phonePrefix becomes
                    // "847-". Deleting back to "847" does not match "84", so the dash is not
                    // re-added.
                    if (TextUtils.equals(input, "847") && TextUtils.equals(phonePrefix, "84")) {

                        passengerNumberInput.setText("847-");
                        if (passengerNumberInput.getText() != null && !TextUtils.isEmpty(passengerNumberInput.getText().toString())) {
                            passengerNumberInput.setSelection(passengerNumberInput.getText().toString().length());
                        }

                    } else if (TextUtils.equals(input, "886") && TextUtils.equals(phonePrefix, "88")) {

                        passengerNumberInput.setText("886-");
                        if (passengerNumberInput.getText() != null && !TextUtils.isEmpty(passengerNumberInput.getText().toString())) {
                            passengerNumberInput.setSelection(passengerNumberInput.getText().toString().length());
                        }

                    } else if (TextUtils.equals(input, "872") && TextUtils.equals(phonePrefix, "87")) {

                        passengerNumberInput.setText("872-");
                        if (passengerNumberInput.getText() != null && !TextUtils.isEmpty(passengerNumberInput.getText().toString())) {
                            passengerNumberInput.setSelection(passengerNumberInput.getText().toString().length());
                        }

                    } else {
                        phonePrefix = input;
                    }
                }
            }
        });

        // Runs after the watcher is attached, so a prefilled ticket number also passes through it;
        // ticketNo is null when initListener found a marker, leaving the field empty.
        passengerNumberInput.setText(ticketNo);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Every DTO in a group shares the ticket number and passenger name, so the first
                // one is enough; the query uses the stored flight date and the current boarding
                // document field.
                ArrayList<ValueAddFindResultDTO> dtoList = resultAdapter.getData().get(position);
                if (dtoList != null && dtoList.size() > 0) {
                    ValueAddFindResultDTO select = dtoList.get(0);
                    // Loading is shown here before the ticket query, unlike the query button path,
                    // which does not show it itself.
                    getUIView().showLoading(null);
                    submitTicketQuery(select.getTikcetNo(), select.getPassengerName(), cardNumberInput.getText().toString(), selectedFlightDate);
                } else getUIView().showToast("未获取到航段信息");
            }
        });
    }


    @Override
    public void bindViewModel() {

        // Called before initListener and loadData use these fields; each id must exist in
        // activity_valueadd_select or the later calls hit a null view.
        deleteIcon = findViewById(R.id.iv_delete);
        tipsLayout = findViewById(R.id.rllt_tips);
        tipsView = findViewById(R.id.tv_tops);
        rootLayout = findViewById(R.id.llt_root);

        resultListView = findViewById(R.id.lv_order);
        resultListLayout = findViewById(R.id.llt_list);

        queryButton = findViewById(R.id.bv_value_find);

        airlineView = findViewById(R.id.tv_air_company);
        certTypeView = findViewById(R.id.tv_zhengjian_type);
        passengerNameInput = findViewById(R.id.et_persion_name);
        passengerNumberInput = findViewById(R.id.et_persion_num);
        cardNumberInput = findViewById(R.id.et_persion_card_number);

        flightDateView = findViewById(R.id.tv_flight_date);

    }


}
