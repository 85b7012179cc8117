/*
 * Main screen that hosts four tab fragments in one frame and switches between them by hiding and
 * showing, driven by a bottom RadioGroup whose listener calls changeFragment. At start-up
 * initListener reads the launch extras, starts the interest-product request, builds the fragments
 * and tab badges, handles notification extras and deep links, then posts NOTIFY_LOAD_AD_CONFIG.
 * handleEvent turns that event into an ad column request, and resultColumnInfoSingle decides from
 * cached SharedPreferences counters and a cached image file whether to show the ad dialog.
 * tabGroup is only assigned in bindViewModel, so bindViewModel has to run before loadData,
 * handleEvent or changeFragment touch it.
 */
package com.belletra.ticket.module.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.response.InterestBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.index.fragment.AssistantFragment;
import com.belletra.ticket.module.index.fragment.IndexFragment1;
import com.belletra.ticket.module.index.fragment.SaleZoneFragment;
import com.belletra.ticket.module.index.fragment.UserCenterFragment;
import com.belletra.ticket.module.message.MessageListActivity;
import com.belletra.ticket.module.order.OrderManagerActivity;
import com.belletra.ticket.module.trip.MyItineraryListActivity;
import com.belletra.ticket.module.user.account.LoginActivity;
import com.belletra.ticket.util.ActivityStack;
import com.belletra.ticket.util.AppInfo;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.FileUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.dialog.AdDialog;

import app.account.InterestProductPresenter;
import app.common.ImageLoader;
import app.common.JsonUtils;

import app.view.ActivityCallback;
import manager.ActivityTracker;
import news.NewsView;
import viewmodel.CartViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The two interfaces supply the presenter callbacks overridden below: interest products, home
 * reload and ad column results.
 */
public class MainActivity extends BaseActivity implements NewsView, ActivityCallback {
    /**
     * Tab checked by loadData; handleDeepLink can replace it, which only affects the first tab if
     * it runs before loadData checks this value.
     */
    public int initialTab = cn.belletra.belletraStore.R.id.rb_bottom_index;
    public IndexFragment1 indexFragment;
    public SaleZoneFragment saleZoneFragment;
    public AssistantFragment assistantFragment;
    public UserCenterFragment userCenterFragment;
    /**
     * The one fragment shown; changeFragment hides it before showing the newly chosen one.
     */
    public Fragment currentFragment;
    public NewsPresenter newsPresenter;
    public InterestProductPresenter homeDataPresenter;
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; 0 means the
     * first press always toasts.
     */
    public long lastBackPressTime;
    public RadioGroup tabGroup;
    public AdDialog adDialog;

    public TextView homeTipView;
    public TextView saleTipView;
    public TextView serveTipView;
    public TextView mineTipView;

    public int startIndex;//指定启动fragment

    /**
     * True only when the activity was launched through start(Context, int), which makes
     * initListener and onNewIntent jump to startIndex.
     */
    public boolean designated=false;


    @Override
    public void initView() {
        setContentView(cn.belletra.belletraStore.R.layout.activity_main);

    }

    @Override
    public void initListener() {
        App.setActivityContext(this);
        // A missing extra gives 0, which changeFragment treats as the home tab.
        startIndex = getIntent().getIntExtra("index", 0);
        designated = getIntent().getBooleanExtra("designate", false);
        navigationBar.setVisibility(View.GONE);
        newsPresenter = new NewsPresenter(this, getUIView(), this);
        homeDataPresenter = new InterestProductPresenter(this, getUIView(), this);
        // The result arrives in getInterestProductList, which stores it in the shared
        // CartViewModel.
        homeDataPresenter.loadInterestProducts();//加载猜你喜欢产品

        initFragments();
        showTabBadges();
        //处理从其他界面跳转进来的情况
        handleIntentExtras();

        //处理从浏览器通过Link跳转到APP
        handleDeepLink();



        update(false);
        // handleEvent receives this and requests the start-up ad only when this activity is on top
        // of the stack.
        EventBus.getDefault().post(new EventBean( "NOTIFY_LOAD_AD_CONFIG", null));

        //跳转到指定的Fragment
        if (designated){
            // startIndex is either 0 or a tab button id; any other value matches no case in
            // changeFragment, so the current fragment is just hidden and shown again.
            changeFragment(startIndex);
        }

    }

