/*
 * Lets the user pick meal goods and shows the running total. initListener takes the meal groups
 * from the "DATA" extra, drops plus-buy goods for users who are not VIP, and restores earlier
 * picks from "chooseValue" into chosenMeals. The adapter reports each selection change back, and
 * the total is recomputed. The next button posts the selection map on EventBus as FOOD_CHOOSE and
 * closes the screen.
 */
package com.belletra.ticket.module.order;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belletra.ticket.adapter.ValueAddExpandableAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.belletra.belletraStore.R;
import app.userinfo.UserInfoManager;

/**
 * @describe  单个餐食下单
 */
public class SingleMealChooseActivity extends BaseActivity implements View.OnClickListener{
    public TextView nextButton;
    public TextView      moneyText;
    public ExpandableListView mealListView;
    public ArrayList<ValueAddContentBean> mealList;
    public ValueAddExpandableAdapter mealAdapter;
    public UserInfoContentBean       userInfo;
    /**
     * Keyed by group type name plus goods id, so for a type "Hot" and an id "12" the key is
     * "Hot12". Each value's num multiplies its price in the total.
     */
    public Map<String, ValueAddGoodsBean> chosenMeals=new HashMap<>();

    /**
     * Reads userInfo once, at construction. filterGoodsForUser calls isVip on it, so it must be
     * non-null by then.
     */
    public SingleMealChooseActivity(){
        UserInfoManager.getInstance();
        userInfo=UserInfoManager.userInfo;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_meals_list);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.choose_meal));
        navigationBar.setTitleTextViewShow(true);
        HashMap<String, ArrayList<ValueAddContentBean>> data = (HashMap<String, ArrayList<ValueAddContentBean>>) getIntent().getSerializableExtra("DATA");
        if (data != null) {
            // mealList stays null if the extra is missing or has no "meal" key.
            mealList = data.get("meal");
        }
        HashMap<String, List<ValueAddGoodsBean>> mngMoneyMap = (HashMap<String, List<ValueAddGoodsBean>>) getIntent().getSerializableExtra("chooseValue");
        // Filtering runs before the restore, so earlier picks are matched only against the goods
        // still listed.
        if (mealList != null) {
            filterGoodsForUser();
        }
        if (mngMoneyMap != null) {
            for (Map.Entry<String, List<ValueAddGoodsBean>> set : mngMoneyMap.entrySet()) {
                List<ValueAddGoodsBean> beans = set.getValue();
                if (beans != null) {
                    // Matches by goods id across every group. The same goods listed in two groups
                    // yields two keys, and the stored value is the earlier pick, not the listed
                    // goods.
                    for (ValueAddContentBean content : mealList) {
                        for (ValueAddGoodsBean goods : content.getData()) {
                            for (ValueAddGoodsBean item : beans) {
                                if (item.getBelleTraGoodsid().equals(goods.getBelleTraGoodsid())) {
                                    String key = content.getTypeName() + item.getBelleTraGoodsid();
                                    chosenMeals.put(key, item);
                                }
                            }
                        }
                    }
                }
            }
        }

        mealAdapter = new ValueAddExpandableAdapter(getContext(), chosenMeals, new ValueAddExpandableAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(Map<String, ValueAddGoodsBean> selectedMap) {
                // The adapter supplies the whole selection map, so it replaces the old one instead
                // of being merged. The total is recomputed before the list refreshes.
                chosenMeals = selectedMap;
                updateTotalPrice();
                mealAdapter.notifyDataSetChanged();
            }
        });

        mealAdapter.setGroups(mealList);
        mealListView.setAdapter(mealAdapter);
        // Expands the first group only when groups exist. The expand listener then collapses any
        // other open group.
        if (mealAdapter.getGroupCount() != 0) {
            mealListView.expandGroup(0);
        }

        updateTotalPrice();
    }

    /**
     * Sums price times num over chosen goods, skipping any whose price is not numeric. For
     * example, "12.5"×2 plus "8"×1 gives 33.0, which is passed through stripZeros. An empty map
     * shows the stripped form of "0".
     */
    public final void updateTotalPrice() {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, ValueAddGoodsBean> entry : chosenMeals.entrySet()) {
            ValueAddGoodsBean bean = entry.getValue();
            if (StringUtil.isNumeric(bean.getGoodsPrice())) {
                total = total.add(new BigDecimal(bean.getGoodsPrice()).multiply(BigDecimal.valueOf(bean.getNum())));
            }
        }
        moneyText.setText(String.format("￥%s", NumberUtils.stripZeros(total.toPlainString())));
    }

    /**
     * VIP users keep every goods. For others, each group's data is replaced by a new list without
     * the isPulsBuy goods, which changes the beans held in mealList.
     */
    public final void filterGoodsForUser() {
        if (userInfo.isVip()) {
            return;
        }
        for (int i = 0; i < mealList.size(); i++) {
            ArrayList<ValueAddGoodsBean> list = new ArrayList<>();
            ValueAddContentBean bean = mealList.get(i);
            for (ValueAddGoodsBean goodsBean : bean.getData()) {
                if (!goodsBean.isPulsBuy()) {
                    list.add(goodsBean);
                }
            }
            bean.setData(list);
        }
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        switch (v.getId()){
            case R.id.tv_next:
                EventBean eventBean = new EventBean();
                eventBean.setFlag("FOOD_CHOOSE");
                // Posts the live map itself, so the receiver gets the same object the adapter last
                // supplied.
                eventBean.setObj(chosenMeals);
                org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
                finish();
                break;
        }
    }

    @Override
    public void loadData() {
        nextButton.setOnClickListener(this);
        // Expanding a group collapses all the others, so at most one group is open.
        mealListView.setOnGroupExpandListener(groupPosition -> collapseOtherGroups(groupPosition));
    }

    private void collapseOtherGroups(int groupPosition) {
        // The group count is read once, before the loop.
        for (int i = 0, count = mealAdapter.getGroupCount(); i < count; i++) {
            if (groupPosition != i) {
                mealListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void bindViewModel() {
        nextButton=findViewById(R.id.tv_next);
        moneyText=findViewById(R.id.tv_money);
        mealListView=findViewById(R.id.elv_list);
    }
}
