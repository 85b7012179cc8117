/*
 * Shows one card per insurance product passed in the intent and lets the user tick which
 * passengers get each one. initListener builds every card: a styled title from the product's
 * detail summary, a price, and one row for each passenger whose type is offered that product. Each
 * row toggles its checkbox and updates chosenValues, the shared map from passenger to chosen
 * products. The right navigation button returns that map to the caller with result code 2002, and
 * the left one closes without a result. initListener reads insuranceContainer, so bindViewModel
 * must have run first.
 */
package com.belletra.ticket.module.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import app.common.JsonUtils;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.BoardContentBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.CheckableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceChooseActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout insuranceContainer;
    public ArrayList<CrewBean> passengers;

    /**
     * Passengers are matched by CrewBean.id, not by map key identity, so a key from the intent and
     * a passenger with the same id count as one person. Goods are matched by
     * getBelleTraGoodsRealid. The map may be null until the first choice.
     */
    public HashMap<CrewBean, ArrayList<ValueAddGoodsBean>> chosenValues;

    /**
     * Offer lists per passenger type, read from the intent; addEligibleCrew only looks at the
     * first element of each.
     */
    public ArrayList<ValueAddContentBean> adultInsurance;
    public ArrayList<ValueAddContentBean> infantInsurance;
    public ArrayList<ValueAddContentBean> childInsurance;

    /**
     * Products to show, one card per element in list order; when null, no cards are built.
     */
    public ArrayList<ValueAddGoodsBean> insuranceTypeList;


    @Override
    public void initView() {
        setContentView(R.layout.activity_insurance);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("保险信息");
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setLeftTextViewShow(true);
        navigationBar.setLeftText(getString(R.string.choose_cancle));
        navigationBar.setRightTextViewShow(true);
        navigationBar.setRightText(getString(R.string.str_sure));

        // getEligibleCrew iterates this list for every product, so the intent has to carry it
        // whenever insurance_type is present.
        passengers = (ArrayList<CrewBean>) getIntent().getSerializableExtra("choosePersion");

        // Earlier selections passed back in; they set each checkbox's starting state through
        // isGoodsChosen.
        chosenValues = (HashMap<CrewBean, ArrayList<ValueAddGoodsBean>>) getIntent().getSerializableExtra("chooseValue");

        adultInsurance = (ArrayList<ValueAddContentBean>) getIntent().getSerializableExtra("ADTINSURANCE");
        childInsurance = (ArrayList<ValueAddContentBean>) getIntent().getSerializableExtra("CNNINSURANCE");
        infantInsurance = (ArrayList<ValueAddContentBean>) getIntent().getSerializableExtra("INFINSURANCE");

        insuranceTypeList = (ArrayList<ValueAddGoodsBean>) getIntent().getSerializableExtra("insurance_type");
        if (insuranceTypeList != null) {
            for (final ValueAddGoodsBean valueAddGoodsBean : insuranceTypeList) {
                View insuranceTypeView = LinearLayout.inflate(InsuranceChooseActivity.this, R.layout.item_insurance_choose, null);
                TextView tv_name = insuranceTypeView.findViewById(R.id.tv_name);

                // The same detail object feeds both the title click and the summary parsing below.
                final NewsInfoDetail detail = TicketHelper.getInstance().findAddServiceDetail(valueAddGoodsBean);

                tv_name.setOnClickListener(v -> showNewsDetail(detail, v));

                TextView tv_price_one = insuranceTypeView.findViewById(R.id.tv_price_one);
                TextView tv_desc = insuranceTypeView.findViewById(R.id.tv_desc);

                tv_price_one.setText("￥" + valueAddGoodsBean.getGoodsPrice() + "/份");
                // The summary is JSON with "sloganName" and "sloganContent". If either key is
                // missing, getString throws; the goods name is then shown alone and the
                // description is not set.
                try {
                    String jsonDesc = detail.getSummary();
                    JSONObject jsonObject = new JSONObject(jsonDesc);
                    String title = jsonObject.getString("sloganName");
                    String content = jsonObject.getString("sloganContent");
                    tv_desc.setText(content);
                    String this_title = valueAddGoodsBean.getGoodsChName();
                    // For example, goods name "Delay" with slogan "Plus" gives "Delay(Plus)"; an
                    // empty slogan leaves just "Delay".
                    String name_str = this_title + (TextUtils.isEmpty(title) ? "" : "(" + title + ")");

                    SpannableStringBuilder builder = new SpannableStringBuilder(name_str);

                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources()
                            .getColor(R.color.blackColor));
                    // The spans split at the goods-name length: with "Delay(Plus)", 0 to 5 is
                    // black at 13sp and 5 to 11 is dark black at 10sp.
                    builder.setSpan(blackSpan, 0, this_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
                    builder.setSpan(sizeSpan, 0, this_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan darkBlackSpan = new ForegroundColorSpan(getResources()
                            .getColor(R.color.darkBlackColor));
                    builder.setSpan(darkBlackSpan, this_title.length(), name_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan darkSizeSpan = new AbsoluteSizeSpan(10, true);
                    builder.setSpan(darkSizeSpan, this_title.length(), name_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_name.setText(builder);

                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_name.setText(valueAddGoodsBean.getGoodsChName());
                }


                // Only passengers whose type list offers this product get a row, so a product no
                // one qualifies for shows a card with no rows.
                ArrayList<CrewBean> personList = getEligibleCrew(valueAddGoodsBean);

                LinearLayout llt_persion = insuranceTypeView.findViewById(R.id.llt_persion);

                for (final CrewBean crewBean : personList) {
                    View personView = LinearLayout.inflate(InsuranceChooseActivity.this, R.layout.item_insurance_person, null);
                    TextView tv_perion_name = personView.findViewById(R.id.tv_perion_name);
                    final CheckableImageView checkBox = personView.findViewById(R.id.civ_choose_all);
                    tv_perion_name.setText(crewBean.getRealName());
                    // The whole row takes the click, and the handler toggles the checkbox itself
                    // before reading its state.
                    personView.setOnClickListener(v -> toggleInsuranceChoice(checkBox, crewBean, valueAddGoodsBean, v));
                    // Starting state comes from chosenValues, matched by passenger id and product
                    // real id.
                    checkBox.setChecked(isGoodsChosen(crewBean, valueAddGoodsBean));
                    llt_persion.addView(personView);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DimenUtil.dpToPx(10.0F);
                // Only cards after the first get the 10dp top margin, so the first one sits flush
                // with the top of the container.
                if (insuranceContainer.getChildCount() != 0) {
                    insuranceContainer.addView(insuranceTypeView, lp);
                } else {
                    insuranceContainer.addView(insuranceTypeView);
                }
            }
        }
    }

    /**
     * If the content mentions linkUrl, it is parsed as a board bean and the link is opened,
     * falling back to the bean's text when the link is empty; otherwise the raw content is passed
     * through as-is.
     */
    private void showNewsDetail(NewsInfoDetail detail, View v) {
        String html_str = detail.getContent();
        if (html_str.contains("linkUrl")) {
            BoardContentBean contentBean = JsonUtils.parseObject(html_str, BoardContentBean.class);
            ShowWebActivity.start(getContext(), detail.getNewsTitle(), false, false, false,
                    TextUtils.isEmpty(contentBean.getLinkUrl()) ? contentBean.getText() : contentBean.getLinkUrl());
        } else {
            ShowWebActivity.start(getContext(), detail.getNewsTitle(), false, false, false, html_str);
        }
    }

    /**
     * Mirrors one checkbox change into chosenValues; passengers are always matched by id rather
     * than by map key.
     */
    private void toggleInsuranceChoice(CheckableImageView checkBox, CrewBean crewBean,
                                       ValueAddGoodsBean valueAddGoodsBean, View v) {
        // Toggling first means isChecked below reports the new state the user just chose.
        checkBox.toggle();
        if (checkBox.isChecked()) {
            // For a passenger who already has an entry, the product is appended to that entry's
            // list; otherwise a new entry is created with this product alone.
            if (isCrewChosen(crewBean)) {//该人已有选择，加入其列表
                if (chosenValues != null) {
                    for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> entry : chosenValues.entrySet()) {
                        CrewBean crewChild = entry.getKey();
                        if (TextUtils.equals(crewChild.id, crewBean.id)) {//找到当前添加联系人对应的保险值
                            ArrayList<ValueAddGoodsBean> list = entry.getValue();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(valueAddGoodsBean);
                            // put on a key already in the map replaces its value without a
                            // structural change, so the entrySet loop keeps going.
                            chosenValues.put(crewChild, list);//更新当前联系人被选择状态
                        }
                    }
                }
            } else {//该人第一次选择
                // The map may arrive null from the intent, so it is created on the first tick.
                if (chosenValues == null) {
                    chosenValues = new HashMap<>();
                }
                ArrayList<ValueAddGoodsBean> list = new ArrayList<>();//将当前项添加到保险列表中
                list.add(valueAddGoodsBean);
                chosenValues.put(crewBean, list);
            }
        } else {
            if (chosenValues != null) {
                for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> entry : chosenValues.entrySet()) {
                    CrewBean key = entry.getKey();
                    if (TextUtils.equals(key.id, crewBean.id)) {
                        ArrayList<ValueAddGoodsBean> temp = entry.getValue();
                        ArrayList<ValueAddGoodsBean> result = new ArrayList<>();
                        result.addAll(temp);
                        // Removal goes by index into a copy, so walking backwards keeps lower
                        // indices aligned between temp and result even after earlier removals.
                        for (int i = temp.size() - 1; i >= 0; i--) {
                            ValueAddGoodsBean entryValue = temp.get(i);
                            if (entryValue != null) {
                                String valueT = entryValue.getBelleTraGoodsRealid();
                                String v1alue2 = valueAddGoodsBean.getBelleTraGoodsRealid();
                                if (TextUtils.equals(v1alue2, valueT)) {
                                    result.remove(i);
                                }
                            }
                        }
                        // The passenger's key stays even when the list ends up empty, so
                        // isCrewChosen keeps returning true for that passenger afterwards.
                        chosenValues.put(key, result);//将该项从对应联系人列表中移除
                    }
                }
            }
        }
    }

    /**
     * Scans every key and compares ids, so a key from the intent and a new passenger object with
     * the same id both count.
     */
    public final boolean isCrewChosen(CrewBean crewBean) {
        boolean b = false;
        if (chosenValues != null) {
            for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> entry : chosenValues.entrySet()) {
                CrewBean key = entry.getKey();
                if (TextUtils.equals(key.id, crewBean.id)) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * True if any entry whose id matches the passenger lists a product with the same real id;
     * entries whose list is null are skipped.
     */
    public final boolean isGoodsChosen(CrewBean crewBean, ValueAddGoodsBean goodsBean) {
        boolean b = false;
        if (chosenValues != null) {
            for (Map.Entry<CrewBean, ArrayList<ValueAddGoodsBean>> entry : chosenValues.entrySet()) {
                CrewBean key = entry.getKey();
                ArrayList<ValueAddGoodsBean> temp = entry.getValue();
                if (temp != null) {
                    if (TextUtils.equals(key.id, crewBean.id)) {
                        for (ValueAddGoodsBean entryValue : temp) {
                            String value = entryValue.getBelleTraGoodsRealid();
                            String value2 = goodsBean.getBelleTraGoodsRealid();
                            if (TextUtils.equals(value2, value)) {
                                b = true;
                            }
                        }
                    }
                }
            }
        }
        return b;
    }

    /**
     * Builds the rows for one product by checking each passenger against the offer list for their
     * type, keeping passenger order.
     */
    public final ArrayList<CrewBean> getEligibleCrew(ValueAddGoodsBean valueAddGoodsBean) {
        ArrayList<CrewBean> result = new ArrayList<>();
        for (CrewBean crewBean : passengers) {
            // CHD and CNN both use the child list; any other type gets no row for any product.
            switch (crewBean.passType) {
                case "ADT":
                    addEligibleCrew(adultInsurance, valueAddGoodsBean, result, crewBean);
                    break;
                case "CHD":
                case "CNN":
                    addEligibleCrew(childInsurance, valueAddGoodsBean, result, crewBean);
                    break;
                case "INF":
                    addEligibleCrew(infantInsurance, valueAddGoodsBean, result, crewBean);
                    break;
            }
        }
        return result;
    }

    /**
     * Adds crewBean to receiver once for every product in the first offer's data whose real id
     * equals the given product's, so a repeated id in the data gives a repeated row.
     */
    public final void addEligibleCrew(ArrayList<ValueAddContentBean> insuranceList,
                                      ValueAddGoodsBean valueAddGoodsBean,
                                      ArrayList<CrewBean> receiver, CrewBean crewBean) {
        if (insuranceList != null && insuranceList.size() > 0) {//获得保险信息
            // Only the first content bean is consulted; later elements of the list are ignored.
            ValueAddContentBean insuranceContentBean = insuranceList.get(0);
            ArrayList<ValueAddGoodsBean> valueAddGoodsBeans;
            if (insuranceContentBean != null) {//查询是否为传入valueAddGoodsBean对应人员
                valueAddGoodsBeans = insuranceContentBean.getData();
                if (valueAddGoodsBeans != null) {
                    for (ValueAddGoodsBean valueAddGoodsBean1 : valueAddGoodsBeans) {
                        String value1 = valueAddGoodsBean1.getBelleTraGoodsRealid();
                        String value2 = valueAddGoodsBean.getBelleTraGoodsRealid();
                        if (TextUtils.equals(value2, value1)) {
                            receiver.add(crewBean);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        // Both navigation buttons go through onClick in this activity.
        navigationBar.setLeftTextViewClickListener(this);
        navigationBar.setRightTextViewClickListener(this);

    }

    @Override
    public void bindViewModel() {
        // Binds the container that initListener fills with cards.
        insuranceContainer = findViewById(R.id.llt_ins_type);
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes with no result set, so the caller's earlier selections are left
        // untouched.
        switch (v.getId()) {
            case R.id.navigation_bar_tv_left:
                finish();
                break;
            case R.id.navigation_bar_tv_right:
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // Returns the whole map, including entries with empty lists; it is null if nothing
                // was passed in and nothing was ticked.
                mBundle.putSerializable("maps", chosenValues);
                intent.putExtra("mBundle", mBundle);
                // The caller reads the map from the bundle stored under mBundle, key maps, when it
                // receives result code 2002.
                setResult(2002, intent);
                finish();
                break;
        }
    }

    @Override
    public void handleEvent(EventBean event) {

    }
}
