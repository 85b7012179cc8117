/*
 * Shows the payment-result screen and routes the user onward. start packs the type, air type,
 * price and order number into an Intent, and initListener reads them back to fill the labels and
 * request a tip text from NewsContentUtil. onResume asks the NewsPresenter for a recommendation
 * column, and resultColumnInfoSingle hands the result to showRecommend, which builds a horizontal
 * card list. The views found in bindViewModel and the presenter created in initListener must exist
 * before loadData, onResume or the callbacks use them. Every button press and the back press posts
 * an EventBus event or opens a web page, then closes the screen.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belletra.ticket.adapter.SaleCardAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NewsContentUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import cn.belletra.belletraStore.R;
import news.NewsView;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * @describe 支付完成
 */

public class PayFinishActivity extends BaseActivity implements View.OnClickListener,NewsView {
    public TextView sureOrderText;
    /**
     * Both default to "", but initListener overwrites them with Intent extras that can be null,
     * which is why the checks below use TextUtils and constant-first equals.
     */
    public String typeStr = "",airType="";
    public String price, orderNum;
    public TextView orderNumText,orderNoLabel;
    public TextView priceText;
    public TextView backText;
    public RelativeLayout tipLayout;
    public TextView tipText;
    public RecyclerView recommendRecycle;
    public LinearLayout finishLayout;
    public NewsPresenter presenter;

