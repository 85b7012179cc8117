/*
 * Search-entry screen with two tabs: a one-way/round-trip search fragment and a flight+hotel
 * search fragment. start() packs the launch extras, filling defaults for a null date or null
 * counts and turning city codes into city objects. Both fragments are built from the same extras
 * and added hidden; the tab listener then shows one fragment at a time through switchFragment.
 * Activity results are forwarded to both fragments.
 */
package com.belletra.ticket.module.flight;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.index.fragment.HotelFlightSearchFragment;
import com.belletra.ticket.module.index.fragment.OneWayOrGoBackFlightSearchFragment;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.TabBarView;

import java.util.Arrays;

/**
 * 单程往返、机票+酒店
 */
public class FlightSearchInputActivity extends BaseActivity {

    public TabBarView tabBar;
    public OneWayOrGoBackFlightSearchFragment oneWayFragment;
    public HotelFlightSearchFragment hotelFragment;
    public Fragment currentFragment;
    /**
     * The tab to select first, read from "chooseTabBarPosition" and defaulting to 0, the one-way
     * tab.
     */
    public int tabPosition;


    /**
     * @param currentStartCityThreeCode 当前起点个城市三字码
     * @param currentEndCityThreeCode   当前终点个城市三字码
     * @param departureDate             当前出发日期
     * @param adultCount                当前成人人数
     * @param childCount                当前儿童人数
     * @param infantCount               当前婴儿人数
     * @param tabBarPosition            当前选中tap位置
     * @param isShowFlightSearchEditView  是否显示搜索面板
     */
    public static void start(Context context, String currentStartCityThreeCode, String currentEndCityThreeCode
            , String departureDate
            , Integer adultCount, Integer childCount, Integer infantCount
            , int tabBarPosition
            , boolean isShowFlightSearchEditView) {
        Intent intent = new Intent(context, FlightSearchInputActivity.class);

        // A null date is replaced with tomorrow: today's date as yyyy-MM-dd plus one day.
        intent.putExtra("departureDate",  ValueUtils.firstNonNull(departureDate
                , DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1)));

        // The counts are boxed Integers, so a caller can pass null to get the defaults of 1 adult,
        // 0 children and 0 infants.
        intent.putExtra("adt_num",ValueUtils.firstNonNull(adultCount,Integer.valueOf(1)));
        intent.putExtra("cnn_num",ValueUtils.firstNonNull(childCount,Integer.valueOf(0)));
        intent.putExtra("inf_num",ValueUtils.firstNonNull(infantCount,Integer.valueOf(0)));
        // Stores whatever findCityByCode3 returns for each code, not the code itself.
        intent.putExtra("currentStartCity", TicketHelper.getInstance().findCityByCode3(currentStartCityThreeCode));
        intent.putExtra("currentEndCity", TicketHelper.getInstance().findCityByCode3(currentEndCityThreeCode));
        intent.putExtra("chooseTabBarPosition", tabBarPosition);
        intent.putExtra("isShowFlightSearchEditView",isShowFlightSearchEditView);

        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_flight_search_input);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("机票+酒店");
        navigationBar.setTitleTextViewShow(true);
        tabPosition = getIntent().getIntExtra("chooseTabBarPosition", 0);
        if (TicketHelper.getInstance().isAirHotelSwitchOn()) {
            // Both branches pass two labels, so tab positions stay 0 and 1 whether or not the
            // flight+hotel switch is on.
            tabBar.setData(Arrays.asList("单程", "机+酒"));
        } else {
            tabBar.setData(Arrays.asList("单程", ""));
        }

        // switchFragment uses both fragment fields, so they must be set here before loadData
        // selects a tab.
        initFragments();

    }

    public final void switchFragment(int chooseTabBarPosition) {
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        // Hiding the previous fragment first keeps only one visible. Position 0 maps to the
        // one-way fragment and every other position maps to the hotel fragment.
        if (currentFragment != null) {
            transition.hide(currentFragment);
        }


        switch (chooseTabBarPosition) {
            case 0:
                currentFragment = oneWayFragment;
                break;
            default:
                currentFragment = hotelFragment;
                break;
        }

        transition.show(currentFragment);

        transition.commitAllowingStateLoss();
    }

    public final void initFragments() {


        // Both fragments receive the same extras bundle, which carries the dates, counts and
        // cities set in start.
        // Fragments restored with the activity are reused, not added again.
        oneWayFragment = (OneWayOrGoBackFlightSearchFragment) getSupportFragmentManager().findFragmentByTag("oneway");
        hotelFragment = (HotelFlightSearchFragment) getSupportFragmentManager().findFragmentByTag("hotel");
        // When both tagged fragments already exist in the fragment manager, they are reused, and
        // adding them again would stack duplicates in the container.
        if (oneWayFragment != null && hotelFragment != null) return;
        oneWayFragment = OneWayOrGoBackFlightSearchFragment.newInstance(getIntent().getExtras());
        hotelFragment = HotelFlightSearchFragment.newInstance(getIntent().getExtras());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frameLayout, oneWayFragment, "oneway");
        transaction.add(R.id.content_frameLayout, hotelFragment, "hotel");
        // Both start hidden; nothing is visible until switchFragment shows the selected tab.
        transaction.hide(oneWayFragment);
        transaction.hide(hotelFragment);

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to both fragments whichever one made the request, so each fragment must
        // ignore request codes it does not own.
        if (oneWayFragment != null) {
            oneWayFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (hotelFragment != null) {
            hotelFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
        // The listener is registered before setCurrentTab, so any change event raised by that call
        // reaches switchFragment.
        tabBar.setOnTabBarCheckedChangeListener((tab, position) -> switchFragment(position));
        tabBar.setCurrentTab(tabPosition);
    }

    @Override
    public void bindViewModel() {
        tabBar = findViewById(R.id.tbv_tab_bar);
    }
}