    @Override
    public void handleEvent(EventBean eventBean) {
        // The tab is only checked when it is not already showing, because tabGroup.check fires the
        // listener and runs changeFragment.
        if ("JUMP_LOGIN_ACTION".equals(eventBean.getFlag())) {
            if (currentFragment != userCenterFragment)
                tabGroup.check(cn.belletra.belletraStore.R.id.rb_bottom_me);//先跳到我的界面
        } else if (eventBean.getFlag().equals("PAY_SEE_ACTION") || eventBean.getFlag().equals("DOUBLE_PAY_SEE_ACTION")) {//付款后查看
            // The order list opens only after isLogin(true) passes; the second argument tells
            // OrderManagerActivity whether the double-pay flag was sent.
            if (super.isLogin(true))
                OrderManagerActivity.start(getContext(), 0, "DOUBLE_PAY_SEE_ACTION".equals(eventBean.getFlag()));
        } else if (eventBean.getFlag().equals("JUMP_FIRST")) {//跳回首页
            if (currentFragment != indexFragment)
                tabGroup.check(cn.belletra.belletraStore.R.id.rb_bottom_index);//直接跳转到APP的首页
        } else if (eventBean.getFlag().equals("JUMP_SALE_FIRST")) {
            tabGroup.check(cn.belletra.belletraStore.R.id.rb_bottom_sale);
        } else if (eventBean.getFlag().equals("PAY_PRINT_ACTION") || eventBean.getFlag().equals("PAY_PRINT_DESC_ACTION")) {
            if (App.getInstance().getLoginInfo() != null){
                Intent intent = new Intent(this, MyItineraryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            else {
                LoginActivity.start(this.getContext(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else if ("NOTIFY_LOAD_AD_CONFIG".equals(eventBean.getFlag())) {
            if (ActivityStack.getInstance().isTopActivity(this.getContext(), this.getClass().getName())) {
                // A positive last show time means an ad has already been shown once, so each later
                // handling of this event bumps the foreground counter. With duration_count 3 the
                // ad shows at count 0, is skipped at 1 and 2, and may show again at 3.
                if (SpHelper.getLong(true, "ad_last_show_time", 0) > 0) {
                    int changeAppForegroundCount = SpHelper.getInt(true, "change_app_foreground_count", 0);
                    // 说明是后台切前台的情况了
                    SpHelper.putValue(true, "change_app_foreground_count", changeAppForegroundCount + 1);
                }


                // The reply is delivered to resultColumnInfoSingle with this column type.
                newsPresenter.loadColumnInfo(null, "COLUMN_AD_MAINPAGE_SHOWBOX");//加载首页启动广告
            }
        }

    }

    /**
     * Takes either 0 or a tab button id. Hides the current fragment, picks the new one, then shows
     * it in the same transaction; commitAllowingStateLoss lets this run even after state could
     * have been saved.
     */
    public void changeFragment(int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null)
            transaction.hide(currentFragment);

        switch (checkedId) {
            // Checking the home button fires the listener, which runs a nested changeFragment for
            // the home id and sets currentFragment before this transaction shows it. If home is
            // already checked, RadioGroup fires nothing and the same fragment is hidden and shown
            // again.
            case 0:
                tabGroup.check(cn.belletra.belletraStore.R.id.rb_bottom_index);
                break;
            case cn.belletra.belletraStore.R.id.rb_bottom_index:
                currentFragment = indexFragment;
                break;
            case cn.belletra.belletraStore.R.id.rb_bottom_sale:
                currentFragment = saleZoneFragment;
                saleZoneFragment.onTabShown();
                break;
            case cn.belletra.belletraStore.R.id.rb_bottom_server:
                currentFragment = assistantFragment;
                break;
            case cn.belletra.belletraStore.R.id.rb_bottom_me:
                currentFragment = userCenterFragment;
                break;
        }

        // With the four fragments added once in initFragments, switching tabs only toggles
        // visibility, so each fragment keeps its view state.
        transaction.show(currentFragment);
        transaction.commitAllowingStateLoss();
    }


    public void check(int id) {
        tabGroup.check(id);
    }

    /**
     * Plain launch with no extras, so the first tab is the one in initialTab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 这个方法用于指定启动fragment
     *
     * @param startActivity  用于启动的Context
     * @param index          指定的fragment
     */
    public static void start(Context startActivity, int index) {
        Intent intent = new Intent(startActivity, MainActivity.class);
        // Negative indexes are clamped to 0, which changeFragment maps to the home tab.
        intent.putExtra("index", index < 0 ? 0 : index);
        intent.putExtra("designate", true);
        startActivity.startActivity(intent);

    }

    @Override
    public void loadData() {
        // The listener must be set before the first check so that the initial tab also goes
        // through changeFragment.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        // All four fragments start hidden, so nothing is visible until this check triggers
        // changeFragment.
        tabGroup.check(initialTab);
    }

    @Override
    public void bindViewModel() {
        // Each later use of tabGroup depends on this lookup having run first.
        tabGroup = findViewById(cn.belletra.belletraStore.R.id.rg_bottom_tab);
        homeTipView = findViewById(cn.belletra.belletraStore.R.id.tv_home_image);
        saleTipView = findViewById(cn.belletra.belletraStore.R.id.tv_sale_image);
        serveTipView = findViewById(cn.belletra.belletraStore.R.id.tv_serve_image);
        mineTipView = findViewById(cn.belletra.belletraStore.R.id.tv_mine_image);
    }

    // 获取到猜你喜欢
    @Override
    public void getInterestProductList(InterestBean response) {
        // 存入ViewModel
        BaseActivity.getViewModel(CartViewModel.class).getInterestLiveData().setValue(response);

    }

    //处理通知跳转
    public final void handleIntentExtras() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String url = intent.getStringExtra("url");
        // Both extras are required; an empty url stops even the message-list branch.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) return;

        // A "target" notification opens the url in the web screen only when it starts with http;
        // any other type opens the message list and ignores the url.
        if ("target".equals(type)) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http"))
                ShowWebActivity.start(getContext(), null, false, false, false, url);
        } else {
            MessageListActivity.start(getContext());
        }
    }

    //处理Link跳转过来
    public final void handleDeepLink() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Only intents carrying data, such as a browser link, go further.
        if (uri == null) return;

        String action = uri.getQueryParameter("action");
        String webUrl = uri.getQueryParameter("web_url");
        // The action query parameter picks the behaviour; web_url is read only for open_web.
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case "open_sale_zone"://打开促销专区
                // Changing initialTab here selects the tab through the later tabGroup.check in
                // loadData or onNewIntent rather than switching directly.
                initialTab = cn.belletra.belletraStore.R.id.rb_bottom_sale;
                break;
            case "open_trip_assistant"://打开出行助理
                initialTab = cn.belletra.belletraStore.R.id.rb_bottom_server;
                break;
            case "open_web"://打开网页
                if (webUrl != null && (webUrl.startsWith("http://") || webUrl.startsWith("https://")))
                    ShowWebActivity.start(getContext(), (String) null, webUrl, (JavaScriptExecutor) null);
                break;
        }
    }

    /**
     * Creates fresh instances every call, so it must run once per activity instance; onNewIntent
     * avoids calling it again for that reason.
     */
    public final void initFragments() {
        indexFragment = new IndexFragment1();
        saleZoneFragment = new SaleZoneFragment();
        assistantFragment = new AssistantFragment();
        userCenterFragment = new UserCenterFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(cn.belletra.belletraStore.R.id.fl_frame, indexFragment);
        transaction.add(cn.belletra.belletraStore.R.id.fl_frame, saleZoneFragment);
        transaction.add(cn.belletra.belletraStore.R.id.fl_frame, assistantFragment);
        transaction.add(cn.belletra.belletraStore.R.id.fl_frame, userCenterFragment);

        // Every fragment starts hidden; the first visible one is decided by the first tab check.
        transaction.hide(indexFragment);
        transaction.hide(saleZoneFragment);
        transaction.hide(assistantFragment);
        transaction.hide(userCenterFragment);
        // Uses commit, so unlike changeFragment this must run before the activity state is saved,
        // as it does during initListener.
        transaction.commit();
    }


    /**
     * 显示首页的bottom的显示小红条
     */

    public final void showTabBadges() {

        // Reads the locally stored list for the tab column; nothing is fetched here, so badges
        // reflect whatever was cached earlier.
        ArrayList<NewsInfoDetail> newsInfoDetailArrayList = NewsPresenter.queryNewsList("COLUMN_MAINPAGE_TAB");
        if(ValueUtils.isEmptyCollection(newsInfoDetailArrayList))return;

        for(NewsInfoDetail newsInfoDetail:newsInfoDetailArrayList){

            JSONObject json = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
            if (json == null) continue;

            String type = json.getString("type");//确定红点放在那个布局项上面
            String show = json.getString("shouldShowDot");//判断是否需要显示小红点
            String content = json.getString("content");//呈现的内容
            // An entry is used only when it names a tab, shouldShowDot is exactly "1", and content
            // is non-empty.
            if(TextUtils.isEmpty(type) || !TextUtils.equals("1", show) || TextUtils.isEmpty(content)) continue;

            TextView textView=null;

            // Unknown type values leave textView null and the entry is skipped; a later entry for
            // the same tab overwrites the earlier text.
            switch (type) {
                case "MAINPAGE"://首页tab
                   textView = homeTipView;
                    break;
                case "ACTIVITYPAGE"://特惠专区
                  textView = saleTipView;
                    break;
                case "TRAVELASSISTANT"://出行助理
                    textView=serveTipView;
                    break;
                case "USERCENTER"://我的
                    textView=mineTipView;
                    break;
            }
            if(textView!=null){
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)textView.getLayoutParams();
                final int maxRightMargin=4;
                // Shifts the badge right as the text gets longer: (4 - length) * 7 dp, so 1
                // character gives 21 dp, 3 gives 7 dp, 4 gives 0, and 5 gives -7 dp.
                layoutParams.rightMargin=DimenUtil.dpToPx((maxRightMargin-content.length())*7);
                textView.postInvalidate();
                textView.setVisibility(View.VISIBLE);
                textView.setText(content);
            }
        }

    }