    /**
     * The extra keys written here must match the ones initListener reads ("typeStr", "air_type",
     * "price", "ordernum").
     */
    public static void start(Context context, String tyeStr,String airType, String price, String orderNum){
        Intent intent=new Intent(context,PayFinishActivity.class);
        intent.putExtra("typeStr", tyeStr);
        intent.putExtra("air_type", airType);
        intent.putExtra("price",price);
        intent.putExtra("ordernum",orderNum);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_payfinish);
    }

    /**
     * Callback for the tip fetch: null or empty content hides the whole tip layout instead of
     * showing an empty box.
     */
    private void showTip(String content) {
        if (!TextUtils.isEmpty(content)) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(content);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.pay_result));
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setLeftImageViewShow(false);

        // onResume calls presenter.loadColumnInfo, so the presenter must be created here before
        // the screen resumes.
        presenter = new NewsPresenter(this, getUIView(), this);
        Intent intent=getIntent();
        typeStr=intent.getStringExtra("typeStr");
        airType=intent.getStringExtra("air_type");
        price=intent.getStringExtra("price");
        orderNum=intent.getStringExtra("ordernum");
        // Type "9" relabels the screen for a goods payment, and the same check in onClick opens
        // the WIP web page instead of posting an event.
        if ("9".equals(typeStr)) {
            orderNoLabel.setText("商品支付号");
            sureOrderText.setText("查看我的WIP");
        } else {
            orderNoLabel.setText("订单号");
            sureOrderText.setText(AppResources.getString2(R.string.see_order));
        }
        // When price is null or empty the price view keeps its layout text; otherwise it is passed
        // through NumberUtils.stripZeros and prefixed with ￥.
        if (!TextUtils.isEmpty(price)){
            priceText.setText(String.format("￥%s", NumberUtils.stripZeros(price)));
        }
        if (!TextUtils.isEmpty(orderNum)){
            orderNumText.setText(orderNum);
        }
        // With no type, the tip is hidden and nothing is fetched. Otherwise types "0", "3" and "7"
        // ask for the service tip code and every other type asks for the ticket tip code. For
        // example, "4" requests NEWS_TICKET_SUCCESSFUL_PAID_TIP, and the text arrives in showTip.
        if (TextUtils.isEmpty(typeStr)){
            tipLayout.setVisibility(View.GONE);
        } else {
            NewsContentUtil.fetchNewsContentByCode(airType, "COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT",
                    "0".equals(typeStr) || "3".equals(typeStr) || "7".equals(typeStr) ?
                            "NEWS_SERVICE_SUCCESSFUL_PAID_TIP" :
                            "NEWS_TICKET_SUCCESSFUL_PAID_TIP",
                    airType, this::showTip);
        }
    }

    /**
     * Builds a new layout manager, adapter and view pool on each call, so a repeated result
     * replaces the previous list. A null or empty list hides both the recycler and finishLayout.
     */
    public final void showRecommend(List<NewsInfoDetail> list) {
        if (ValueUtils.isNotEmptyCollection(list)) {
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
            layoutManager.setRecycleOffset(300);
            layoutManager.setOrientation(VirtualLayoutManager.HORIZONTAL);

            DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
            recommendRecycle.setLayoutManager(layoutManager);
            recommendRecycle.setAdapter(adapter);
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recommendRecycle.setRecycledViewPool(viewPool);
            // Keeps up to 20 recycled views of view type 0 in the pool that belongs to this
            // recycler.
            viewPool.setMaxRecycledViews(0,20);
            SaleCardAdapter cardAdapter = new SaleCardAdapter(this, new LinearLayoutHelper());
            adapter.addAdapter(cardAdapter);
            List<BaseCard> cards = new ArrayList<>();
            // Each news item is wrapped as a card of type 19, the card type that SaleCardAdapter
            // is given here.
            for (NewsInfoDetail data : list) {
                BaseCard card = new BaseCard();
                card.type = 19;
                card.data = data;
                cards.add(card);
            }
            cardAdapter.setCards(cards);

            recommendRecycle.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.VISIBLE);
        } else {
            recommendRecycle.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the same JUMP_FIRST event as the back button before closing, so both exits lead the
     * same way.
     */
    @Override
    public void onBackPressed() {
        EventBean enentBean = new EventBean();
        enentBean.setFlag("JUMP_FIRST");
        org.greenrobot.eventbus.EventBus.getDefault().post(enentBean);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Debounces the view before the switch, so a rapid second tap is limited by
        // ClickDebouncer.
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                EventBean enentBean = new EventBean();
                enentBean.setFlag("JUMP_FIRST");
                org.greenrobot.eventbus.EventBus.getDefault().post(enentBean);
                break;
            case R.id.tv_sure_order:
                // Routing by type: "4" and "5" post PAY_PRINT_DESC_ACTION, "6", "7" and "8" post
                // DOUBLE_PAY_SEE_ACTION, "9" opens the WIP page, and any other value, null
                // included, posts PAY_SEE_ACTION. Type "7" takes the service tip in initListener
                // but the double-pay route here.
                if (TextUtils.equals(typeStr, "4")
                        || TextUtils.equals(typeStr, "5")) {
                    EventBean eventBean2 = new EventBean();
                    eventBean2.setFlag("PAY_PRINT_DESC_ACTION");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean2);
                } else if (TextUtils.equals(typeStr, "6")
                        || TextUtils.equals(typeStr, "7")
                        || TextUtils.equals(typeStr, "8")) {
                    EventBean eventBean2 = new EventBean();
                    eventBean2.setFlag("DOUBLE_PAY_SEE_ACTION");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean2);
                } else if ("9".equals(typeStr)) {
                    ShowWebActivity.start((Context) this, "我的WIP",
                            API.getFlyPlusBaseUrl() + "static/vip-right-wx/#/index", (JavaScriptExecutor) null);
                } else {
                    EventBean eventBean2 = new EventBean();
                    eventBean2.setFlag("PAY_SEE_ACTION");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean2);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that no case handles, so any press closes the
        // screen.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This passes for every type except "5", including null and empty. It runs on each resume,
        // so the recommendations reload whenever the screen returns to the foreground.
        if (TextUtils.isEmpty(typeStr)
                || !TextUtils.equals(typeStr, "5")) {
            presenter.loadColumnInfo(airType, "COLUMN_PAY_SUCCESS_RECOMMEND");
        }
    }

    @Override
    public void handleEvent(EventBean eventBean) {

    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> news, String columnCode, boolean isFail) {
        // Only the recommendation column is handled. On failure nothing changes, and the recycler
        // keeps whatever visibility it had before.
        if ("COLUMN_PAY_SUCCESS_RECOMMEND".equals(columnCode)) {
            if (!isFail) {
                showRecommend(news);
            }
        }
    }

    @Override
    public void loadData() {
        // Relies on bindViewModel having already found both text views.
        backText.setOnClickListener(this);
        sureOrderText.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        // Every view used elsewhere in this class is bound here. The onClick ids tv_back and
        // tv_sure_order must match these views.
        orderNoLabel = findViewById(R.id.tv_order_no_label);
        tipLayout = findViewById(R.id.content_tip);
        tipText = findViewById(R.id.tv_tip_text);
        recommendRecycle = findViewById(R.id.recommend_recycle);
        finishLayout = findViewById(R.id.llt_finish);
        orderNumText = findViewById(R.id.tv_order_num);
        priceText = findViewById(R.id.tv_order_price);
        backText = findViewById(R.id.tv_back);
        sureOrderText = findViewById(R.id.tv_sure_order);
    }
}
