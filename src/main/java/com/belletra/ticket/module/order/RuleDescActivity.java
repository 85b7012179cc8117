/*
 * Shows the rule-description pager: a rule page, an optional price-breakdown page and an optional
 * payment-description page. initListener reads the rules, the price list, the meal set and the
 * start page from the Intent, then buildPages inflates the pages in that fixed order for the
 * ViewPager and its dot indicator. A meal set, when present, replaces the booking-class and refund
 * text on the rule page. loadData connects the close button and keeps the indicator on the
 * selected page.
 */
package com.belletra.ticket.module.order;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belletra.ticket.adapter.RuleDescAdapter;
import com.belletra.ticket.adapter.ViewPagerAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.DescBean;
import com.belletra.ticket.model.response.flight.NetFlightMealSetBean;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.MViewPage;
import com.belletra.ticket.widget.MWebView;
import com.belletra.ticket.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import cn.belletra.belletraStore.R;

/**
 * @describe 规则描述
 */
public class RuleDescActivity extends BaseActivity implements View.OnClickListener{
    public ImageView deleteButton;
    public MViewPage viewPager;
    public ViewPagerAdapter pagerAdapter;
    public ViewPagerIndicator pageIndicator;
    /**
     * Defaults are overwritten in initListener by extras that may be null. The emptiness checks in
     * buildPages use TextUtils, so a missing extra only skips content.
     */
    public String refundRule="",payDesc="";
    public String bookingClass="";
    public ArrayList<DescBean> priceDescList;
    public int pageIndex=0;
    //餐品规则
    public NetFlightMealSetBean mealSet;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ruledesc);
    }

    @Override
    public void initListener() {
        navigationBar.setVisibility(View.GONE);

        Intent intent=getIntent();
        // Stays null when the extra is absent, and buildPages then omits the price page.
        priceDescList= (ArrayList<DescBean>) intent.getSerializableExtra("PRICEDESC");
        bookingClass = getIntent().getStringExtra("bookingclass");
        refundRule=intent.getStringExtra("TUIRULE");
        payDesc=intent.getStringExtra("PAYDESC");
        pageIndex=intent.getIntExtra("PAGEINDEX",0);

        // When present, the first page shows meal rules instead of the booking class and refund
        // rule.
        mealSet = (NetFlightMealSetBean) intent.getSerializableExtra("mNetFlightMealSetBean");

        //pageIndex : 0为机舱说明, 1为机建燃油款, 2为支付款
        pagerAdapter = new ViewPagerAdapter();
        // The comment's indexes assume all three pages exist. When priceDescList is empty the
        // payment page is at index 1, so PAGEINDEX counts only the pages actually built.
        List<View> viewList=buildPages();
        pagerAdapter.setViews(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pageIndex);
        // Setting the limit to the page count keeps every page, including the web view page, alive
        // while the user swipes.
        viewPager.setOffscreenPageLimit(viewList.size());
        pageIndicator.setCentered(true);
        pageIndicator.setSelectedColor(getResources().getColor(R.color.titleColor));
        pageIndicator.setUnselectColor(getResources().getColor(R.color.lineColor));
        pageIndicator.setViewPager(viewPager);
        // The dot count is taken from the same list as the adapter, so it always matches the
        // number of pages.
        pageIndicator.setItemsCount(viewList.size());
        pageIndicator.setRadius(10.0F);
    }

    /**
     * Always returns the rule page first. The price page follows only for a non-empty
     * priceDescList, and the payment page only for a non-empty payDesc, so the list holds one to
     * three views.
     */
    public final List<View> buildPages() {
        List<View> viewList=new ArrayList<>();
        View ruleView=LayoutInflater.from(this).inflate(R.layout.item_desc_rule,null);
        TextView contentTextView=ruleView.findViewById(R.id.tv_content);
        TextView descTitleTextView=ruleView.findViewById(R.id.tv_title);
        String ticketRuleHtml = "";
        if (mealSet != null) {
            String typeStr = "";
            String typeDesc = "";
            // The heading and description are filled only when meal is set. Otherwise an empty
            // <h4> is written, while the use and refund rules are appended either way.
            if (mealSet.meal != null) {
                typeStr = mealSet.mealSetType;
                typeDesc = mealSet.mealSetDescirption;
            }

            StringBuilder builderHtml = new StringBuilder();
            builderHtml.append("<h4>");
            builderHtml.append(typeStr);
            builderHtml.append("</h4>");
            builderHtml.append(typeDesc);

            builderHtml.append("<h4>产品使用规则</h4>");
            builderHtml.append(mealSet.mealSetUserule);
            builderHtml.append("<h4>产品退改规则</h4>");
            builderHtml.append(mealSet.mealSetRetreatrule);

            ticketRuleHtml = builderHtml.toString();
        } else {
            // Example: bookingClass "Y" adds "<h4>机票" + book_air + "</h4>Y舱". When both fields are
            // empty the text is empty, but the page is still added.
            if (!TextUtils.isEmpty(bookingClass)) {
                ticketRuleHtml = ticketRuleHtml + "<h4>机票" + getResources().getString(R.string.book_air) + "</h4>" + bookingClass + "舱";
            }
            if (!TextUtils.isEmpty(refundRule)) {
                ticketRuleHtml = ticketRuleHtml + "<h4>机票" + getResources().getString(R.string.update_rule)+"</h4>" + refundRule;
            }
        }
        contentTextView.setText(Html.fromHtml(ticketRuleHtml));

        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The title is always the update_rule string, even when the body holds meal rules.
        descTitleTextView.setText(getResources().getString(R.string.update_rule));
        viewList.add(ruleView);

        if (priceDescList!=null && priceDescList.size()>0){
            View priceView = LayoutInflater.from(this).inflate(R.layout.item_rule_desc_price,null);
            ListView mlvPrice= priceView.findViewById(R.id.mlv_price);
            RuleDescAdapter adapter = new RuleDescAdapter(getContext());
            adapter.setItems(priceDescList);
            mlvPrice.setAdapter(adapter);
            ((TextView) priceView.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.jijianandyou_desc));
            viewList.add(priceView);
        }

        if (!TextUtils.isEmpty(payDesc)) {
            View refundView=LayoutInflater.from(this).inflate(R.layout.item_refund_rule,null);
            // Reuses the same local variable for the payment page's title. The rule page's title
            // was already set above.
            descTitleTextView=refundView.findViewById(R.id.tv_title);
            MWebView priceMWebView=refundView.findViewById(R.id.wv_content);

            // If getLinkUrl finds a link in payDesc, the web view loads that URL. Otherwise
            // payDesc itself is rendered as HTML.
            String responseContent= TicketHelper.getInstance().getLinkUrl(payDesc);
            if(!TextUtils.isEmpty(responseContent)){
                priceMWebView.loadWebUrl(responseContent);
            }else{
                priceMWebView.loadHtml(payDesc,false);
            }
            descTitleTextView.setText(getResources().getString(R.string.pay_money));
            viewList.add(refundView);
        }
        return viewList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close button is the only handled id. Other clicks do nothing.
            case R.id.iv_delete:
                finish();
                break;
        }
    }

    @Override
    public void loadData() {
        deleteButton.setOnClickListener(this);
        // The listener is set on the indicator, and onPageSelected moves the dots to the chosen
        // page. The two empty callbacks are required by the interface.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bindViewModel() {
        deleteButton = findViewById(R.id.iv_delete);
        viewPager     = findViewById(R.id.vp_desc);
        pageIndicator = findViewById(R.id.lpi_point);
    }
}
