/*
 * Shows the meal catalog for one passenger and returns the chosen goods. initListener reads the
 * crew, the catalog groups and the earlier picks. It removes VIP-only goods unless the user is VIP
 * and the crew is the user, then seeds the selection map from the earlier picks. The adapter's
 * listener replaces that map on every change and the total price is recomputed from it. Confirm
 * returns the map's values with result code 2005, or null when none are picked.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import app.userinfo.UserInfoManager;
import com.belletra.ticket.adapter.ValueAddExpandableAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MealsListActivity extends BaseActivity implements View.OnClickListener {
    public TextView confirmButton;

    public TextView totalMoneyText;

    public ExpandableListView expandableList;

    public ValueAddExpandableAdapter mealsAdapter;

    // get from intent
    public ArrayList<ValueAddContentBean> valueAddContents;
    //当前值机人
    public CrewBean crew;
    //item选中的餐
    public ArrayList<ValueAddGoodsBean> pickedValueAdds;
    //选中的餐，初始化的时候会根据根据已选的餐进行初始化
    public Map<String, ValueAddGoodsBean> pickedItems = new HashMap<>();

    //用户信息
    public UserInfoContentBean userInfo;

    public MealsListActivity() {
        // User info is taken from the singleton when the activity object is created;
        // filterAvailableGoods reads its VIP flag.
        userInfo = UserInfoManager.getInstance().userInfo;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_meals_list);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.choose_meal));
        navigationBar.setTitleTextViewShow(true);
        crew = (CrewBean) getIntent().getSerializableExtra("crew");
        valueAddContents = (ArrayList<ValueAddContentBean>) getIntent().getSerializableExtra("valueAddList");
        final Serializable pickedValue = getIntent().getSerializableExtra("currentPickedValueAdd");
        if (pickedValue != null) {
            pickedValueAdds = (ArrayList<ValueAddGoodsBean>) pickedValue;
        }
        // Filtering runs before the adapter is built and before initPickedValueAdd, so hidden
        // goods are neither shown nor restored as picked.
        filterAvailableGoods();
        mealsAdapter = new ValueAddExpandableAdapter(getContext(), initPickedValueAdd(), new ValueAddExpandableAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(Map<String, ValueAddGoodsBean> pickedItems) {
                // The adapter hands back its whole selection map, which replaces this one, and the
                // total is recomputed from it.
                MealsListActivity.this.pickedItems = pickedItems;
                updateTotalPrice();
                mealsAdapter.notifyDataSetChanged();
            }
        });
        mealsAdapter.setGroups(valueAddContents);
        expandableList.setAdapter(mealsAdapter);
        // Only the first group opens at start; an empty catalog leaves all groups closed.
        if (mealsAdapter.getGroupCount() != 0) {
            expandableList.expandGroup(0);
        }
        // Shows the total of the restored picks before any change.
        updateTotalPrice();
    }

    public Map<String, ValueAddGoodsBean> initPickedValueAdd() {
        // With no earlier picks, the empty map is handed to the adapter as its starting selection.
        if (pickedValueAdds == null) {
            return pickedItems;
        }
        // Each earlier pick is matched by goods id against every goods in every group. A match is
        // stored under the group type name followed by the id, e.g. group "Hot" and id "42" give
        // key "Hot42". The stored bean is the earlier pick itself, so its num carries over. An id
        // found in two groups gets two keys.
        for (ValueAddContentBean valueAdd : valueAddContents) {
            for (ValueAddGoodsBean goodsBean : valueAdd.getData()) {
                pickedValueAdds.forEach(b -> {
                    if (b.getBelleTraGoodsid().equals(goodsBean.getBelleTraGoodsid())) {
                        pickedItems.put(valueAdd.getTypeName().concat(b.getBelleTraGoodsid()), b);
                    }
                });
            }
        }
        return pickedItems;
    }

    //更新总价格
    public final void updateTotalPrice() {
        // The sum uses BigDecimal for price times num and skips non-numeric prices: "25.5" x2 plus
        // "12" x1 gives 63.0, shown as ￥ followed by NumberUtils.stripZeros of "63.0".
        BigDecimal price = BigDecimal.ZERO;
        for (Map.Entry<String, ValueAddGoodsBean> entry : pickedItems.entrySet()) {
            ValueAddGoodsBean valueAddGoodsBean = entry.getValue();
            if (StringUtil.isNumeric(valueAddGoodsBean.getGoodsPrice())) {
                price = price.add(new BigDecimal(valueAddGoodsBean.getGoodsPrice()).multiply(BigDecimal.valueOf(valueAddGoodsBean.getNum())));
            }
        }
        totalMoneyText.setText(String.format("￥%s", NumberUtils.stripZeros(price.toPlainString())));
    }

    /**
     * 非贵宾身份需要过滤掉贵宾的商品
     */
    public final void filterAvailableGoods() {
        // All goods stay only when the user is VIP and the crew is the user. Otherwise each
        // group's list is replaced by one without isPulsBuy goods, and the group beans are changed
        // in place.
        if (!(userInfo.isVip() && crew.isOneself())) {
            for (int i = 0; i < valueAddContents.size(); i++) {
                ArrayList<ValueAddGoodsBean> newValueGoods = new ArrayList<>();
                ValueAddContentBean valueAddContentBean = valueAddContents.get(i);
                for (ValueAddGoodsBean goodsBean : valueAddContentBean.getData()) {
                    if (!goodsBean.isPulsBuy()) {//非贵宾
                        newValueGoods.add(goodsBean);
                    }
                }
                valueAddContentBean.setData(newValueGoods);
            }
        }
    }

    @Override
    public void onClick(View view) {
        ClickDebouncer.debounceClick(view);
        switch (view.getId()) {
            case R.id.tv_next:
                // The map values become the result, or null when nothing is picked; 2005 is the
                // code MealsChooseBuyActivity checks before applying it to the current crew.
                ArrayList<ValueAddGoodsBean> list = new ArrayList<>(pickedItems.values());
                Intent intent = new Intent();
                intent.putExtra("result", list.isEmpty() ? null : list);
                setResult(2005, intent);
                super.finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void loadData() {
        confirmButton.setOnClickListener(this);
        // Expanding a group collapses every other one, so one group is open at a time.
        expandableList.setOnGroupExpandListener((groupPosition) -> collapseOtherGroups(groupPosition));
    }

    private void collapseOtherGroups(int groupPosition) {
        for (int i = 0, length = mealsAdapter.getGroupCount(); i < length; i++) {
            if (groupPosition != i) {
                expandableList.collapseGroup(i);
            }
        }

    }

    @Override
    public void bindViewModel() {
        confirmButton = findViewById(R.id.tv_next);
        totalMoneyText = findViewById(R.id.tv_money);
        expandableList = findViewById(R.id.elv_list);
    }

    public static void startForResult(Activity activity, CrewBean crew,
                                      ArrayList<ValueAddContentBean> valuAdds, ArrayList<ValueAddGoodsBean> pickedValueAdd) {
        // Starts with request code 1000; the picked list may be null, and then no goods start
        // selected.
        Intent intent = new Intent(activity, MealsListActivity.class);
        intent.putExtra("crew", crew);
        intent.putExtra("valueAddList", valuAdds);
        intent.putExtra("currentPickedValueAdd", pickedValueAdd);
        activity.startActivityForResult(intent, 1000);
    }


}
