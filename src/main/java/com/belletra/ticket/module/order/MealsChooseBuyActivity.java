/*
 * Lets the user pick meals for each passenger and returns the combined choice to the caller.
 * startForResult passes the IATA code, a header image URL, the crew list, the meal catalog and any
 * earlier pick result. initListener reads these extras, copies earlier picks onto the crew beans
 * and shows them in the adapter. Tapping a row records currentCrew and opens MealsListActivity,
 * whose result code 2005 replaces that crew's meals. The confirm button totals pieces and price
 * and finishes with result code 2006. currentCrew is kept across recreation by its index in
 * crewList.
 */
package com.belletra.ticket.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belletra.belletraStore.R;
import app.common.ImageLoader;
import com.belletra.ticket.adapter.MealsCrewAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.dto.ValueAddPickResultDTO;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.refresh.layoutmanager.WrapContentLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MealsChooseBuyActivity extends BaseActivity implements View.OnClickListener {
    public ImageView topImage;
    public View descView;
    public RecyclerView crewListView;

    /**
     * Created in initListener; loadData registers its item click listener, so initListener must
     * run before loadData.
     */
    public MealsCrewAdapter crewAdapter;

    // get from intent
    public String iataCode;
    public String topImageUrl;
    //值机人乘客
    public ArrayList<CrewBean> crewList;
    //数据字典
    public ArrayList<ValueAddContentBean> valueAddContents;
    //选中的值机人餐食
    public ValueAddPickResultDTO pickResult;
    //item当前值机人
    public CrewBean currentCrew;
    //item选中的餐
    public ArrayList<ValueAddGoodsBean> pickedValueAdds;

    @Override
    public void initView() {
        setContentView(R.layout.activity_meals_choose_buy);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("餐食选购");
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setLeftImageViewShow(false);
        navigationBar.setLeftText("取消");
        navigationBar.setLeftTextViewShow(true);
        navigationBar.setRightText("确定");
        navigationBar.setRightTextViewShow(true);

        // All extras come from startForResult; crewList and valueAddList are cast unchecked, and a
        // missing earlier pick result leaves pickResult null so nothing is merged.
        iataCode = getIntent().getStringExtra("iataCode");
        topImageUrl = getIntent().getStringExtra("topImageURL");
        crewList = (ArrayList<CrewBean>) getIntent().getSerializableExtra("crewList");
        valueAddContents = (ArrayList<ValueAddContentBean>) getIntent().getSerializableExtra("valueAddList");
        final Serializable extra = getIntent().getSerializableExtra("currentPickedValueAdd");
        if (extra != null) {
            pickResult = (ValueAddPickResultDTO) extra;
        }

        ImageLoader.loadUrl(topImage, topImageUrl);

        crewListView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        crewListView.setHasFixedSize(true);
        crewAdapter = new MealsCrewAdapter();
        crewListView.setAdapter(crewAdapter);

        // Earlier picks are copied onto the crew beans before the adapter gets them, so each row
        // opens showing its earlier meals.
        final ArrayList<CrewBean> list = mergePickedValueAdds();
        crewAdapter.setData(list,true);
    }

    /**
     * 获取之前已经选择餐
     */
    public final ArrayList<CrewBean> mergePickedValueAdds() {
        // With no earlier result or no crew list, crewList is returned unchanged, possibly null.
        if (pickResult == null || crewList == null) {
            return crewList;
        }
        // Each crew is compared by id against every picked item. A match that carries meals
        // overwrites the crew's valueAdd in place, so the last matching item wins. For example,
        // crew "7" with a picked item for crew "7" holding two goods gets those two goods. A
        // matching item with null meals leaves the crew unchanged.
        for (CrewBean crewBean : crewList) {
            final List<ValueAddPickResultDTO.PickedItem> pickedItemList = pickResult.getPickedItemList();
            for (ValueAddPickResultDTO.PickedItem item : pickedItemList) {
                if (crewBean.id.equals(item.getCrew().id) && item.getValueAdd() != null) {
                    crewBean.valueAdd = item.getValueAdd();
                }
            }
        }
        return crewList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2005 is the code MealsListActivity sets on confirm; the request code is not checked. The
        // returned list, which is null when nothing was picked, replaces the meals of currentCrew,
        // the row last tapped, and the adapter redraws.
        if (resultCode == 2005) {
            pickedValueAdds = (ArrayList<ValueAddGoodsBean>) data.getSerializableExtra("result");
            currentCrew.valueAdd = pickedValueAdds;
            crewAdapter.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved. On recreation crewList is read again from the intent, and
        // onRestoreInstanceState maps the index back to the new bean, so a pending 2005 result
        // still lands on the right crew.
        if (currentCrew != null && crewList != null) {
            outState.putInt("currentCrewIndex", crewList.indexOf(currentCrew));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int index = savedInstanceState.getInt("currentCrewIndex", -1);
        // A missing key gives -1, and an index out of range is ignored, so currentCrew is left
        // unchanged.
        if (crewList != null && index >= 0 && index < crewList.size()) {
            currentCrew = crewList.get(index);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.navigation_bar_tv_left:
                // No result is set here, so the caller gets the default cancelled result, not
                // 2006.
                super.onBackPressed();
                break;

            case R.id.navigation_bar_tv_right:
                final ValueAddPickResultDTO pickedR = new ValueAddPickResultDTO();
                //统计件数和总金额,并将每个人选的餐添加到返回列表
                Map<String, Integer> pickMarks = new HashMap<>();
                double totalMoney = 0;//总金额
                int pieceValue = 0;//总件数
                List<ValueAddGoodsBean> mergedValueAdds = new ArrayList<>();
                for (CrewBean crew : crewAdapter.getData()) {
                    if (crew.valueAdd == null) {
                        continue;
                    }
                    for (ValueAddGoodsBean b : crew.valueAdd) {
                        pieceValue += b.getNum();
                    }
                    //添加到已选餐食列表
                    pickedR.getPickedItemList().add(new ValueAddPickResultDTO.PickedItem(crew, crew.valueAdd));

                    for (ValueAddGoodsBean b : crew.valueAdd) {
                        totalMoney += ValueUtils.toDoubleSafe(b.getGoodsPrice()) * b.getNum();
                        if (pickMarks.get(b.getGoodsChName()) == null) {
                            pickMarks.put(b.getGoodsChName(), b.getNum());
                        } else {
                            pickMarks.put(b.getGoodsChName(), pickMarks.get(b.getGoodsChName()) + 1);
                        }

                        // Goods are merged across crews by Chinese name for the summary text: crew
                        // A with 2 of Rice and crew B with 1 of Rice give one entry Rice with num
                        // 3. Merged entries are new beans, so the crews' own counts stay
                        // unchanged.
                        boolean noGoods = true;
                        for (ValueAddGoodsBean item : mergedValueAdds) {
                            if (item.getGoodsChName().equals(b.getGoodsChName())) {
                                item.setNum(item.getNum() + b.getNum());
                                noGoods = false;
                            }
                        }
                        if (noGoods) {
                            ValueAddGoodsBean dto = new ValueAddGoodsBean();
                            dto.setNum(b.getNum());
                            dto.setGoodsChName(b.getGoodsChName());
                            mergedValueAdds.add(dto);
                        }
                    }
                }
                //记录已选餐食
                String result = "";
                // Each merged entry becomes one line: the name, a literal X, then the count, e.g.
                // "RiceX3\n".
                for (ValueAddGoodsBean item : mergedValueAdds) {
                    result = result.concat(item.getGoodsChName()).concat("X").concat(String.valueOf(item.getNum())).concat("\n");
                }
                // Count and summary text are filled only when at least one crew has meals; e.g. 3
                // pieces totalling 76.5 give "3份 ￥" followed by NumberUtils.stripZeros of "76.5".
                if (pickedR.getPickedItemList() != null && !pickedR.getPickedItemList().isEmpty()) {
                    //统计件数 费用
                    pickedR.setCountAndPrice(String.format("%s份 ￥%s", pieceValue, NumberUtils.stripZeros(String.valueOf(totalMoney))));
                    pickedR.setTextResult(result);
                }
                Intent intent = new Intent();
                // When no crew has meals, the caller receives null under "result" rather than an
                // empty DTO.
                intent.putExtra("result", pickedR.getPickedItemList() == null || pickedR.getPickedItemList().isEmpty() ? null : pickedR);
                setResult(2006, intent);
                super.finish();
                break;

            case R.id.tv_meals_desc:
                // Opens the meal description column for the IATA code from the intent.
                ColumnSingleActivity.startByColumnCode(getContext(), "餐食说明", iataCode, "COLUMN_ADD_SERVICE_MEAL");
                break;

        }
    }

    @Override
    public void loadData() {
        navigationBar.setLeftTextViewClickListener(this);
        navigationBar.setRightTextViewClickListener(this);
        descView.setOnClickListener(this);
        crewAdapter.setOnItemClickListener((data, position) -> openMealsList(data, position));
    }

    private void openMealsList(CrewBean data, int postion) {
        // currentCrew is set before launch because onActivityResult writes the returned meals to
        // it. The crew's current meals are passed so the list screen opens with them selected.
        currentCrew = data;
        MealsListActivity.startForResult(this, data, valueAddContents, data.valueAdd);
    }

    @Override
    public void bindViewModel() {
        topImage = findViewById(R.id.iv_meals_img);
        descView = findViewById(R.id.tv_meals_desc);
        crewListView = findViewById(R.id.rv_meals_crew_list);
    }

    /**
     * Starts with request code 1000; this screen answers with result code 2006 and a "result"
     * extra holding a ValueAddPickResultDTO or null.
     */
    public static void startForResult(Activity activity, String iataCode, String topImageUrl,
                                      ArrayList<CrewBean> crewList,
                                      ArrayList<ValueAddContentBean> valueAdds, ValueAddPickResultDTO pickedResult) {
        Intent intent = new Intent(activity, MealsChooseBuyActivity.class);
        intent.putExtra("iataCode", iataCode);
        intent.putExtra("topImageURL", topImageUrl);
        intent.putExtra("crewList", crewList);
        intent.putExtra("valueAddList", valueAdds);
        intent.putExtra("currentPickedValueAdd", pickedResult);
        activity.startActivityForResult(intent, 1000);
    }

}
