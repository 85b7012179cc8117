/*
 * Lets the user pick a refund reason from a list defined by remote configuration. initListener
 * asks NewsPresenter for a column keyed by iataCode, and resultColumnInfoSingle parses the
 * matching entry into a RefundReason and builds a DelegateAdapter with a header and an item
 * section for voluntary and for involuntary reasons. Any reason equal to the one saved in
 * AppConfig.refundWillingBean gets its saved text back. Taps and text edits inside the list arrive
 * as EventBus events in handleEvent, which updates the chosen reason and the confirm button
 * colour. The confirm button validates the choice and writes it back to
 * AppConfig.refundWillingBean before leaving.
 */
package com.belletra.ticket.module.refund;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belletra.belletraStore.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.belletra.ticket.adapter.SaleCardAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.response.news.RefundReason;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.widget.ContentHolderView;

import app.common.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.NewsView;

public class RefundTicketReasonActivity extends BaseActivity implements NewsView {
    public TextView sureButton;
    public RecyclerView reasonList;

    /*列表数据适配器*/
    public VirtualLayoutManager layoutManager;
    public DelegateAdapter delegateAdapter;
    public SaleCardAdapter willingHeaderAdapter;
    public SaleCardAdapter willingAdapter;
    public SaleCardAdapter unwillingHeaderAdapter;
    public SaleCardAdapter unwillingAdapter;

    /**
     * Card lists behind willingAdapter and unwillingAdapter. Each card's data is the same
     * WILLINGBean object the adapter renders, so editing a bean's data changes what the list
     * shows.
     */
    public List<BaseCard> willingCards;
    public List<BaseCard> unwillingCards;

    /*数据请求接口*/
    public NewsPresenter presenter;
    public RefundReason refundReason;

    public String iataCode;

