/*
 * Lets the user choose which passengers receive a lounge product, or just view lounge information.
 * initListener reads the goods id, goods bean, all passengers and the currently chosen ones from
 * the Intent, preselects passengers by real name, and hides the picker and price when a goods id
 * is given. Item clicks and the select-all box edit selectedPassengers, the list shared with the
 * adapter, and refreshSummary renders the price times the count. Confirm posts the selection over
 * EventBus with flag "LOUNGE_CHOOSE" only when no goods id was given, then closes the screen.
 */
package com.belletra.ticket.module.order;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.LoungePassengerAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.CheckableImageView;
import com.belletra.ticket.widget.FullListView;

import java.util.ArrayList;

/**
 * 贵宾厅页面：购买贵宾厅，乘机人可多选
 */
public class LoungeDescActivity extends BaseActivity implements View.OnClickListener {

    public ImageView loungePicView;
    public LinearLayout choosePassengerLayout;
    public CheckableImageView chooseAllCheckBox;
    public FullListView passageListView;

    public TextView ruleContentText; //使用须知
    public TextView updateContentText; // 退改规则
    public TextView descHtmlText; // 贵宾厅产品介绍
    public TextView priceText; // 贵宾厅产品价格
    public TextView airportNameText; // 贵宾厅机场信息

    /**
     * 乘机人列表
     */
    public LoungePassengerAdapter passengerAdapter;
    /**
     * 贵宾厅价格及人数汇总
     */
    public TextView summaryText;
    /**
     * allPassengers is null when the "Passengers" extra is absent. selectedPassengers is the list
     * object handed to LoungePassengerAdapter; it is only changed in place and never reassigned.
     */
    public ArrayList<CrewBean> allPassengers;
    public ArrayList<CrewBean> selectedPassengers = new ArrayList<>();
    public ValueAddGoodsBean loungeGoods;
    /**
     * A non-empty goodsId switches the screen to information-only mode. loungeUrl is a path
     * appended to API.baseURL when the introduction page is opened.
     */
    public String goodsId = "";
    public String loungeUrl = "";

    /**
     * 乘机人条目点击
     *
     * @param parent   AdapterView
     * @param view     View
     * @param position int
     * @param id       long
     */
    private void onPassengerItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's checkbox still shows the state before this click: checked means the passenger
        // was selected and is now removed, unchecked means it is added. Afterwards the select-all
        // box, the list and the summary are brought back in sync.
        CheckableImageView cbIsCheck = view.findViewById(R.id.civ_choose);
        CrewBean crew = passengerAdapter.getCrews().get(position);
        if (cbIsCheck.isChecked()) {
            if (selectedPassengers.contains(crew)) {
                selectedPassengers.remove(crew);
            }
        } else {
            selectedPassengers.add(crew);
        }

