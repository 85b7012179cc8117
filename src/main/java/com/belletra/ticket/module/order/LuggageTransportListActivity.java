/*
 * Lets the user pick one luggage allowance per passenger and returns the picks to the caller.
 * startForResult packs the iata code, image URL, passengers, luggage goods and any earlier pick
 * into extras, and initData reads them back and calls updateUI. updateUI adds one expandable row
 * per passenger, each with its own grid of goods, and records that row's adapter and passenger in
 * itemHolders. The confirm button walks itemHolders in that order and builds a
 * ValueAddPickResultDTO with totals and a per-name count text. It returns this with result code
 * 2004.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.ImageLoader;
import app.userinfo.UserInfoManager;

import com.belletra.ticket.adapter.LuggageValueAddAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.dto.ValueAddPickResultDTO;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ExpandLayout;
import com.belletra.ticket.widget.FullGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行李运输页面
 */
public class LuggageTransportListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 当前乘机人列表
     */
    public ArrayList<CrewBean> crewList;
    /**
     * 行李图标地址
     */
    public String topImageUrl;

    public ImageView luggageImage;

    /**
     * 行李说明
     */
    public View transportDescView;

    /**
     * 航空公司二字码
     */
    public String iataCode;

    /**
     * Parent to which updateUI appends one inflated row per passenger.
     */
    public LinearLayout valueAddContainer;
    /**
     * 行李list
     */
    public ArrayList<ValueAddGoodsBean> valueAddList;

    /**
     * One map per passenger row, in crewList order, holding "adapter" (a LuggageValueAddAdapter)
     * and "groupData" (a CrewBean); onClick reads the selections back through these maps.
     */
    public List<Map<String, Object>> itemHolders;

    /**
     * Earlier pick passed in by the caller, used only to pre-check goods; it is null when there is
     * none.
     */
    public ValueAddPickResultDTO pickedResult;

    public static void startForResult(Activity activity, String iataCode, String topImageURL,
                                      ArrayList<CrewBean> crewList, ArrayList<ValueAddGoodsBean> valueAddList, ValueAddPickResultDTO valueAddPickResultDTO) {
        Intent intent = new Intent(activity, LuggageTransportListActivity.class);
        intent.putExtra("iataCode", iataCode);
        intent.putExtra("topImageURL", topImageURL);
        intent.putExtra("crewList", crewList);
        intent.putExtra("valueAddList", valueAddList);
        intent.putExtra("currentPickedValueAdd", valueAddPickResultDTO);
        // Request code 1000; the answer comes back with result code 2004 and a "result" extra.
        activity.startActivityForResult(intent, 1000);

    }

    @Override
    public void initView() {
        luggageImage = findViewById(R.id.iv_luggage_transport);
        transportDescView = findViewById(R.id.tv_transport_desc);
        valueAddContainer = findViewById(R.id.content_value_add_pick);

    }

    @Override
    public void initListener() {
        navigationBar.setRightTextViewClickListener(this);
        transportDescView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        navigationBar.setTitle("行李购买");
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setRightText("确定");
        navigationBar.setRightTextViewShow(true);
        itemHolders = new ArrayList<>();
        iataCode = getIntent().getStringExtra("iataCode");
        topImageUrl = getIntent().getStringExtra("topImageURL");
        crewList = (ArrayList<CrewBean>) ValueUtils.castOrNull(getIntent().getSerializableExtra("crewList"));
        valueAddList = (ArrayList<ValueAddGoodsBean>) ValueUtils.castOrNull(getIntent().getSerializableExtra("valueAddList"));
        Serializable serializable = getIntent().getSerializableExtra("currentPickedValueAdd");
        // A missing extra leaves pickedResult null, which updateUI treats as nothing picked yet.
        pickedResult = serializable != null ? (ValueAddPickResultDTO) serializable : null;
        updateUI();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_luggage_transport_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_bar_tv_right:
                ValueAddPickResultDTO result = new ValueAddPickResultDTO();
                double totalWeight = 0;
                double totalPrice = 0;
                Map<String, Integer> countMap = new HashMap();
                for (Map<String, Object> holder : itemHolders) {
                    LuggageValueAddAdapter adapter = (LuggageValueAddAdapter) holder.get("adapter");
                    CrewBean crew = (CrewBean) holder.get("groupData");
                    ValueAddGoodsBean selected = adapter.getSelectedBean();
                    if (selected != null) {
                        result.getPickedItemList().add(new ValueAddPickResultDTO.PickedItem(crew, new ArrayList<>(ObjectListUtil.singletonList(selected))));
                        // Weight is read from the goods name: "KG" becomes "公斤", then the text
                        // before the first "公" is kept. For example, "20KG" and "20公斤" both give
                        // "20".
                        String weight = selected.getGoodsChName().replace("KG", "公斤").split("公")[0];
                        totalWeight += ValueUtils.toDoubleSafe(TextUtils.isEmpty(selected.getGoodsChName()) ? "0" : StringUtil.toNumberString(weight));
                        totalPrice += ValueUtils.toDoubleSafe(selected.getGoodsPrice());
                        // Counts passengers per goods name; for example, two picks of "20KG" give
                        // an entry of 20KG with count 2.
                        if (countMap.get(selected.getGoodsChName()) == null) {
                            countMap.put(selected.getGoodsChName(), 1);
                        } else {
                            countMap.put(selected.getGoodsChName(), countMap.get(selected.getGoodsChName()) + 1);
                        }
                    }
                }
                if (result.getPickedItemList() != null && !result.getPickedItemList().isEmpty()) {
                    // Totals are doubles; for example, two 20 kg picks at 100 each give 40.0 and
                    // 200.0, which stripZeros formats before filling "%s公斤 ￥%s".
                    result.setCountAndPrice(String.format("%s公斤 ￥%s", NumberUtils.stripZeros(String.valueOf(totalWeight)), NumberUtils.stripZeros(String.valueOf(totalPrice))));
                    String countString = "";
                    // Writes one line per name, as the name, "X" and the count; HashMap iteration
                    // order decides the order of the lines.
                    for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
                        countString = countString.concat(entry.getKey()).concat("X").concat(String.valueOf(entry.getValue())).concat("\n");
                    }
                    result.setTextResult(countString);
                }
                Intent intent = new Intent();
                // An empty pick list is sent as a null "result" extra, not as an empty DTO.
                intent.putExtra("result", (ValueUtils.isEmptyCollection(result.getPickedItemList()) ? null : result));
                setResult(2004, intent);
                super.finish();
                break;
            case R.id.tv_transport_desc:
                // Opens the luggage description column for this iataCode.
                ColumnSingleActivity.startByColumnCode(getContext(), "行李说明", iataCode, "COLUMN_ADDSERVICE_LUGGAGE");
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the panel and mirrors its new expanded state in the checkbox.
     */
    public static void syncCheckBox(CheckBox cb, ExpandLayout view, View v) {
        cb.setChecked(view.toggleExpand());
    }

    /**
     * Must run after initData has filled crewList, valueAddList and topImageUrl, and crewList must
     * be non-null. Each passenger gets its own deep copy of valueAddList, so checking a goods item
     * for one passenger does not check it for another.
     */
    public void updateUI() {

        ImageLoader.loadUrl(luggageImage, topImageUrl);
        for (CrewBean crew : crewList) {
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.view_item_luggage_transport, null);
            View contentGroup = item.findViewById(R.id.content_group);
            TextView cratName = item.findViewById(R.id.tv_item_crew_name);
            TextView tipText = item.findViewById(R.id.tv_item_tip);
            CheckBox spButton = item.findViewById(R.id.cb_item_expand_status);
            ExpandLayout expandLayout = item.findViewById(R.id.expand_layout);
            GridView gv = item.findViewById(R.id.full_child_list);
            expandLayout.setExpandAnimation(true);
            contentGroup.setOnClickListener(v -> syncCheckBox(spButton, expandLayout, v));
            cratName.setText(crew.getRealName());
            tipText.setText("您当前没有选择行李");

            // Rows start expanded, with the checkbox checked to match.
            spButton.setChecked(true);
            expandLayout.initExpand();

            List<ValueAddGoodsBean> list = (List<ValueAddGoodsBean>) ValueUtils.deepCopy(valueAddList);
            // Restores an earlier pick: for the same passenger id, the first goods item with an
            // equal name and price is marked checked.
            if (pickedResult != null) {
                for (ValueAddPickResultDTO.PickedItem item1 : pickedResult.getPickedItemList()) {
                    if (crew.id.equals(item1.getCrew().id) && item1.getValueAdd() != null && item1.getValueAdd().get(0).isChecked()) {
                        for (ValueAddGoodsBean bean : list) {
                            if (bean.getGoodsChName().equals(item1.getValueAdd().get(0).getGoodsChName()) && bean.getGoodsPrice().equals(item1.getValueAdd().get(0).getGoodsPrice())) {
                                bean.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }

            UserInfoManager.getInstance();
            UserInfoContentBean userInfo = UserInfoManager.userInfo;

            List<ValueAddGoodsBean> pulsList = new ArrayList<>();
            for (ValueAddGoodsBean bean : list) {
                if (bean.isPulsBuy()) {//说明该行李为plus行李
                    // Plus goods are offered only when the user is authenticated, has the same
                    // idNo as this passenger and isWip or isPlus; other goods are always offered.
                    // userInfo is dereferenced only when a plus item is present.
                    if (userInfo.isUserAuth() && userInfo.idNo.equals(crew.idNo) && (userInfo.isWip() || userInfo.isPlus())) {//userinfo需与乘机人信息一致
                        pulsList.add(bean);
                    }
                } else {
                    pulsList.add(bean);
                }
            }
            // Each selection change rewrites this row's tip through updateHintText.
            LuggageValueAddAdapter glAdapter = new LuggageValueAddAdapter(pulsList, (rate, position) -> {
                updateHintText(tipText, rate, position);
            });
            gv.setAdapter(glAdapter);
            valueAddContainer.addView(item);
            // Recorded in crewList order; onClick relies on this pairing of adapter and passenger.
            Map<String, Object> map = new HashMap<>();
            map.put("adapter", glAdapter);
            map.put("groupData", crew);
            itemHolders.add(map);
        }
    }

    /**
     * Shows the goods name when the item is checked, and otherwise the default no-luggage text
     * that updateUI also starts each row with.
     */
    public static void updateHintText(TextView view, ValueAddGoodsBean valueAdd, int position) {
        view.setText(valueAdd.isChecked() ? valueAdd.getGoodsChName() : "您当前没有选择行李");
    }


}