    /**
     * Static, so it is shared by every instance of this screen. It holds the current selection
     * until confirm copies it into AppConfig.
     */
    public static RefundReason.WILLINGBean willingBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_refund_reason);
    }

    /**
     * Uses sureButton, so bindViewModel must have run first. The button colour rule is the same
     * one used in handleEvent: lineColor when nothing is chosen, or when "OTHER" is chosen with
     * empty text; otherwise shawn_order_about_color.
     */
    @Override
    public void initListener() {
        navigationBar.setTitle("选择退票原因");
        navigationBar.setTitleTextViewShow(true);
        presenter = new NewsPresenter(this, getUIView(), this);
        // iataCode is used twice: to request the column and to pick the entry whose news title
        // equals it.
        iataCode = getIntent().getStringExtra("iataCode");
        willingBean = AppConfig.refundWillingBean;
        if (willingBean != null) {
            if (willingBean.type != null && willingBean.type.equals("OTHER") && TextUtils.isEmpty(willingBean.data)) {
                sureButton.setBackgroundColor(AppResources.getColor2(R.color.lineColor));
            } else {
                sureButton.setBackgroundColor(AppResources.getColor2(R.color.shawn_order_about_color));
            }
        } else {
            sureButton.setBackgroundColor(AppResources.getColor2(R.color.lineColor));
        }
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        presenter.loadColumnInfo(iataCode, "COLUMN_CONSTANT_FLIGHT_TIP_RENFUND_REASON");
    }

    @Override
    public void handleEvent(EventBean event) {
        // willingCards and unwillingCards may be null here. Each is built only when its
        // group has entries in the config.
        if (event.getFlag().equals("UPDATE_REFUND_REASON")) {
            // The event object becomes the new selection. The loops below find the first card
            // whose bean equals it and copy its text across, so the typed text survives the lists
            // being handed back to the adapters.
            willingBean = (RefundReason.WILLINGBean) event.getObj();
            for (int i = 0; unwillingCards != null && i < unwillingCards.size(); i++) {
                RefundReason.WILLINGBean allBean = (RefundReason.WILLINGBean) unwillingCards.get(i).data;
                if (allBean.equals(willingBean)) {
                    allBean.data = willingBean.data;
                    break;
                }
            }
            for (int i = 0; willingCards != null && i < willingCards.size(); i++) {
                RefundReason.WILLINGBean allBean = (RefundReason.WILLINGBean) willingCards.get(i).data;
                if (allBean.equals(willingBean)) {
                    allBean.data = willingBean.data;
                    break;
                }
            }
            if (willingAdapter != null) {
                willingAdapter.setCards(willingCards);
            }
            if (unwillingAdapter != null) {
                unwillingAdapter.setCards(unwillingCards);
            }
            // For an "OTHER" reason the list scrolls down 1000 px. post delays the scroll until
            // after the adapter refresh above has been queued, so it acts on the updated layout.
            if (!(willingBean == null) && "OTHER".equals(willingBean.type)) {
                reasonList.post(new Runnable() {
                    @Override
                    public void run() {
                        reasonList.smoothScrollBy(0, 1000);
                    }
                });
            }
            if (willingBean != null) {
                if (willingBean.type != null && willingBean.type.equals("OTHER") && TextUtils.isEmpty(willingBean.data)) {
                    sureButton.setBackgroundColor(AppResources.getColor2(R.color.lineColor));
                } else {
                    sureButton.setBackgroundColor(AppResources.getColor2(R.color.shawn_order_about_color));
                }
            } else {
                sureButton.setBackgroundColor(AppResources.getColor2(R.color.lineColor));
            }
        } else if (event.getFlag().equals("TEXT_EDIT_STATE")) {
            // Only reflects the edit state of the text field in the button colour; the selection
            // itself is not changed here.
            RefundReason.WILLINGBean editTextBean = (RefundReason.WILLINGBean) event.getObj();
            if (editTextBean != null && !TextUtils.isEmpty(editTextBean.data) && editTextBean.data.length() > 0) {
                sureButton.setBackgroundColor(AppResources.getColor2(R.color.shawn_order_about_color));
            } else {
                sureButton.setBackgroundColor(AppResources.getColor2(R.color.lineColor));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> newsInfo, String columnConstant, boolean refreshFlag) {
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        // When several entries carry the same title, the last one parsed wins. If none matches,
        // refundReason keeps its earlier value (null at first) and no list is built, although the
        // content status has already switched to SHOW_DATA.
        for (NewsInfoDetail newsInfoDetail : newsInfo) {
            if (!TextUtils.isEmpty(newsInfoDetail.getNewsTitle())) {
                if (TextUtils.equals(newsInfoDetail.getNewsTitle(), iataCode)) {
                    refundReason = JsonUtils.parseObject(newsInfoDetail.getSummary(), RefundReason.class);
                }
            }
        }
        if (refundReason != null) {
            layoutManager = new VirtualLayoutManager(this);
            layoutManager.setRecycleOffset(300);
            // Sub-adapters appear in the order they are added: voluntary header, voluntary items,
            // involuntary header, involuntary items. The scroll position computed further down
            // depends on this order.
            delegateAdapter = new DelegateAdapter(layoutManager, true);

            reasonList.setLayoutManager(layoutManager);
            reasonList.setAdapter(delegateAdapter);

            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            reasonList.setRecycledViewPool(viewPool);
            viewPool.setMaxRecycledViews(0, 20);

            // A section, including its header, is created only when its group is non-empty.
            // Otherwise its adapter and card list stay null, which is why handleEvent checks them
            // for null.
            if (refundReason.getWILLING() != null && !refundReason.getWILLING().isEmpty()) {
                willingHeaderAdapter = new SaleCardAdapter(this, new LinearLayoutHelper());
                delegateAdapter.addAdapter(willingHeaderAdapter);
                List<BaseCard> headerCards = new ArrayList<>();
                BaseCard headerCard = new BaseCard();
                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("name", "自愿退票原因");
                headerCard.data = headerMap;
                // Headers use card type 20 and every reason item uses type 21; SaleCardAdapter
                // picks the row layout from this value.
                headerCard.type = 20;
                headerCards.add(headerCard);
                willingHeaderAdapter.setCards(headerCards);

                willingAdapter = new SaleCardAdapter(this, new LinearLayoutHelper());
                delegateAdapter.addAdapter(willingAdapter);
                willingCards = new ArrayList<>();
                // index is non-negative only when the saved reason is in this group. That keeps a
                // saved involuntary reason from restoring text into a voluntary one.
                int index = refundReason.getWILLING().indexOf(AppConfig.refundWillingBean);
                // The loop variable shadows the static willingBean field, so the assignments
                // inside it change list elements, not the current selection.
                for (RefundReason.WILLINGBean willingBean : refundReason.getWILLING()) {
                    if (index >= 0 && AppConfig.refundWillingBean != null && willingBean.equals(AppConfig.refundWillingBean)) {
                        willingBean.data = AppConfig.refundWillingBean.data;
                    } else {
                        // Text is cleared on every reason that is not the saved one, so text left
                        // on the shared bean objects from an earlier visit is not shown.
                        willingBean.data = "";
                    }
                    BaseCard cards = new BaseCard();
                    cards.type = 21;
                    willingBean.typeStr = "自愿退票";
                    cards.data = willingBean;
                    willingCards.add(cards);
                }
                willingAdapter.setCards(willingCards);
            }
            if (refundReason.getUNWILLING() != null && !refundReason.getUNWILLING().isEmpty()) {
                unwillingHeaderAdapter = new SaleCardAdapter(this, new LinearLayoutHelper());
                delegateAdapter.addAdapter(unwillingHeaderAdapter);
                List<BaseCard> headerCards = new ArrayList<>();
                BaseCard headerCard = new BaseCard();
                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("name", "非自愿退票原因");
                headerCard.data = headerMap;
                headerCard.type = 20;
                headerCards.add(headerCard);
                unwillingHeaderAdapter.setCards(headerCards);

                unwillingAdapter = new SaleCardAdapter(this, new LinearLayoutHelper());
                delegateAdapter.addAdapter(unwillingAdapter);
                unwillingCards = new ArrayList<>();
                int index = refundReason.getUNWILLING().indexOf(AppConfig.refundWillingBean);
                for (RefundReason.WILLINGBean unwillingBean : refundReason.getUNWILLING()) {
                    if (index >= 0 && AppConfig.refundWillingBean != null && unwillingBean.equals(AppConfig.refundWillingBean)) {
                        unwillingBean.data = AppConfig.refundWillingBean.data;
                        // The adapter position of the saved involuntary reason is the voluntary
                        // items plus their header, plus the involuntary header, plus index. For
                        // example, 4 voluntary reasons and index 2 give 4+1+1+2 = 8. With no
                        // voluntary section it is 0+1+index.
                        reasonList.scrollToPosition((willingCards != null ? willingCards.size() + 1 : 0) + 1 + index);
                    } else {
                        unwillingBean.data = "";
                    }
                    BaseCard cards = new BaseCard();
                    cards.type = 21;
                    unwillingBean.typeStr = "非自愿退票";
                    cards.data = unwillingBean;
                    unwillingCards.add(cards);
                }
                unwillingAdapter.setCards(unwillingCards);
            }
        }
    }

    @Override
    public void loadData() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm rules: a reason must be chosen, and an "OTHER" reason needs text of 3 to
                // 100 characters. Only a passing choice is written to AppConfig.refundWillingBean,
                // which the next visit uses to restore the selection.
                if (willingBean == null) {
                    getUIView().showToast("请选择一个退票理由...");
                    return;
                } else {
                    String type = willingBean.type;
                    if (!TextUtils.isEmpty(type) && TextUtils.equals("OTHER", type)) {
                        if (TextUtils.isEmpty(willingBean.data)) {
                            getUIView().showToast("请填写退票理由...");
                            return;
                        } else if (willingBean.data.length() < 3 || willingBean.data.length() > 100) {
                            getUIView().showToast("文本字数必须在2到100之间...");
                            return;
                        }
                    }
                }
                if (willingBean != null) {
                    AppConfig.refundWillingBean = willingBean;
                }
                // Leaves the screen through the normal back handling, which the override above
                // passes straight to super.
                onBackPressed();
            }
        });
    }

    @Override
    public void bindViewModel() {
        sureButton = findViewById(R.id.refund_reason_sure);
        reasonList = findViewById(R.id.refund_reason);
    }
}
