/*
 * Hosts the order list and drives its filtering. A checkbox in the navigation bar opens a panel
 * for choosing the order category, and a tab bar chooses the order status. Both write shared
 * fields, statusFilter and orderStatusType, and pass them together to OrderFragment.setFilter. The
 * fragment is created once in showOrderFragment, reused after recreation and given the current
 * filter again on every resume. An optional right-hand link from a news entry and an optional tip
 * banner are set up from stored content.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.belletra.belletraStore.R;
import app.miniprogram.BrowserLauncher;
import com.belletra.ticket.adapter.OrderTypeAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.order.fragment.OrderFragment;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.JsonUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.ExpandLayout;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.TabBarView;

import viewmodel.CartViewModel;
import reflect.TypeReferenceToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {

    public FullListView filterList;
    public View backView;
    public ExpandLayout expandLayout;
    public CheckBox expandToggle;

    /**
     * 提示信息
     */
    public TextView tipText;
    public View tipCloseView;
    public View tipContainer;

    /**
     * 订单列表
     */
    public OrderFragment orderFragment;
    /**
     * Status tab position, 0 to 5, sent to the fragment together with statusFilter.
     */
    public int orderStatusType;
    public TabBarView statusTabBar;
    /**
     * Category code from the filter list: ALL, AIR or TRAVEL.
     */
    public String statusFilter = "ALL";
    public OrderTypeAdapter filterAdapter;
    //true表示当前显示和查询的为旅游订单
    public boolean isTravel;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ordermanager);
    }

    @Override
    public void initListener() {
        navigationBar.setLeftImageView(R.mipmap.publi_return_pic);
        navigationBar.setNavigationBarBackgroundColor(getResources().getColor(R.color.main_color));
        navigationBar.setAllTextColor(getResources().getColor(R.color.white_color));
        navigationBar.setBottomLineViewShow(false);

        // The right link appears only when a news entry for this key exists and its summary says
        // to show it; the news title becomes the link text.
        NewsInfoDetail newsInfo = getViewModel(CartViewModel.class).getNewsDetail("OTHER_CHANNEL_ORDER");
        if (newsInfo != null) {
            NewsInfoDetail.Summary summary = JsonUtil.INSTANCE.fromObjectWithToken(newsInfo.getSummary(), new TypeReferenceToken<NewsInfoDetail.Summary>() {
            });
            if (summary.isShow()) {
                navigationBar.setRightText(newsInfo.getNewsTitle());
                navigationBar.setRightTextViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The content must be a JSON object with a string "linkUrl". Otherwise
                            // the click only shows a message.
                            String content = newsInfo.getContent();
                            JSONObject jsonObject = new JSONObject(content);
                            String linkUrl = jsonObject.getString("linkUrl");
                            new BrowserLauncher(OrderManagerActivity.this).openMiniProgram(linkUrl);
                        } catch (JSONException e) {
                            getUIView().showToast("功能暂未开通");
                        }
                    }
                });
            }
        }

        // 获取 Intent 中的状态类型，默认为 0
        orderStatusType = getIntent().getIntExtra("orderListStatusType", 0);
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        // 回退
        expandLayout.setBackView(backView);
        // 展开布局
        expandLayout.initExpand(false);
        // 设置过度动画
        expandLayout.setExpandAnimation(true);

        // 过滤条目
        filterAdapter = new OrderTypeAdapter();
        filterList.setAdapter(filterAdapter);
        filterAdapter.setData(buildFilterItems(), true);

        // The tip is read by column and news codes. An empty tip hides the whole banner; otherwise
        // HTML is stripped before display.
        final String tip = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_ORDER_LIST_TOP_TIP");
        tipContainer.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(TicketHelper.getInstance().stripHtml(tip));
        }
        // Must run here, because onResume and the tab and filter callbacks all call orderFragment.
        showOrderFragment();
    }

    /**
     * 订单类型筛选条目
     */
    public final List<ItemDTO<String>> buildFilterItems() {
        List<ItemDTO<String>> datas = new ArrayList<>();
        // The third argument marks the entry selected at start: ALL, or TRAVEL when isTravel is
        // set. The extra data string is the code later passed to the fragment as statusFilter.
        datas.add(new ItemDTO<>("全部订单", "ALL", !isTravel));
        datas.add(new ItemDTO<>("机票订单", "AIR"));
        datas.add(new ItemDTO<>("旅游订单", "TRAVEL", isTravel));
        return datas;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is forwarded to the fragment, whatever the request code, before the default
        // handling.
        if (orderFragment != null) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * statusType becomes the starting value of orderStatusType, and isTravel selects travel mode
     * for the filter list and the fragment.
     */
    public static void start(final Context context, final int statusType, boolean isTravel) {
        Intent intent = new Intent(context, OrderManagerActivity.class);
        intent.putExtra("orderListStatusType", statusType);
        intent.putExtra("isTravel", isTravel);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_tip_close:
                tipContainer.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Each return to the foreground sends the current category and status to the fragment
        // again; orderFragment was set in initListener by showOrderFragment.
        orderFragment.setFilter(statusFilter, orderStatusType);
        super.onResume();
    }

    // <editor-fold desc="订单列表">
    public final void showOrderFragment() {
        // A fragment restored with the activity is reused, not added again.
        orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentById(R.id.fl_frame);
        if (orderFragment != null) return;
        // newInstance gets isTravel. The commit runs asynchronously, but the field already holds
        // the instance for later setFilter calls.
        orderFragment = OrderFragment.newInstance(isTravel);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_frame, orderFragment);
        transaction.commit();
    }
    // </editor-fold>

    @Override
    public void loadData() {
        tipCloseView.setOnClickListener(this);
        // The toggle and the expand layout drive each other: checking expands and unchecking
        // collapses. When the layout reports its state, the toggle's checked state follows, so the
        // arrow matches the panel.
        expandToggle.setOnCheckedChangeListener((__, checked) -> onExpandToggled(__, checked));
        expandLayout.setOnExpandListener((teamCanEnter) -> setToggleChecked(teamCanEnter));

        // The tab bar and the filter list both end in setFilter, each keeping the other's current
        // value.
        statusTabBar.setOnTabBarCheckedChangeListener((textContent, checkPosition) -> onStatusTabChanged(textContent, checkPosition));
        filterAdapter.setOnItemClickListener((data, position) -> onFilterSelected(data, position));
    }

    @Override
    public void bindViewModel() {
        tipText = findViewById(R.id.tv_tip_text);
        tipCloseView = findViewById(R.id.iv_tip_close);
        tipContainer = findViewById(R.id.content_tip);
        expandLayout = findViewById(R.id.expand_layout);
        filterList = findViewById(R.id.full_filter_list);
        statusTabBar = findViewById(R.id.tbv_order_status_tab_bar);
        backView = findViewById(R.id.view_back);

        final LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        expandToggle = new CheckBox(getContext());
        // A transparent button hides the checkbox mark, so only the text and the right-hand arrow
        // show.
        expandToggle.setButtonDrawable(android.R.color.transparent);
        expandToggle.setGravity(Gravity.CENTER);
        final Drawable drawable = AppResources.getDrawable2(R.drawable.selector_white_expand_status_check);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the arrow would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandToggle.setCompoundDrawablePadding(DimenUtil.dpToPx(10.0F));
        expandToggle.setCompoundDrawables(null, null, drawable, null);
        expandToggle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        expandToggle.setText("全部订单");
        expandToggle.setTextColor(AppResources.getColor2(R.color.white_color));
        expandToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(expandToggle);
        // The checkbox layout replaces the title area of the navigation bar.
        navigationBar.setContentView(layout);
        navigationBar.setContentViewShow(true);
        navigationBar.setRightTextViewShow(true);
    }

    // <editor-fold desc="Event Callback">
    private void onExpandToggled(CompoundButton __, boolean checked) {
        if (checked) {
            expandLayout.expand();
        } else {
            expandLayout.collapse();
        }
    }

    private void setToggleChecked(boolean checked) {
        expandToggle.setChecked(checked);
    }

    private void onStatusTabChanged(String textContent, int checkPosition) {
        // Positions 0 to 5 map to the same status value. Any other position keeps the previous
        // status, and the filter is sent again either way.
        switch (checkPosition) {
            case 0:
                orderStatusType = 0;
                break;

            case 1:
                orderStatusType = 1;
                break;

            case 2:
                orderStatusType = 2;
                break;

            case 3:
                orderStatusType = 3;
                break;

            case 4:
                orderStatusType = 4;
                break;

            case 5:
                orderStatusType = 5;
                break;

            default:
                break;
        }

        orderFragment.setFilter(statusFilter, orderStatusType);
    }

    private void onFilterSelected(ItemDTO<String> data, int position) {
        // The chosen category name replaces the toggle text, the panel is hidden, and the new code
        // is sent while the status tab is kept.
        expandToggle.setText(data.getName());
        expandLayout.hide();
        statusFilter = data.getExtraData();
        orderFragment.setFilter(statusFilter, orderStatusType);
    }
    // </editor-fold>
}