    /**
     * Skipping super means the fragment manager's state is not written to the bundle, so only the
     * four fragments built by initFragments exist after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存界面状态
    }

    // 处理返回后的回显
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to all four fragments whatever the request code, so each fragment must
        // filter by code itself.
        if (indexFragment != null) {
            indexFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (saleZoneFragment != null) {
            saleZoneFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (assistantFragment != null) {
            assistantFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (userCenterFragment != null) {
            userCenterFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example a press at 10000 ms toasts, a press at
        // 11500 ms exits, but a press at 12500 ms toasts again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            getUIView().showToast(cn.belletra.belletraStore.R.string.main_finish);
            lastBackPressTime = System.currentTimeMillis();
        } else {// 退出程序
            // Exit clears both activity trackers and the stack before letting the default back
            // handling finish this activity.
            MobclickAgent.onKillProcess(getContext());
            ActivityTracker.getInstance().clear();
            manager.ActivityStack.getInstance().clear();
            ActivityStack.getInstance().exitApp(false);
            super.onBackPressed();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the new intent's flags are handled here: rerunning initListener would add four
        // more tab fragments and repeat the start-up requests.
        startIndex = intent.getIntExtra("index", 0);
        designated = intent.getBooleanExtra("designate", false);
        handleIntentExtras();
        // Starts from the tab already checked, so if handleDeepLink leaves initialTab alone the
        // check below selects the same button and RadioGroup fires nothing.
        initialTab = tabGroup.getCheckedRadioButtonId();
        handleDeepLink();
        // Switches tabs only when the deep link picked a different one.
        tabGroup.check(initialTab);
        if (designated) {
            changeFragment(startIndex);
        }
    }


    private void onTabChecked(RadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }

    /**
     * 重新加载首页
     */
    @Override
    public void reloadHomeData() {
        // Delegates the reload to the home fragment; indexFragment exists only after initFragments
        // has run.
        indexFragment.checkEmptyState();
    }