        if (isAllPassengersSelected()) {
            chooseAllCheckBox.setChecked(true);
        } else {
            chooseAllCheckBox.setChecked(false);
        }
        passengerAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    /**
     * 打开贵宾厅使用介绍
     */
    private void openLoungeIntro() {
        // Opens the introduction web page with three false flags. An empty loungeUrl yields the
        // base URL alone.
        ShowWebActivity.start(getContext(),"贵宾厅介绍",
            false,false,false,API.baseURL().concat(loungeUrl));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_loungdesc);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.vip_room_desc_str));
        navigationBar.setTitleTextViewShow(true);

        navigationBar.setLeftText(getString(R.string.choose_cancle));
        navigationBar.setLeftTextViewShow(true);
        navigationBar.setLeftImageViewShow(false);

        navigationBar.setRightText(getString(R.string.str_sure));
        navigationBar.setRightTextViewShow(true);

        goodsId = getIntent().getStringExtra("id");
        loungeGoods = (ValueAddGoodsBean) getIntent().getSerializableExtra("DATA");

        // castOrNull gives null when an extra is missing or not of the expected type; both nulls
        // are handled below.
        allPassengers = ValueUtils.castOrNull(getIntent().getSerializableExtra("Passengers"));
        ArrayList<CrewBean> currentPassengers = ValueUtils.castOrNull(getIntent().getSerializableExtra("curr_Passengers"));

        // Preselects by matching realName, so all passengers sharing a name are selected. A
        // passenger is added once for each matching entry in curr_Passengers.
        if (allPassengers != null) {
            for (CrewBean p : allPassengers) {
                if (currentPassengers != null) {
                    for (CrewBean cp : currentPassengers) {
                        if (p.getRealName().equals(cp.getRealName())) {
                            selectedPassengers.add(p);
                        }
                    }
                }
            }
        }

        passengerAdapter = new LoungePassengerAdapter(getContext(), selectedPassengers);
        passengerAdapter.setCrews(allPassengers);
        passageListView.setAdapter(passengerAdapter);

        // With a null or empty passenger list, isAllPassengersSelected returns true, so the box
        // starts checked.
        chooseAllCheckBox.setChecked(isAllPassengersSelected());

        // Information-only mode takes the URL and airport name from extras. If a goods bean is
        // also supplied, the block below overwrites both.
        if (!TextUtils.isEmpty(goodsId)) {
            choosePassengerLayout.setVisibility(View.GONE);
            passageListView.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            loungeUrl = getIntent().getStringExtra("url");
            String lName = getIntent().getStringExtra("loungeAirport");

            airportNameText.setText(lName);
        }

        if (loungeGoods != null) {
            airportNameText.setText(loungeGoods.getLoungeAirport());
            priceText.setText("￥".concat(loungeGoods.getGoodsPrice()));
            loungeUrl = loungeGoods.getLoungeUrl();
            // refreshSummary dereferences loungeGoods, so the item and select-all handlers that
            // call it assume the DATA extra was supplied.
            refreshSummary();
        }

        // The clickable span covers characters 0 to 14, the full length of the 14-character
        // urlText. Changing that text requires changing the end index to match.
        SpannableString goodsUrl = new SpannableString("请点击查看");
        String urlText = "适用贵宾厅及营业时间详情介绍";
        SpannableString goodsUrlText = new SpannableString(Html.fromHtml(urlText));
        goodsUrlText.setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openLoungeIntro),0,14
            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        descHtmlText.append(goodsUrl);
        descHtmlText.append(goodsUrlText);

        // Without LinkMovementMethod the clickable span would not receive taps.
        descHtmlText.setMovementMethod(LinkMovementMethod.getInstance());

        // Both tips are HTML, flattened to trimmed plain text. An empty tip leaves the layout's
        // own text in place.
        String loungeRulecontent = TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_USE_RULE");
        String loungeChangeRefund = TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_REFUND_RULE");

        if (!TextUtils.isEmpty(loungeRulecontent)) {
            Spanned spForm = Html.fromHtml(loungeRulecontent.trim());
            ruleContentText.setText(spForm.toString().trim());
        }

        if (!TextUtils.isEmpty(loungeChangeRefund)) {
            Spanned spForm = Html.fromHtml(loungeChangeRefund.trim());
            updateContentText.setText(spForm.toString().trim());
        }
    }

    /**
     * 刷新总结
     */
    public final void refreshSummary() {
        // The summary is "贵宾厅", then the price, then "/份x<count>人". If the price renders as "
        // ￥100" (5 characters), the orange span covers 3 to 8 and "/份x2人" from 8 on is dark; every
        // part is 15sp.
        String price = String.format(" ￥%s", NumberUtils.stripZeros(String.valueOf(loungeGoods.getGoodsPrice())));
        String numberSummary = "/份x" + selectedPassengers.size() + "人";

        String summary = "贵宾厅" + price + numberSummary;

        SpannableStringBuilder spannable = new SpannableStringBuilder(summary);

        //贵宾厅 三个字设置样式：黑色，15sp
        spannable.setSpan(new ForegroundColorSpan(0xFF333333), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //样式：橙色，15sp
        spannable.setSpan(new ForegroundColorSpan(0xFFFDB928), 3, ("贵宾厅" + price).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 3, ("贵宾厅" + price).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //样式：黑色，15sp
        spannable.setSpan(new ForegroundColorSpan(0xFF333333), ("贵宾厅" + price).length(), summary.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(15, true), ("贵宾厅" + price).length(), summary.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        summaryText.setText(spannable);
    }

    /**
     * 乘机人是否全选
     */
    public final boolean isAllPassengersSelected() {
        // Returns true for a null or empty passenger list. Membership relies on CrewBean equality
        // via contains.
        boolean isAllSelected = true;
        if (allPassengers != null) {
            for (CrewBean crew : allPassengers) {
                if (!selectedPassengers.contains(crew)) {
                    isAllSelected = false;
                    break;
                }
            }
        }

        return isAllSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_bar_tv_left:
                // 取消编辑
                finish();
                break;

            case R.id.navigation_bar_tv_right:
                // 确定编辑
                if (TextUtils.isEmpty(goodsId)) {
                    EventBean eventBean = new EventBean();
                    eventBean.setObj(selectedPassengers);
                    eventBean.setFlag("LOUNGE_CHOOSE");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
                }
                finish();
                break;

            case R.id.civ_choose_all:
                // 全选
                selectedPassengers.clear();
                if (!chooseAllCheckBox.isChecked()) {
                    chooseAllCheckBox.setChecked(true);
                    selectedPassengers.addAll(allPassengers);
                } else {
                    chooseAllCheckBox.setChecked(false);
                }
                passengerAdapter.notifyDataSetChanged();
                refreshSummary();
                break;

            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // The navigation bar's left and right texts share this click listener; onClick tells them
        // apart by view id.
        chooseAllCheckBox.setOnClickListener(this);
        navigationBar.setLeftTextViewClickListener(this);
        navigationBar.setRightTextViewClickListener(this);
        passageListView.setOnItemClickListener(
                (parent, view, position, id) -> onPassengerItemClick(parent, view, position, id));
    }

    @Override
    public void bindViewModel() {
        // summaryText must be bound here before initListener, which may call refreshSummary.
        loungePicView = findViewById(R.id.iv_loung_pic);
        choosePassengerLayout = findViewById(R.id.llt_choose_persion);
        chooseAllCheckBox = findViewById(R.id.civ_choose_all);
        passageListView = findViewById(R.id.mlv_passage);
        summaryText = findViewById(R.id.tv_longe_passgae_name);
        updateContentText = findViewById(R.id.tv_update_content);
        ruleContentText = findViewById(R.id.tv_rule_content);

        descHtmlText = findViewById(R.id.tv_lounge_desc_h5);
        priceText = findViewById(R.id.tv_price);

        airportNameText = findViewById(R.id.tv_airname);
    }
}
