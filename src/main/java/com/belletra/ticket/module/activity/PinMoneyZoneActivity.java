/*
 * Shows a limited-time route sale page. On each resume it asks a presenter for the sale for the
 * caller's user group, decides from server-supplied times whether the sale is upcoming, running or
 * over, and runs a countdown toward the next boundary. While the sale is upcoming or running, one
 * row per sale route is inflated into allContainer, each with a buy button gated by login,
 * membership and verification. Otherwise, or when no sale data arrives, it requests recommended
 * flights and shows them in a grid whose items open a flight search. The shared activityStatus and
 * pocketLine fields carry the outcome from resultPocketLine to showFlightList, and the timer's
 * finish reloads the whole page.
 */
package com.belletra.ticket.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.model.response.pocket.PocketLineContentBean;
import com.belletra.ticket.model.response.pocket.PocketLineFlightsBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.FullGridView;
import com.belletra.ticket.widget.PromptDialog;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;
import app.callback.PocketLineCallback;
import app.ticket.callback.ColumnInfoView;
import app.common.ImageLoader;
import app.common.JsonUtils;
import pocketline.PocketLinePresenter;
import app.flight.presenter.RecommendFlightPresenter;
import app.userinfo.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PinMoneyZoneActivity extends BaseActivity implements
    View.OnClickListener, ColumnInfoView, PocketLineCallback {

    /**
     * Requests the fallback recommended flights, whose answer arrives in
     * resultRecommendFlightList; showDefaultState is its only caller.
     */
    public RecommendFlightPresenter pocketLinePresenter;
    /**
     * Current countdown, or null when none runs; each new timer is created right after
     * cancelTimer, so two timers never write to the same clock views.
     */
    public PinMoneyCountdown countdownTimer;
    /**
     * Last sale response, possibly null; showFlightList reads its flights, and resultPocketLine
     * derives the status from its three time strings.
     */
    public PocketLineContentBean pocketLine;
    // "0": not started yet, "1": running, "2": ended
    public String activityStatus = "2";
    public ScrollView scrollRoot;
    public LinearLayout countdownLayout;
    public LinearLayout countdownPlusLayout;
    /**
     * Taken from the intent extra; it selects the plus countdown and route styling, and it makes
     * the buy button require VIP membership.
     */
    public boolean isVip = false;
    public LinearLayout allContainer;
    public RelativeLayout recommendLayout;
    public LinearLayout recommendContainer;
    public TextView activityStatusView;
    public TextView hour;
    public TextView minute;
    public TextView second;
    public TextView secondPlus;
    public TextView minutePlus;
    public TextView hourPlus;

    public ImageView topBackground;
    public ImageView topIcon;
    public FullGridView airlineGrid;
    public AirlineAdapter airlineAdapter;

    /**
     * Fetches the sale for userGroup; the answer arrives in resultPocketLine.
     */
    public PocketLinePresenter recommendPresenter;
    /**
     * Sale audience sent with the sale request and forwarded to the flight list and route detail
     * screens; initListener replaces a missing extra with a default group.
     */
    public String userGroup = "";
    public TextView interestVipTipView;
    public TextView pocketRuleView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_sale);
    }


    @Override
    public void initListener() {
        navigationBar.setTitle("\u96f6\u82b1\u94b1");
        navigationBar.setTitleTextViewShow(true);
        isVip = getIntent().getBooleanExtra("isVip", false);
        userGroup = getIntent().getStringExtra("userGroup");
        if (userGroup == null) {
            userGroup = "PINMONEY_NORMAL_USER";
        }

        // Loading and empty states are drawn over the recommendation layout, so recommendLayout
        // must already be bound by bindViewModel when this runs.
        super.setContentHolderView(recommendLayout);
        super.getContentHolderView().setBackgroundColor(AppResources.getColor2(R.color.transparent));

        pocketLinePresenter = new RecommendFlightPresenter(this, getUIView(), this);

        recommendPresenter = new PocketLinePresenter(this, getUIView(), this);
        airlineAdapter = new AirlineAdapter();
        airlineGrid.setFocusable(false);
        airlineGrid.setAdapter(airlineAdapter);


    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        int id = v.getId();
        // The tip opens the membership page only for users who are not interest members; a
        // disabled view receives no clicks, and resultPocketLine enables it only for tips ending
        // in '>'.
        if (id == R.id.tv_interest_vip_tip) {
            if (!UserInfoManager.getInstance().isInterestMember()){
                TicketHelper.getInstance().openVipRightWeb(getContext(),"\u96f6\u82b1\u94b1\u9875\u9762\u5165\u53e3");
            }
        } else if (id == R.id.tv_pocket_rule) {
            // Opens, in a web screen, the content returned by NewsPresenter.getNewsContent for the
            // normal-tip column and the rule key.
            ShowWebActivity.start(getContext(), "\u96f6\u82b1\u94b1\u89c4\u5219", false,false,false,
                    NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_PIN_MONEY_RULE"));

        }
    }


    @Override
    public void loadData() {
        interestVipTipView.setOnClickListener(this);
        pocketRuleView.setOnClickListener(this);
        // Each recommended route opens a flight search of type '1' with an empty back date,
        // adt_num 1, and the route's start date formatted as yyyy-MM-dd.
        airlineGrid.setOnItemClickListener((parent, view, position, id) -> {
            AirLineItemBean airLineItemBean = airlineAdapter.getData().get(position);
            Intent intent = new Intent(this, FlightListActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("beginDate", DateUtil.formatMillis("yyyy-MM-dd", airLineItemBean.getMonStartDate()));
            intent.putExtra("backDate", "");
            intent.putExtra("beginCity", airLineItemBean.getMonStartCode());
            intent.putExtra("endCity", airLineItemBean.getMonEndCode());
            intent.putExtra("userGroup", userGroup);
            intent.putExtra("umengEventLabel", "\u96f6\u82b1\u94b1\u5217\u8868");
            // The cached city list is read from the local database under the city-list API key on
            // every click; if parsing yields null, countryType stays '0'.
            CityContentBean cityContentBean = JsonUtils.parseObject(SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
            // "1" when either end of the route is outside the home country
            String countryType = "0";
            if (cityContentBean != null && cityContentBean.getCity_list() != null) {
                Map<String, List<CityItemBean>> cityList = cityContentBean.getCity_list();
                if (cityList != null) {
                    // The scan does not stop at the first match: any non-home city whose code
                    // equals either route code sets '1'. For example, a start code found with
                    // isHome false gives '1' even when the end city is at home.
                    for (Map.Entry<String, List<CityItemBean>> entry : cityList.entrySet()) {
                        ArrayList<CityItemBean> valuesList = (ArrayList<CityItemBean>) entry.getValue();
                        if (valuesList != null) {
                            for (CityItemBean cityItemBeat : valuesList) {
                                if (cityItemBeat == null)
                                    continue;
                                if ((airLineItemBean.getMonStartCode().equals(cityItemBeat.getCode3()) ||
                                        airLineItemBean.getMonEndCode().equals(cityItemBeat.getCode3())) && !cityItemBeat.isHome()) {
                                    countryType = "1";
                                }
                            }
                        }
                    }
                }
            }
            intent.putExtra("countryType", countryType);
            intent.putExtra("title", airLineItemBean.getMonStart() + "-" + airLineItemBean.getMonEnd());
            intent.putExtra("adt_num", 1);
            // The finished intent is handed to NewsPresenter.showRouteHint along with both route
            // codes, rather than being started here.
            NewsPresenter.showRouteHint(airLineItemBean.getMonStartCode(),
                    airLineItemBean.getMonEndCode(), false, intent, getContext());

        });
    }

    @Override
    public void bindViewModel() {
        // Binds every view the other callbacks use; those callbacks dereference these fields
        // without null checks.
        scrollRoot = findViewById(R.id.sv_root);
        countdownLayout = findViewById(R.id.pin_money_countdown);
        countdownPlusLayout = findViewById(R.id.pin_money_countdown_plus);
        topBackground = findViewById(R.id.iv_top_background);

        topIcon = findViewById(R.id.iv_top_icon);
        recommendLayout = findViewById(R.id.rllt_tuijie);
        recommendContainer = findViewById(R.id.llt_tuijie);
        activityStatusView = findViewById(R.id.tv_activity_status);
        pocketRuleView = findViewById(R.id.tv_pocket_rule);
        allContainer = findViewById(R.id.llt_all);
        hour = findViewById(R.id.tv_hour);
        minute = findViewById(R.id.tv_minute);
        second = findViewById(R.id.tv_second);
        secondPlus = findViewById(R.id.tv_second_plus);
        minutePlus = findViewById(R.id.tv_minute_plus);
        hourPlus = findViewById(R.id.tv_hour_plus);
        airlineGrid = findViewById(R.id.gv_airline);
        interestVipTipView = findViewById(R.id.tv_interest_vip_tip);
    }


    @Override
    public void onDestroy() {
        // Stops the timer so its ticks no longer write to this activity's views.
        cancelTimer();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Each resume fetches the sale again, so the countdown restarts from a fresh server time
        // after onPause has cancelled it.
        reloadData();
        super.onResume();
        // The VIP variant switches to the plus countdown and hides the top image; resultPocketLine
        // shows the image again once a non-blank bgUrl arrives.
        if (isVip) {
            countdownLayout.setVisibility(View.GONE);
            countdownPlusLayout.setVisibility(View.VISIBLE);
            countdownPlusLayout.setBackgroundResource(R.drawable.bg_pin_money_countdown);

            scrollRoot.setBackgroundColor(Color.WHITE);
            topBackground.setVisibility(View.GONE);
            topBackground.setBackgroundResource(R.drawable.ic_pin_money_top_background);
        }
    }

    @Override
    public void onPause() {
        cancelTimer();
        super.onPause();
    }

    /**
     * Puts the page into a loading state with zeroed clocks, clears earlier sale rows, cancels any
     * timer and requests the sale again; the answer lands in resultPocketLine.
     */
    public final void reloadData() {
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        allContainer.removeAllViews();
        activityStatusView.setText(getResources().getString(R.string.action_finish));
        hour.setText("00");
        minute.setText("00");
        second.setText("00");

        secondPlus.setText("00");
        minutePlus.setText("00");
        hourPlus.setText("00");

        cancelTimer();
        recommendPresenter.loadByUserGroup(userGroup);
    }


    @Override
    public void resultPocketLine(PocketLineContentBean pocketLineBean) {
        // Stored for showFlightList before any checks, so a null response also clears the previous
        // sale.
        pocketLine = pocketLineBean;
        if (pocketLineBean == null) {
            showDefaultState();
            return;
        }
        String bgUrl = pocketLineBean.bgUrl;
        if (bgUrl != null && !bgUrl.isBlank()) {
            ImageLoader.getInstance().loadUrl(topBackground, pocketLine.bgUrl);
            topBackground.setVisibility(View.VISIBLE);
        }
        // The status changes only when all three times are numeric. Otherwise activityStatus keeps
        // its previous value (initially '2'), and that value decides the branch at the end.
        if (StringUtil.isNumeric(pocketLine.systemTime) &&
                StringUtil.isNumeric(pocketLine.activityBegainTime) &&
                StringUtil.isNumeric(pocketLine.activityEndTime)) {
            long systemTime = Long.parseLong(pocketLine.systemTime);
            long startTime = Long.parseLong(pocketLine.activityBegainTime);
            long endTime = Long.parseLong(pocketLine.activityEndTime);

            // The tip shows only when it has text and the user is a VIP who is not an interest
            // member; it is clickable only when the text ends with '>'.
            interestVipTipView.setVisibility(TextUtils.isEmpty(pocketLineBean.getTips()) ? View.GONE : View.VISIBLE);
            if (!UserInfoManager.getInstance().isVip() || UserInfoManager.getInstance().isInterestMember()) {
                interestVipTipView.setVisibility(View.GONE);
            }
            interestVipTipView.setEnabled(pocketLineBean.getTips() != null && pocketLineBean.getTips().endsWith(">"));
            interestVipTipView.setText(pocketLineBean.getTips());

            // The window is inclusive. With start 1000, end 5000 and system 5000, the sale counts
            // as running with interval 0, so the clock reads 00:00:00 and no timer starts.
            if (systemTime >= startTime && systemTime <= endTime) {
                activityStatus = "1";
                activityStatusView.setText("\u6d3b\u52a8\u7ed3\u675f");
                long interval = endTime - systemTime;
                updateCountdown(interval);
                cancelTimer();
                if (interval > 0) {
                    countdownTimer = new PinMoneyCountdown(interval, 1000);
                    countdownTimer.start();
                }
            } else if (systemTime <= startTime) {
                activityStatus = "0";
                activityStatusView.setText("\u5373\u5c06\u5f00\u59cb");
                long interval = startTime - systemTime;
                updateCountdown(interval);
                cancelTimer();
                if (interval > 0) {
                    countdownTimer = new PinMoneyCountdown(interval, 1000);
                    countdownTimer.start();
                }

            } else {
                activityStatusView.setText("\u6d3b\u52a8\u7ed3\u675f");
                activityStatus = "2";
            }
        }

        // Upcoming and running sales list their routes; an ended sale, or a status left at '2' by
        // unparsable times, falls back to recommendations.
        if (TextUtils.equals(activityStatus, "1") || TextUtils.equals(activityStatus, "0")) {
            showFlightList();
        } else {
            showDefaultState();
        }
    }

    /**
     * Shows the loading state with zeroed clocks and asks pocketLinePresenter for recommended
     * flights with arguments 1, 10, 0; resultRecommendFlightList later switches to showing data.
     * Sale rows are not removed here, but that callback hides their container.
     */
    public final void showDefaultState() {
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        activityStatusView.setText(getResources().getString(R.string.action_finish));
        hour.setText("00");
        minute.setText("00");
        second.setText("00");
        secondPlus.setText("00");
        minutePlus.setText("00");
        hourPlus.setText("00");
        cancelTimer();
        pocketLinePresenter.requestRecommendFlights(1, 10, 0);
    }


    /**
     * Rebuilds every sale row from scratch on each call; a missing response or an empty flight
     * list falls back to recommendations.
     */
    public final void showFlightList() {
        allContainer.removeAllViews();
        if (pocketLine == null || ValueUtils.isEmptyCollection(pocketLine.flights)) {
            showDefaultState();
            return;
        }
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        for (PocketLineFlightsBean pocketLineFlightsBean : pocketLine.flights) {
            View airlineView = LayoutInflater.from(this).inflate(R.layout.item_pocket_line_c, null);
            LinearLayout picContainer = airlineView.findViewById(R.id.ll_item_pics);
            TextView startStation = airlineView.findViewById(R.id.tv_start_city);
            TextView endStation = airlineView.findViewById(R.id.tv_end_city);
            TextView price = airlineView.findViewById(R.id.tv_sale);
            View priceLay = airlineView.findViewById(R.id.llt_price);
            // INVISIBLE hides the price block but keeps its space in the row layout.
            priceLay.setVisibility(View.INVISIBLE);

            // Codes that match no known city show an empty name.
            CityItemBean startCity = TicketHelper.getInstance().findCityByCode3(pocketLineFlightsBean.beginCode);
            startStation.setText(startCity != null ? startCity.getCity() : "");
            CityItemBean endStation2 = TicketHelper.getInstance().findCityByCode3(pocketLineFlightsBean.endCode);
            endStation.setText(endStation2 != null ? endStation2.getCity() : "");
            if (isVip) {
                picContainer.setBackgroundResource(R.drawable.ic_pin_money_route);
            }
            // The listener is set before the status block below because setOnClickListener makes a
            // view clickable; the later setClickable(false) calls must follow it to take effect.
            price.setOnClickListener(v -> {
                ClickDebouncer.debounceClick(v);
                // Checks run in order: login, then VIP membership on the VIP page, then real-name
                // verification. The first failing check shows its prompt or tracks the login
                // redirect, and then stops.
                if (!isLogin(true)) {
                    Analytics.trackSuccessWithDetail("Entry_login_gotoLoginPage", "\u96f6\u82b1\u94b1\u9875\u9762\u5165\u53e3");
                    return;
                }
                // Applies only to the VIP variant of the page; the normal page skips the upgrade
                // prompt.
                if (!UserInfoManager.getInstance().isVip() && isVip) {
                    new PromptDialog.Builder(getContext())
                            .setTitle(R.string.money_tips)
                            .setMessage(R.string.plus_dialog_content)
                            .setLeftButton(R.string.no_think_again, null)
                            .setRightButton(R.string.now_upgrade_plus, (dialog, which) -> {
                                TicketHelper.getInstance().openVipRightWeb(getContext(), "\u9996\u9875\u589e\u503c\u670d\u52a1\u5165\u53e3");
                            }).create().show();
                    return;
                }
                if (!UserInfoManager.getInstance().isUserAuth2()) {
                    // the user has not passed real-name verification yet
                    new PromptDialog.Builder(getContext())
                            .setTitle(R.string.money_tips)
                            .setMessage(R.string.money_content)
                            .setLeftButton(R.string.no_cancle, null)
                            .setRightButton(R.string.now_edit, (dialog, which) -> {
                                ShowWebActivity.start(getContext(), null, false, API.getFlyPlusBaseUrl() + "static/vip-right-wx/#/realName", "\u96f6\u82b1\u94b1\u5165\u53e3");
                            }).create().show();
                    return;
                }
                // All checks passed: opens the route detail with the route codes, the page variant
                // and the user group.
                PinMoneyZoneDescActivity.start(getContext(),
                        pocketLineFlightsBean.beginCode,
                        pocketLineFlightsBean.endCode,
                        isVip,
                        userGroup);
            });

            // Only a running sale with canBuy exactly 'Y' gets a clickable button. Any other
            // canBuy value, and any upcoming or ended sale, gets a non-clickable gray-styled
            // button with its own label.
            if (TextUtils.equals(activityStatus, "1")) {
                if ("Y".equals(pocketLineFlightsBean.canBuy)) {
                    price.setClickable(true);
                    price.setText(getResources().getString(R.string.already_qiang));
                    price.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orange_full));
                } else {
                    price.setClickable(false);
                    price.setText(getResources().getString(R.string.already_finish_qiang));
                    price.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
                }
            } else if (TextUtils.equals(activityStatus, "2")) {
                price.setClickable(false);
                price.setText(getResources().getString(R.string.already_finish));
                price.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
            } else if (TextUtils.equals(activityStatus, "0")) {
                price.setClickable(false);
                price.setText(getResources().getString(R.string.already_now_qiang));
                price.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
            }
            allContainer.addView(airlineView);
        }
        // Shows the sale rows and hides the recommendation grid, the reverse of
        // resultRecommendFlightList.
        allContainer.setVisibility(View.VISIBLE);
        recommendContainer.setVisibility(View.GONE);
    }


    /**
     * Repeated calls do nothing after the first, because the field is set to null once the timer
     * is cancelled.
     */
    public final void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    /**
     * Formats a millisecond span into the normal and plus clocks. Days are folded into the hour
     * field, so hours can exceed 24. Example: 90,061,000 ms gives day 1, hour 25, hour2 1, minute2
     * 1 and second2 1, shown as 25:01:01. Values under 10 get a leading zero.
     */
    public final void updateCountdown(long subValue) {
        long day = subValue / (1000 * 60 * 60 * 24);
        long hour = subValue / (1000 * 60 * 60);
        long minute = subValue / (1000 * 60);
        long second = subValue / 1000;
        // hour2 is used only to derive the minute and second remainders; the hour field shows the
        // total hours.
        long hour2 = hour - (day * 24);
        long minute2 = minute - (day * 24 * 60) - (hour2 * 60);
        long second2 = second - (day * 24 * 60 * 60) - (hour2 * 60 * 60) - (minute2 * 60);
        this.hour.setText((hour < 10 ? "0" : "") + hour);
        this.minute.setText((minute2 < 10 ? "0" : "") + minute2);
        this.second.setText((second2 < 10 ? "0" : "") + second2);

        this.hourPlus.setText((hour < 10 ? "0" : "") + hour);
        this.minutePlus.setText((minute2 < 10 ? "0" : "") + minute2);
        this.secondPlus.setText((second2 < 10 ? "0" : "") + second2);
    }


    @Override
    public void resultRecommendFlightList(List<AirLineItemBean> airlines, int count) {
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        allContainer.setVisibility(View.GONE);
        recommendContainer.setVisibility(View.VISIBLE);
        airlineAdapter.setData(airlines, true);
    }

    /**
     * Refreshes both clocks on every tick. On finish it marks the sale ended and reloads, which
     * cancels and drops this timer and requests fresh sale data whose times decide the new status.
     */
    public class PinMoneyCountdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PinMoneyCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // This '2' is provisional: the new response from reloadData overwrites it when its
            // times parse.
            activityStatus = "2";
            reloadData();
        }
    }

    /**
     * Grid adapter for the recommended routes; each cell shows both city names, a date range and a
     * starting price.
     */
    public class AirlineAdapter extends BaseListAdapter<AirLineItemBean> {


        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_airline;
        }

        @Override
        public void convert(ListViewHolder holder, AirLineItemBean data, int position) {
            holder.setText2(R.id.tv_start_address, data.getMonStart());
            holder.setText2(R.id.tv_end_add, data.getMonEnd());
            // Dates become MM.dd, so a start formatted as '03-15' turns into '03.15', giving a
            // range such as '03.15-03.20'.
            String monStartDate = DateUtil.formatMillis("MM-dd", data.getMonStartDate()).replace("-", "." );
            String monEndDate = DateUtil.formatMillis("MM-dd", data.getMonEndDate()).replace("-", ".");
            holder.setText2(R.id.tv_date, monStartDate + "-" + monEndDate);
            TextView priceView = holder.findTextView(R.id.tv_price);
            // The price, with trailing zeros removed, is drawn at size 14 in one color, followed
            // by a fixed suffix at size 10 in a second color.
            priceView.setText(new SpanUtil()
                .append(NumberUtils.stripZeros(data.getMonPrice()))
                .setColor(0xFFFDB928)
                .setSize(14, true)
                .append("\u8d77")
                .setColor(0xFF999999)
                .setSize(10, true)
                .create());
        }
    }


}