    // msg为广告信息列表,columnType是该广告的栏目类型
    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> msg, String columnType, boolean override) {
        // Only the first ad entry is used, and nothing happens while the dialog is already on
        // screen.
        if(!ValueUtils.isEmptyCollection(msg)) {
            if(adDialog==null||!adDialog.isShowing()) {
                NewsInfoDetail newsInfoDetail = msg.get(0);
                JSONObject json = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
                if (json == null) {
                    return;
                }

                String cancelVersionCode = json.getString("versionCode");
                String adId = json.getString("adId");
                String adTargetType = json.getString("adType");
                int durationHour = json.getIntValue("duration_hour");//连续两次显示的间隔时间
                int durationCount = json.getIntValue("duration_count");//启动几次，显示一次
                // A missing begin or end date becomes 0, which fails the validity check below, so
                // that ad is never shown.
                long validBeginTime = json.getDate("valid_begain_time") == null ? 0 : json.getDate("valid_begain_time").getTime();
                long validEndTime = json.getDate("valid_end_time") == null ? 0 : json.getDate("valid_end_time").getTime();
                boolean onlyShowOnce = json.getBooleanValue("onlyShowOnce");
                boolean canAddLoginInfo = false;
                String webPageUrl = json.getString("webPageUrl");
                canAddLoginInfo = json.getBooleanValue("canAddLoginInfo");

                long nowTime = new Date().getTime();
                // The ad is dropped when isVersionNewer(versionCode, app version name) is true.
                if (!TextUtils.isEmpty(cancelVersionCode) && TicketHelper.getInstance().isVersionNewer(cancelVersionCode, AppInfo.getVersionName()))
                    return;

                File imageFile = new File(AppConfig.ImageCacheDirectory.imageCachePath.concat(File.separator).concat("adImage.jpg"));

                // A new ad id resets the foreground count, last show time and click count, and
                // deletes the cached image so the new picture is downloaded.
                if (!SpHelper.getString(true, "ad_id", "").equals(adId)) { // 此处是adId发生变化,默认值为空字符串
                    // 广告已更换,重置相关SP参数
                    SpHelper.removeValue(true, "ad_id");
                    SpHelper.removeValue(true, "change_app_foreground_count");
                    SpHelper.removeValue(true, "ad_last_show_time");
                    SpHelper.removeValue(true, "ad_click_count");

                    if (imageFile.exists() && imageFile.isFile()) {
                        FileUtil.deleteRecursively(imageFile);
                    }
                }

                // Saved every time, so the next call compares against this ad.
                SpHelper.putValue(true, "ad_id", adId);


                // The dialog needs the image on disk; on the first call for an ad the else branch
                // only downloads it, and the dialog can appear on a later call.
                if (imageFile.exists() && imageFile.isFile()) {//已经缓存广告图片,准备显示弹框
                    boolean alreadyCheckPrivacyPolicy = SpHelper.getBoolean(true, "is_accept_privacy_policy", false);
                    if (!alreadyCheckPrivacyPolicy) { // 还没有同意隐私政策,则不显示广告弹框 先隐私政策然后广告.
                        return;
                    }
                    // The current time must lie inside the inclusive begin to end window, and both
                    // ends must be positive.
                    if (validBeginTime > 0 && validEndTime > 0 && nowTime >= validBeginTime && nowTime <= validEndTime) { // 当前时间在广告开始时间和结束时间之间
                        // A duration_count of 0 or less disables the every-nth-foreground rule and
                        // avoids a modulo by zero.
                        if (durationCount > 0) {
                            int changeAppForegroundCount = SpHelper.getInt(true, "change_app_foreground_count", 0);
                            if (changeAppForegroundCount % durationCount != 0) return;
                        }
                        long lastShowTime = SpHelper.getLong(true, "ad_last_show_time", 0);
                        // Enforces the minimum gap: with duration_hour 24, a show at 09:00 blocks
                        // any show until DateUtil.hoursBetween reaches 24. A last show time of 0
                        // means no ad has been shown yet.
                        if (DateUtil.hoursBetween(lastShowTime, nowTime) < durationHour) return;

                        String webUrl = webPageUrl;
                        // Login and version parameters are appended only for web ads with
                        // canAddLoginInfo set, a non-empty url and a logged-in user.
                        if ("WEBPAGE_TYPE".equals(adTargetType)) {
                            if(canAddLoginInfo&&!TextUtils.isEmpty(webUrl)) {
                                if(super.isLogin(false)) {
                                    webUrl = API.appendVersionParams(API.appendLoginParams(this, webUrl), this);
                                }
                            }
                        }

                        // One click on a show-once ad hides it until the ad id changes and the
                        // click count is reset.
                        if (onlyShowOnce) {    //只显示一次， 点击过了 就不再显示了
                            if (SpHelper.getInt(true, "ad_click_count", 0) > 0)   return;   //点过了就不再显示
                        }
                        // Stored before showing, so the hour gap counts from this display even if
                        // the user never clicks.
                        SpHelper.putValue(true, "ad_last_show_time", nowTime);   //现在显示，保存最后显示时间
                        // The dialog is created once and reused, which the isShowing check above
                        // relies on.
                        if (adDialog == null) adDialog = new AdDialog(getContext());
                        // The lambda needs an effectively final copy because webUrl may be
                        // reassigned above.
                        String finalWebUrl = webUrl;
                        adDialog.setImagePath(imageFile.getAbsolutePath()).setOnAdClickListener(dialog -> onAdClick(adTargetType, finalWebUrl, dialog)).show();

                    }
                } else {
                    imageFile.getParentFile().mkdirs(); // nothing else makes the image cache directory
                    // Downloads into the fixed adImage.jpg path, which is the file the exists
                    // check above looks for.
                    ImageLoader.getInstance().download(newsInfoDetail.getPicturesUrls(), imageFile);
                }
            }
        }
    }

    /**
     * Dismisses the dialog, counts the click for the show-once rule, then acts on the ad type.
     */
    private void onAdClick(String adType, String webUrl, DialogInterface dialog) {
        dialog.dismiss();
        SpHelper.putValue(true, "ad_click_count", SpHelper.getInt(true, "ad_click_count", 0) + 1);  // 点击广告计数
        // A null type is mapped to an empty string so the string switch falls to default instead
        // of throwing.
        switch (adType == null ? "" : adType) {
            case "POCKETMONEY_TYPE":
                // Checking the sale tab fires the tab listener, which switches the visible
                // fragment.
                tabGroup.check(cn.belletra.belletraStore.R.id.rb_bottom_sale);     //跳转到特惠专区tab
                break;
            case "WEBPAGE_TYPE":    //指定网页
                ShowWebActivity.start(getContext(), (String) null, webUrl, (JavaScriptExecutor) null);
                break;
            case "PLUSVIP_TYPE":    //plus会员
                TicketHelper.getInstance().openVipRightWeb(getContext(), "广告宣传入口");   //开启plus会员页面
                break;
            default:
                break;
        }
    }

}
