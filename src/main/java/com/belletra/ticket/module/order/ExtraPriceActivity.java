/*
 * Lists the airport-construction and tax-plus-fuel charges for each traveler. start copies the
 * traveler price list into an ArrayList so it can travel as a Serializable extra, together with a
 * country type. initListener reads both back and builds an ExtraPriceAdapter keyed by the country
 * type. Tapping the close view finishes the screen.
 */
package com.belletra.ticket.module.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.ExtraPriceAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.flight.ShoppingCartBean;
import com.belletra.ticket.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 机建明细列表
 */

public class ExtraPriceActivity extends BaseActivity implements View.OnClickListener {

    public ListView listView;

    public View closeView;

    public String countryType;

    public ArrayList<ShoppingCartBean.TravelerPrice> travelerPrices;

    public ExtraPriceAdapter adapter;

    public static void start(Context context, String countryType,
                             List<ShoppingCartBean.TravelerPrice> travelerPrices) {

        Intent intent = new Intent(context, ExtraPriceActivity.class);

        intent.putExtra("countryType", countryType);
        // The copy gives putExtra a Serializable ArrayList whatever List type was passed; a null
        // list throws here, and each element must itself be serializable.
        intent.putExtra("travelerPrices",
                new ArrayList<>(travelerPrices));

        context.startActivity(intent);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_extra_price);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("机建/税费+燃油说明");
        navigationBar.setTitleTextViewShow(true);

        countryType = getIntent().getStringExtra("countryType");
        // The cast result may be null when the extra is absent, and it is handed to the adapter as
        // it is.
        travelerPrices = ValueUtils.castOrNull(
                getIntent().getSerializableExtra("travelerPrices"));

        adapter = new ExtraPriceAdapter(countryType);
        listView.setAdapter(adapter);
        // The flag true is passed with this one complete list.
        adapter.setData(travelerPrices, true);
    }

    @Override
    public void loadData() {
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered, so only its id needs a case.
        switch (v.getId()){
            case R.id.content_close:
                finish();
                break;
        }
    }

    @Override
    public void bindViewModel() {
        listView = findViewById(R.id.lv_list);
        closeView= findViewById(R.id.content_close);
    }
}
