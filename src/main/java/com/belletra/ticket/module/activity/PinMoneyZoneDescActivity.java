/*
 * Shows a time-limited sale of discounted flight routes between two cities and counts down to the
 * sale's start or end. The caller passes the two city codes, a VIP flag and a user group through
 * start. Every onResume zeroes the clock and queries PinMoneyZonePresenter, which was given this
 * activity as its PocketLineByAddressCallback. resultPocketLineByAddress turns the server times
 * into actionStatus and a Countdown, and then renderRoutes builds one row per flight. When the
 * Countdown finishes it sets the sale to ended and queries again, so the page refreshes itself at
 * each boundary.
 */
package com.belletra.ticket.module.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.PocketLineByAddressCallback;
import app.common.ImageLoader;
import app.presenter.PinMoneyZonePresenter;
import app.userinfo.UserInfoManager;
import cn.belletra.belletraStore.R;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.WebURL;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.response.pocket.PocketStartEndContentBean;
import com.belletra.ticket.model.response.pocket.PocketStartEndItemBean;
import com.belletra.ticket.model.response.pocket.PocketStartEndListBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.PromptDialog;

public class PinMoneyZoneDescActivity extends BaseActivity implements View.OnClickListener,
        PocketLineByAddressCallback {

    /**
     * Sent to the flight list with every purchase intent as the "umengEventLabel" extra.
     */
    private static final String UMENG_EVENT_LABEL = "零花钱列表";

    public ScrollView scrollView;
    public LinearLayout countdownLayout;
    public LinearLayout countdownPlusLayout;
    public ImageView topBackground;
    public ImageView topIcon;
    public TextView statusText;
    public TextView pocketRuleView;
    public LinearLayout contentList;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondView;
    public TextView hourPlusView;
    public TextView minutePlusView;
    public TextView secondPlusView;
    public TextView interestTipView;

    /**
     * Built in initListener with this activity as its callback, so resetCountdown must not run
     * before initListener.
     */
    public PinMoneyZonePresenter presenter;

    public PocketStartEndContentBean pocketContent;
    /**
     * Holds at most one running timer: startCountdown cancels the old one before replacing it, and
     * onDestroy cancels it so no ticks reach the views after destruction.
     */
    public Countdown countdownTimer;
    public String startCityCode = "", endCityCode = "";//三字码
    /**
     * Taken from the launching intent, so it describes the zone being shown, not the signed-in
     * user; the sale button compares it with UserInfoManager.isVip().
     */
    public boolean isVip = false;
    public String startCityName = "", endCityName = "";
    /**
     * "1" when both cities are known and at least one is not a home city, otherwise "0"; it is
     * passed to the flight list unchanged.
     */
    public String countryType = "";
    public String userGroup = "";
    /**
     * Set in resultPocketLineByAddress and Countdown.onFinish: "0" means the sale has not started,
     * "1" means it is running, and "2" means it has ended. renderRoutes reads it to decide whether
     * each sale button is active.
     */
    public String actionStatus = "2";

    /**
     * The "startCityCode", "endCityCode", "isVip" and "userGroup" extra keys must match those read
     * in initListener.
     */
    public static void start(Context context, String startCode, String endCode, boolean isVip, String userGroup) {
        Intent intent = new Intent(context, PinMoneyZoneDescActivity.class);
        intent.putExtra("startCityCode", startCode);
        intent.putExtra("endCityCode", endCode);
        intent.putExtra("isVip", isVip);
        intent.putExtra("userGroup", userGroup);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_pocket_desc);
    }

    @Override
    public void initListener() {
        super.setContentHolderView(contentList);
        super.getContentHolderView().setBackgroundColor(AppResources.getColor2(R.color.transparent));
        presenter = new PinMoneyZonePresenter(this, getUIView(), this);
        startCityCode = getIntent().getStringExtra("startCityCode");
        endCityCode = getIntent().getStringExtra("endCityCode");
        isVip = getIntent().getBooleanExtra("isVip", false);
        userGroup = getIntent().getStringExtra("userGroup");
        // If either code is unknown, its name is empty and countryType falls back to "0", even
        // when the other city is abroad.
        CityItemBean startBean = TicketHelper.getInstance().findCityByCode3(startCityCode);
        startCityName = (startBean != null) ? startBean.getCity() : "";
        CityItemBean endBean = TicketHelper.getInstance().findCityByCode3(endCityCode);
        endCityName = endBean != null ? endBean.getCity() : "";
        if (startBean != null && endBean != null && (!startBean.isHome() || !endBean.isHome())) {
            countryType = "1";
        } else {
            countryType = "0";
        }
        navigationBar.setTitle(String.format("%s-%s", startCityName, endCityName));
        navigationBar.setTitleTextViewShow(true);
        if (isVip) {
            pocketRuleView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Does not redraw the route list itself; the list and status are refreshed only when the query
     * result comes back through resultPocketLineByAddress.
     */
    public final void resetCountdown() {
        hourView.setText("00");
        minuteView.setText("00");
        secondView.setText("00");

        hourPlusView.setText("00");
        minutePlusView.setText("00");
        secondPlusView.setText("00");

        presenter.queryPocketLineByAddress(startCityCode, endCityCode, userGroup);
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        int vid = v.getId();
        // A disabled view delivers no clicks, and resultPocketLineByAddress enables this tip only
        // when its text ends with ">". Even then, the VIP page opens only for users who are not
        // yet VIP.
        if (vid == R.id.tv_interest_vip_tip) {
            if (!UserInfoManager.getInstance().isVip()) {
                TicketHelper.getInstance().openVipRightWeb(getContext(), "零花钱页面入口");
            }
        }
        else if (vid == R.id.tv_pocket_rule) {
            ShowWebActivity.start(getContext(), "零花钱规则", false, false, false,
                    NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_PIN_MONEY_RULE"));
        }

    }

    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on each return to the page, so the sale state is fetched again after the user comes
     * back from the login, auth or flight pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        resetCountdown();

        // The VIP zone uses the alternative countdown layout. The top image stays hidden until
        // renderRoutes receives a non-blank bgUrl.
        if (isVip) {
            countdownLayout.setVisibility(View.GONE);
            countdownPlusLayout.setVisibility(View.VISIBLE);
            countdownPlusLayout.setBackgroundResource(R.drawable.bg_pin_money_countdown);
            scrollView.setBackgroundColor(Color.WHITE);
            topBackground.setVisibility(View.GONE);
            topBackground.setBackgroundResource(R.drawable.ic_pin_money_top_background);
        }

    }

    /**
     * The absolute difference means a target already in the past still counts down by the gap. For
     * example, current 1,000,000 and target 4,661,000 give 3,661,000 ms, shown at once as 01:01:01
     * and then each second.
     */
    public final void startCountdown(long currentTime, long targetTime) {
        long millisInFuture = Math.abs(currentTime - targetTime);
        updateCountdownViews(millisInFuture);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Countdown(millisInFuture, 1000L);
        countdownTimer.start();
    }

    /**
     * Fills both countdown layouts, so either one can be visible. For 90,061,000 ms the code gives
     * totalDay 1, totalHour 25, hour 1, totalMinute 1501, minute 1501-1440-60 = 1, and second
     * 90061-86400-3600-60 = 1. The display is therefore "25:01:01". A value of 100 or more hours
     * simply gets three digits.
     */
    public final void updateCountdownViews(long millisUntilFinished) {
        long totalDay = millisUntilFinished / (24 * 60 * 60 * 1000);
        long totalHour = millisUntilFinished / (60 * 60 * 1000);
        long totalMinute = millisUntilFinished / (60 * 1000);
        long hour = totalHour - 24 * totalDay;
        long minute = totalMinute - 24 * 60 * totalDay - 60 * hour;
        long second = millisUntilFinished / 1000 - 24 * 60 * 60 * totalDay - 60 * 60 * hour - 60 * minute;
        // Hours are shown as a running total, days are not displayed separately
        String hourString = (totalHour < 10 ? "0" : "") + totalHour;
        String minuteString = (minute < 10 ? "0" : "") + minute;
        String secondString = (second < 10 ? "0" : "") + second;

        hourView.setText(hourString);
        minuteView.setText(minuteString);
        secondView.setText(secondString);

        hourPlusView.setText(hourString);
        minutePlusView.setText(minuteString);
        secondPlusView.setText(secondString);
    }

    /**
     * Relies on actionStatus having been set first, which resultPocketLineByAddress does before
     * calling here. An empty or null result switches the holder to the empty state instead of the
     * data state.
     */
    public final void renderRoutes() {
        contentList.removeAllViews();
        if (pocketContent == null || ValueUtils.isEmptyCollection(pocketContent.activityList)) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA,
                    AppResources.getString2(R.string.no_data_str));
            return;
        }

        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        for (PocketStartEndListBean itemBean : pocketContent.activityList) {
            // Groups with no flights are skipped entirely, so a response whose groups are all
            // empty shows the data state with an empty list.
            if (ValueUtils.isEmptyCollection(itemBean.flights)) {
                continue;
            }
            View vg = LayoutInflater.from(this).inflate(R.layout.item_pocket_line_g, null);
            TextView tvG = vg.findViewById(R.id.tv_itemg);
            tvG.setText(itemBean.name);
            if (isVip) {
                tvG.setTextColor(Color.parseColor("#774831"));
            }
            LinearLayout llAll = vg.findViewById(R.id.llt_itemg_all);
            for (final PocketStartEndItemBean sonItemBean : itemBean.flights) {
                View vo = LayoutInflater.from(this).inflate(R.layout.item_pocket_line_c, null);
                LinearLayout llPics = vo.findViewById(R.id.ll_item_pics);
                View llPrice = vo.findViewById(R.id.llt_price);
                llPrice.setVisibility(View.VISIBLE);
                TextView tvDate = vo.findViewById(R.id.tv_date_str);
                TextView tvPrice = vo.findViewById(R.id.tv_price_str);
                TextView tvStartAddress = vo.findViewById(R.id.tv_start_city);
                TextView tvEndAddress = vo.findViewById(R.id.tv_end_city);
                TextView tvSale = vo.findViewById(R.id.tv_sale);
                if (isVip) {
                    llPics.setBackgroundResource(R.drawable.ic_pin_money_route);
                }
                String date = sonItemBean.date;
                // Turns "yyyy-MM-dd" into "MM.dd" followed by the weekday; for "2020-03-05" the
                // first part becomes "03.05". When there is no date, the label keeps its layout
                // text.
                if (!android.text.TextUtils.isEmpty(date)) {
                    tvDate.setText(DateUtil.convertPattern(date, "yyyy-MM-dd", "MM.dd")
                            .concat(" ").concat(DateUtil.getWeekDayName(date)));
                }
                tvPrice.setText(String.format("￥%s", NumberUtils.stripZeros(sonItemBean.price)));
                CityItemBean startCityItemBean = TicketHelper.getInstance().findCityByCode3(sonItemBean.beginCode);
                tvStartAddress.setText(startCityItemBean != null ? startCityItemBean.getCity() : "");
                CityItemBean endCityItemBean = TicketHelper.getInstance().findCityByCode3(sonItemBean.endCode);
                tvEndAddress.setText(endCityItemBean != null ? endCityItemBean.getCity() : "");

                // The checks run in order and stop at the first failure: login, identity auth, VIP
                // for a VIP zone, then membership of the required user group. Only when all pass
                // is the flight list intent built.
                tvSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickDebouncer.debounceClick(v);
                        if (!isLogin(true)) {
                            Analytics.trackSuccessWithDetail("Entry_login_gotoLoginPage", "零花钱页面入口");
                            return;
                        }

                        if (!UserInfoManager.getInstance().isUserAuth2()) {
                            new PromptDialog.Builder(getContext()).setTitle(R.string.money_tips)
                                    .setMessage(R.string.money_content)
                                    .setNegativeButton(R.string.no_cancle, null)
                                    .setPositiveButton(R.string.now_edit, (dialog, which) -> openPinMoneyAuthPage(dialog, which))
                                    .create()
                                    .show();
                            return;
                        }

                        if (!UserInfoManager.getInstance().isVip() && isVip) {
                            new PromptDialog.Builder(getContext()).setTitle(R.string.money_tips)
                                    .setMessage(R.string.plus_dialog_content)
                                    .setNegativeButton(R.string.no_think_again, null)
                                    .setPositiveButton(R.string.now_upgrade_plus, (dialog, which1) -> openValueAddServiceEntry(dialog, which1))
                                    .create()
                                    .show();
                            return;
                        }

                        // The prompt uses the response's errorMsg as its message and a button
                        // labelled with the group's title. That button opens the response's
                        // upGradeUrl.
                        if (userGroup != null) {
                            UserInfoContentBean.UserGroup group = UserInfoManager.getInstance().findUserGroup(userGroup);
                            if (!UserInfoManager.getInstance().isUserGroup(group)) {
                                new PromptDialog.Builder(getContext()).setTitle(R.string.money_tips)
                                        .setMessageText(pocketContent.errorMsg)
                                        .setNegativeButton(R.string.no_think_again, null)
                                        .setPositiveButtonText(group.getTitle() + "认证", (dialog, which2) -> openUpgradeUrlPage(dialog, which2))
                                        .create()
                                        .show();
                                return;
                            }
                        }

                        // Books a one-way trip for one adult. buyActivityId and isPinMoneyTicket
                        // tie the booking to this sale, and the title reuses the "start-end" text
                        // shown in the navigation bar.
                        Intent intent = new Intent(PinMoneyZoneDescActivity.this, FlightListActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("beginDate", sonItemBean.date);
                        intent.putExtra("beginCity", sonItemBean.beginCode);
                        intent.putExtra("backDate", "");
                        intent.putExtra("endCity", sonItemBean.endCode);
                        intent.putExtra("countryType", countryType);
                        intent.putExtra("title", navigationBar.getTitleTextView().getText().toString());
                        intent.putExtra("adt_num", 1);
                        intent.putExtra("isPinMoneyTicket", true);
                        intent.putExtra("buyActivityId", sonItemBean.buyActivityId);
                        intent.putExtra("userGroup", userGroup);
                        intent.putExtra("umengEventLabel", UMENG_EVENT_LABEL);

                        // The intent is handed over rather than started here; showRouteHint
                        // receives it together with the route codes.
                        NewsPresenter.showRouteHint(sonItemBean.beginCode, sonItemBean.endCode, Boolean.FALSE, intent, getContext());
                    }
                });

                // These setClickable calls must come after setOnClickListener, because attaching a
                // listener makes the view clickable again. This order is what keeps buttons
                // disabled before the sale starts and for sold-out flights.
                if (TextUtils.equals(actionStatus, "0")) {//开始倒计时
                    tvSale.setClickable(false);
                    tvSale.setText(getResources().getString(R.string.already_now_qiang));
                    tvSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
                } else if (TextUtils.equals(actionStatus, "1")) {//正在抢购中
                    //开始了,可抢，不可抢判断，通过字段，canBuy 是否可购
                    if ("Y".equals(sonItemBean.canBuy)) {
                        tvSale.setClickable(true);
                        tvSale.setText(getResources().getString(R.string.already_qiang));
                        tvSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orange_full));
                    } else {
                        tvSale.setClickable(false);
                        tvSale.setText(getResources().getString(R.string.already_finish_qiang));
                        tvSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
                    }
                } else {
                    tvSale.setClickable(false);
                    tvSale.setText(getResources().getString(R.string.already_finish));
                    tvSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_orangegray_full));
                }
                llAll.addView(vo);
            }
            contentList.addView(vg);
        }

        // The top image is shown only when a background URL arrives, so a VIP zone without one
        // keeps it hidden, as onResume set it.
        if (pocketContent.bgUrl != null && !pocketContent.bgUrl.isBlank()){
            ImageLoader.getInstance().loadUrl(topBackground, pocketContent.bgUrl);
            topBackground.setVisibility(View.VISIBLE);
        }

    }

    private void openValueAddServiceEntry(DialogInterface dialog, View view) {
        TicketHelper.getInstance().openVipRightWeb(getContext(), "首页增值服务入口");
    }

    private void openUpgradeUrlPage(DialogInterface dialog, View view) {
        ShowWebActivity.start(PinMoneyZoneDescActivity.this, "", pocketContent.upGradeUrl,
                (JavaScriptExecutor) null);
    }

    private void openPinMoneyAuthPage(DialogInterface dialog, View view) {
        String url = WebURL.pinMoneyAuth();
        ShowWebActivity.start(getContext(), null, false, false, false, url);
    }

    /**
     * Expects the three time strings to be decimal numbers in the same unit. Long.parseLong throws
     * NumberFormatException otherwise, and nothing here catches it. If any time is missing,
     * actionStatus keeps its previous value and no countdown starts, but the routes are still
     * rendered.
     */
    @Override
    public void resultPocketLineByAddress(PocketStartEndContentBean pocketContent) {
        this.pocketContent = pocketContent;
        if (pocketContent == null) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA,
                    AppResources.getString2(R.string.no_data_str));
        } else {
            if (StringUtil.isNotEmpty(pocketContent.systemTime) && StringUtil.isNotEmpty(this.pocketContent.activityBegainTime) &&
            StringUtil.isNotEmpty(this.pocketContent.activityEndTime)) {
                long currentTime = Long.parseLong(this.pocketContent.systemTime);
                long beginTime = Long.parseLong(this.pocketContent.activityBegainTime);
                long endTime = Long.parseLong(this.pocketContent.activityEndTime);

                interestTipView.setVisibility(View.VISIBLE);
                interestTipView.setEnabled(pocketContent.getTips() != null && pocketContent.getTips().endsWith(">"));
                interestTipView.setText(pocketContent.getTips());

                // A time exactly equal to beginTime falls into this first branch, so the sale
                // counts as running and the clock targets endTime. Before the start the clock
                // targets beginTime; after endTime both clocks are zeroed and no timer starts.
                if (currentTime >= beginTime && currentTime <= endTime) {
                    actionStatus = "1";
                    startCountdown(currentTime, endTime);
                    statusText.setText("活动结束");
                } else if (currentTime <= beginTime) {
                    actionStatus = "0";
                    startCountdown(currentTime, beginTime);
                    statusText.setText("即将开始");
                } else {
                    secondView.setText("00");
                    minuteView.setText("00");
                    hourView.setText("00");

                    secondPlusView.setText("00");
                    minutePlusView.setText("00");
                    hourPlusView.setText("00");

                    actionStatus = "2";
                    statusText.setText("活动结束");
                }
            }

            renderRoutes();
        }

    }

    @Override
    public void loadData() {
        // Both listeners go through onClick, which tells the two views apart by id.
        pocketRuleView.setOnClickListener(this);
        interestTipView.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        // Every other method reads these fields, so they stay null until this method has run.
        scrollView = findViewById(R.id.sv_root);
        countdownLayout = findViewById(R.id.pin_money_countdown);
        countdownPlusLayout = findViewById(R.id.pin_money_countdown_plus);
        topBackground = findViewById(R.id.iv_top_background);
        topIcon = findViewById(R.id.iv_top_icon);
        statusText = findViewById(R.id.tv_action_status);
        pocketRuleView = findViewById(R.id.tv_pocket_rule);
        contentList = findViewById(R.id.content_list);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
        hourPlusView = findViewById(R.id.tv_hour_plus);
        minutePlusView = findViewById(R.id.tv_minute_plus);
        secondPlusView = findViewById(R.id.tv_second_plus);
        interestTipView = findViewById(R.id.tv_interest_vip_tip);
    }


    /**
     * An inner, non-static class, so its callbacks write the activity's views and actionStatus
     * directly.
     */
    public class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            actionStatus = "2";
            resetCountdown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdownViews(millisUntilFinished);
        }
    }
}
