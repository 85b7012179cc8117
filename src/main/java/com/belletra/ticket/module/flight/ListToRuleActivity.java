/*
 * Shows booking notes and refund/change rules as HTML in a single text view. The "id" extra
 * chooses the content. With no id, it shows sections for the booking class and the rule text
 * passed in. With an id, it shows the set-meal description, usage rule and refund rule from the
 * serialized tag bean. The right navigation icon closes the screen.
 */
package com.belletra.ticket.module.flight;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean;
import com.belletra.ticket.model.response.ticket.NewNetFlightTagElevenBean;
import com.belletra.ticket.model.response.ticket.NewTagsBean;

/**
 * Description: 预定须知、退票改签政策
 */
public class ListToRuleActivity extends BaseActivity implements View.OnClickListener {

    public TextView contentView2;
    public LinearLayout contentLayout;

    public String bookingClass = "";
    public String contentStr = "";
    public TextView priceNameView;
    public NewNetFlightTagBean ruleBean;
    /**
     * Only tested for emptiness, to choose which of the two contents initListener builds.
     */
    public String id = "";
    public String moneyStr = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_listtorule);
    }

    @Override
    public void bindViewModel() {
        contentView2 = findViewById(R.id.tv_double_content);
        contentLayout = findViewById(R.id.llt_service);
        priceNameView = findViewById(R.id.tv_name);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.update_rule));
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setRightImageView(R.mipmap.cha_delete_pic);
        navigationBar.setRightImageViewShow(true);

        bookingClass = getIntent().getStringExtra("bookingclass");
        contentStr = getIntent().getStringExtra("contentStr");
        ruleBean = (NewNetFlightTagBean) getIntent().getSerializableExtra("mNetFlightTagBean");
        id = getIntent().getStringExtra("id");
        moneyStr = getIntent().getStringExtra("moneyStr");
        NewTagsBean tagsBean = new NewTagsBean();
        tagsBean.setName(getResources().getString(R.string.book_air));
        tagsBean.setText(bookingClass + "舱");

        // Both branches end with the list layout hidden and the HTML text view shown.
        if (TextUtils.isEmpty(id)) {
            contentLayout.setVisibility(View.GONE);
            contentView2.setVisibility(View.VISIBLE);

            String contentString = "";

            // Each section is appended only when its source text is non-empty, so if both are
            // empty the view shows an empty string.
            if (!TextUtils.isEmpty(bookingClass)) {
                contentString = contentString +
                        "<h4>" + "机票" + getResources().getString(R.string.book_air) + "</h4>" +
                        bookingClass + "舱";
            }

            if (!TextUtils.isEmpty(contentStr)) {
                contentString = contentString +
                        "<h4>" + "机票" + getResources().getString(R.string.update_rule) + "</h4>" +
                        contentStr;
            }


            contentView2.setText(Html.fromHtml(contentString));
            // The price name is shown only when the mNetFlightTagBean
            // extra is present.
            if (ruleBean != null) {
                priceNameView.setText(ruleBean.getPriceName());
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            contentView2.setVisibility(View.VISIBLE);

            String contentString = "";
            // When the bean or its set meal is missing, contentString stays empty and the view is
            // cleared.
            if (ruleBean != null) {

                NewNetFlightTagElevenBean elevenBean = ruleBean.getSetMeal();
                if (elevenBean != null) {
                    contentString =
                            "<h4>" + ruleBean.getPriceName() + "</h4>" +
                                    elevenBean.getDescription()
                                    + "<h4>" + "产品使用规则" + "</h4>" +
                                    elevenBean.getUseRule()
                                    + "<h4>" + "产品退改规则" + "</h4>" +
                                    elevenBean.getRetreatRule();
                    // The price passed in the "moneyStr" extra is replaced by the set meal's
                    // price.
                    moneyStr = elevenBean.getPrice();
                }
            }
            contentView2.setText(Html.fromHtml(contentString));
        }


    }

    @Override
    public void onClick(View view) {
        // Only the right navigation icon closes the screen; clicks on any other view are ignored.
        if (view.getId() == R.id.navigation_bar_iv_right) {
            finish();
        }

    }

    @Override
    public void loadData() {
        // The click listener is attached here rather than in initListener.
        navigationBar.setRightImageViewClickListener(this);
    }
}
