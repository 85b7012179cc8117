/*
 * Runs the login screen, which has three tabs: an embedded member fragment, SMS code login and
 * account/password login. initView binds the views. initData builds the presenters, the register
 * entry, the prefilled account and the clickable tip and agreement texts. initListener wires the
 * clicks and text watchers. initData reads views bound in initView, so initView must run first.
 * Both login buttons need their agreement box checked and go through LoginPresenter. When a
 * user-data sync is requested, the token is kept in pendingSyncToken, a tip dialog is shown, and
 * the dialog's listener repeats the visible tab's login with that token.
 */
package com.belletra.ticket.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.WebURL;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.response.login.LoginDataBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.common.presenter.VerifyCodePresenter;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.JsonUtil;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.ButtonView;
import com.belletra.ticket.widget.ClearEditText;
import com.belletra.ticket.widget.CountDownTimerButton;
import com.belletra.ticket.widget.TabBarView;
import com.belletra.ticket.widget.dialog.SyncUserInfoDialog;

import app.account.LoginPresenter;
import app.miniprogram.BrowserLauncher;
import app.userinfo.UserInfoManager;

import view.LoginView;

import verifyview.LoginCallback;
import contract.NewsInfoView;

import viewmodel.CartViewModel;

import reflect.TypeReferenceToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录activity
 * 1.同步用户信息
 * 2.验证码登录
 * 3.密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, NewsInfoView, LoginCallback {

    /**
     * 登录详细
     */
    public TabBarView loginTabBar;
    public FrameLayout jpFragmentContainer;
    public View passwordLoginView;
    public View verifyLoginView;

    /**
     * 密码登陆
     */
    public TextView pwdTipView;
    public ClearEditText usernameEdit;
    public ClearEditText pwdEdit;
    public CheckBox switchCheck;
    public ButtonView pwdLoginButton;
    public CheckBox pwdAgreementCheck;
    public TextView forgetPwdView;

    /**
     * 短信登陆
     */
    public TextView phoneTipView;
    public ClearEditText phoneEdit;
    public ClearEditText msgEdit;
    public CheckBox phoneAgreementCheck;
    public ButtonView phoneLoginButton;
    public CountDownTimerButton verifyCodeButton;

    public ImageView closeImage;
    public TextView registView;

    /**
     * presenter
     */
    public LoginPresenter loginPresenter;
    public VerifyCodePresenter verifyCodePresenter;
    public NewsInfoPresenter newsPresenter;
    /**
     * Register-entry config read from CartViewModel in initData. Its content is parsed as JSON for
     * "linkUrl" when the register text is tapped. Its summary, deserialized into
     * registSwitchSummary, decides whether the entry is shown as opened and whether the link opens
     * a mini program or a web page.
     */
    public NewsInfoDetail registSwitchDetail;
    public NewsInfoDetail.Summary registSwitchSummary;

    //fragment
    public LoginFragmentCaptcha captchaFragment;
    public LoginFragmentJp jpFragment;
    public LoginFragmentWest westFragment;

    /**
     * Holds the value received as loginmode in onNeedSyncUserData. It stays null until then and is
     * passed as the sync token when resumeSyncLogin repeats the login.
     */
    public String pendingSyncToken;


    /**
     * Called when the login needs a user-data sync. The tip text is first looked up in the news
     * held locally, and is fetched only when it is missing. resultNewsInfo then shows the same
     * dialog, so both paths end in showTipDialog.
     */
    @Override
    public void onNeedSyncUserData(String loginmode, String infoParm) {

        //同步信息
        pendingSyncToken = loginmode;

        // 同步用户信息的提示文案
        NewsInfoDetail dialogDetail = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_SYNC_USER_INFO_TIP");
        if(dialogDetail != null){
            showTipDialog(dialogDetail.getNewsTitle(), dialogDetail.getContent());
        }else{
            // 未获取到相关通知消息文案，主动获取
            newsPresenter.fetchNewsInfo("PN", "NEWS_SYNC_USER_INFO_TIP");
        }
    }

    /**
     * Saves the trimmed text of the password tab's account field under login_account_key, which
     * initData reads back to prefill that field. It then fetches the user info and hands it, with
     * the request type, to onLoginResult.
     */
    @Override
    public void onLoginSuccess(LoginDataBean data, String loginRequestType) {
        SpHelper.putValue(true, "login_account_key", usernameEdit.getText().toString().trim());
        UserInfoManager.getInstance().fetchUserInfo(getUIView(), userInfo -> onLoginResult(loginRequestType, userInfo));
    }

    /**
     * 登录成功后上报埋点并关闭页面
     * @param loginRequestType
     * @param info
     */
    private void onLoginResult(String loginRequestType, UserInfoContentBean info) {
        // VIP takes precedence over authenticated, which takes precedence over the default label,
        // so a user who is both VIP and authenticated is reported as PLUS会员.
        String user = "普通用户";
        if (info.isVip()) {
            user = "PLUS会员";
        } else if (info.isUserAuth()) {
            user = "认证用户";
        }
        // Only the request type "slogin" counts as fast login; "nlogin" and any other type report
        // the normal-login event.
        Analytics.trackSuccessWithDetail("slogin".equals(loginRequestType) ? "Login_Fast_EventID" : "Login_Normal_EventID",
                user);
        // The screen closes only after the user info arrives, not on the login response itself.
        getUIView().hideLoading(null);
        finish();
    }


    /**
     * Only the password field is cleared on failure, while the account, phone and code fields keep
     * their text. The cleared field then disables the password button through its text watcher.
     */
    @Override
    public void onLoginFail(String error, String errorCode) {
        pwdEdit.setText("");
    }


    /**
     * Second half of the sync-tip path from onNeedSyncUserData. A null detail shows no dialog, so
     * the pending login is not retried.
     */
    @Override
    public void resultNewsInfo(NewsInfoDetail authTokenInfo, String newsCode) {
        if (authTokenInfo == null) {
            return;
        }

        showTipDialog(authTokenInfo.getNewsTitle(), authTokenInfo.getContent());
    }


    /**
     * 获取验证码成功
     */
    @Override
    public void onGetVerifyCodeSuccess() {
        // The countdown starts only after the server reports success, so a failed request does not
        // start it.
        getUIView().showToastById(R.string.versioncode_success);
        verifyCodeButton.startCountDown();
    }


    /**
     * 展示活动
     */
    public static void start(Context context, Integer flags) {
        // A null flags starts the activity with a plain intent; otherwise setFlags replaces the
        // intent's flags before starting.
        Intent intent;
        if (flags == null) {
            intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, LoginActivity.class);
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Reads the views bound in initView, so it must run after initView. The member fragment is
     * added to its container here, and onTabChanged later only shows it.
     */
    @Override
    public void initData() {
        //隐藏导航
        navigationBar.setVisibility(View.GONE);

        //初始化presenter
        newsPresenter = new NewsInfoPresenter(this, getUIView(), this);
        newsPresenter.setShowLoading(true);
        loginPresenter = new LoginPresenter(this, getUIView(), this);
        verifyCodePresenter = new VerifyCodePresenter(this, getUIView(), this);

        //注册入口配置
        CartViewModel ticketGetHomeMode = getViewModel(CartViewModel.class);
        // registSwitchSummary is the detail's summary field deserialized as a
        // NewsInfoDetail.Summary, and both are used again on register clicks.
        registSwitchDetail = ticketGetHomeMode.getNewsDetail("APP_REGISTER_SWITCH");
        registSwitchSummary = JsonUtil.INSTANCE.fromObjectWithToken(registSwitchDetail.getSummary(), new TypeReferenceToken<NewsInfoDetail.Summary>() {
        });



        //fragment
        captchaFragment = new LoginFragmentCaptcha();
        jpFragment = new LoginFragmentJp();
        westFragment = new LoginFragmentWest();
        getSupportFragmentManager().beginTransaction().add(R.id.content_jp_password_login, jpFragment).commit();

        // When the switch is closed, the register text keeps whatever color and text the layout
        // gives it.
        if(registSwitchSummary.isOpened()){
            registView.setTextColor(getResources().getColor(R.color.titleColor));
            registView.setText(getResources().getString(R.string.login_regiest));
        }

        // Prefills the account saved by onLoginSuccess, or an empty string when none was saved.
        usernameEdit.setText(SpHelper.getString(true, "login_account_key", ""));

        // Same coloring rule as the phone watcher in initListener, applied once to any text
        // already present. A valid mobile number gets the highlight color, other text gets the
        // line color, and empty text changes nothing.
        if (phoneEdit.getText() != null && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            verifyCodeButton.setTextColor(AppResources.getColor2(StringUtil.isMobile(phoneEdit.getText().toString()) ? R.color.shawn_order_about_color : R.color.lineColor));
        }

        //获取登录页面友情提示信息
        NewsInfoDetail tipDeatail = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_LOGIN_PAGE_TIP");
        String content = null;
        String tipStr = null;
        SpanUtil spanUtil = new SpanUtil();
        int pwdTipIndex = -1;
        if (tipDeatail != null) {
            // Html.fromHtml turns the stored markup into styled text and String.valueOf drops the
            // styling, so the marker search below runs on plain text.
            tipDeatail.setContent(String.valueOf(Html.fromHtml(tipDeatail.getContent())));
            // Splits the text around the first occurrence of the guide title. For
            // "A《飞行加APP密码设置流程》B", tipStr is "A", the title becomes a clickable span and content is
            // "B". A later repeat of the title stays plain inside content. Without the title, the
            // whole text becomes tipStr and content is empty.
            if (tipDeatail.getContent().contains("《飞行加APP密码设置流程》")) {
                pwdTipIndex = tipDeatail.getContent().indexOf("《飞行加APP密码设置流程》");
                tipStr = tipDeatail.getContent().substring(0, pwdTipIndex);
                content = tipDeatail.getContent().substring(tipStr.length() + "《飞行加APP密码设置流程》".length());
            } else {
                tipStr = tipDeatail.getContent();
                content = "";
            }
            spanUtil.append(tipStr);
            if (pwdTipIndex != -1) {
                spanUtil.append("《飞行加APP密码设置流程》").setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openPasswordSettingGuide()));
            }
            spanUtil.append(content);
        }
        // LinkMovementMethod is what lets a ClickableSpan receive taps; setting the text alone
        // would draw the link but ignore clicks.
        pwdTipView.setMovementMethod(LinkMovementMethod.getInstance());
        pwdTipView.setText(spanUtil.create());
        phoneTipView.setMovementMethod(LinkMovementMethod.getInstance());
        // The phone tab shows the same spanned text as the password tab, including the guide link.
        // When no tip detail exists, nothing was appended and both views get the result of an
        // empty SpanUtil.
        phoneTipView.setText(pwdTipView.getText());
        // The password tab's checkbox links only the privacy policy. The phone tab's checkbox
        // below links the user agreement and the privacy policy, matching the toasts onClick shows
        // when the boxes are unchecked.
        pwdAgreementCheck.setMovementMethod(LinkMovementMethod.getInstance());
        pwdAgreementCheck.setText(new SpanUtil()
                .append(AppResources.getString2(R.string.login_regiest_xy))
                .append("《隐私政策》")
                .setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openPwdPrivacyPolicy())).create());
        phoneAgreementCheck.setMovementMethod(LinkMovementMethod.getInstance());
        phoneAgreementCheck.setText(new SpanUtil()
                .append(AppResources.getString2(R.string.login_regiest_xy))
                .append(String.format("《%s用户协议》", AppResources.getString2(com.umeng.umzid.R.string.app_name)))
                .setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openUserAgreement())).append("、").append("《隐私政策》。")
                .setSpan(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), () -> openPhonePrivacyPolicy())).create());


    }

    /**
     * 打开飞行加APP密码设置流程页面
     */
    private void openPasswordSettingGuide() {
        // A missing NEW_PASSWORD_SETTING entry or an empty link opens nothing.
        String linkUrl = TicketHelper.getInstance().getLinkUrl(NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEW_PASSWORD_SETTING"));
        if (!TextUtils.isEmpty(linkUrl)) {
            ShowWebActivity.start(getContext(), "飞行加APP密码设置流程", false, false, false, linkUrl);
        }
    }

    /**
     * 打开隐私政策生效页面
     */
    private void openPwdPrivacyPolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    /**
     * 打开用户协议（自定义注册协议）页面
     */
    private void openUserAgreement() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_USER_REGISTER_NOTICE");
    }

    /**
     * 打开隐私政策生效页面
     */
    private void openPhonePrivacyPolicy() {
        // Opens the same news page as openPwdPrivacyPolicy, used from the phone tab's agreement
        // text.
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    /**
     * Each pair of text watchers enables its login button only when both of its fields are
     * non-empty. The text is not trimmed, so a single space counts as input.
     */
    @Override
    public void initListener() {
        //设置监听
        forgetPwdView.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        pwdLoginButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        registView.setOnClickListener(this);

        loginTabBar.setOnTabBarCheckedChangeListener((tabValue, position) -> onTabChanged(tabValue, position));

        //点击获取验证码按钮
        verifyCodeButton.setOnClickCallback(() -> requestVerifyCode());

        //账号和密码输入事件
        usernameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the other field from the view and the new text from s, so the state is
                // correct whichever field changed last. For example, account "a" with an empty
                // password disables the button.
                if (TextUtils.isEmpty(pwdEdit.getText().toString()) || TextUtils.isEmpty(s
                        .toString())) {
                    pwdLoginButton.setEnabled(false);
                } else {
                    pwdLoginButton.setEnabled(true);
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(usernameEdit.getText().toString()) || TextUtils.isEmpty(s
                        .toString())) {
                    pwdLoginButton.setEnabled(false);
                } else {
                    pwdLoginButton.setEnabled(true);
                }
            }
        });

        //短信验证码登录的手机号输入事件
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone watcher also recolors the code button after updating the SMS login
                // button.
                if (TextUtils.isEmpty(msgEdit.getText().toString()) || TextUtils.isEmpty(s
                        .toString())) {
                    phoneLoginButton.setEnabled(false);
                } else {
                    phoneLoginButton.setEnabled(true);
                }

                // A valid mobile number gets the highlight color and any other non-empty text gets
                // the line color. Clearing the field leaves the last color in place.
                if (phoneEdit.getText() != null && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    verifyCodeButton.setTextColor(AppResources.getColor2(StringUtil.isMobile(phoneEdit.getText().toString())
                            ? R.color.shawn_order_about_color : R.color.lineColor));
                }
            }

        });

        msgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(s
                        .toString())) {
                    phoneLoginButton.setEnabled(false);
                } else {
                    phoneLoginButton.setEnabled(true);
                }
            }

        });

        //设置密码编辑框选中事件
        switchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                () {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                // After the input type changes, the cursor is moved to the end so typing continues
                // after the last character. An empty field is skipped.
                if (pwdEdit.getText() != null && !TextUtils.isEmpty(pwdEdit
                        .getText().toString())) {
                    pwdEdit.setSelection(pwdEdit.getText().length());
                }
            }
        });
    }


    /**
     * Binds every view field that initData and initListener use. jpFragmentContainer holds the
     * member fragment added in initData.
     */
    @Override
    public void initView() {
        loginTabBar = findViewById(R.id.tb_tabBar);
        jpFragmentContainer = findViewById(R.id.content_jp_password_login);
        passwordLoginView = findViewById(R.id.content_password_login);
        verifyLoginView = findViewById(R.id.content_verify_login);
        pwdTipView = findViewById(R.id.tv_login_pwd_tip);
        phoneTipView = findViewById(R.id.tv_login_phone_tip);
        forgetPwdView = findViewById(R.id.tv_forget_pwd);
        verifyCodeButton = findViewById(R.id.cdtb_verify_code);
        closeImage = findViewById(R.id.iv_login_close);
        registView = findViewById(R.id.tv_login_regist);
        usernameEdit  = findViewById(R.id.et_username);
        pwdLoginButton = findViewById(R.id.bv_login_pwd);
        phoneEdit = findViewById(R.id.et_phone);
        pwdEdit = findViewById(R.id.et_pwd);
        switchCheck = findViewById(R.id.iv_switch);
        phoneLoginButton = findViewById(R.id.bv_login_phone);
        msgEdit = findViewById(R.id.et_msg);
        phoneAgreementCheck = findViewById(R.id.cb_agreement_phone);
        pwdAgreementCheck = findViewById(R.id.cb_agreement_pwd);
    }

    @Override
    public void onClick(View v) {
        // Debouncing is applied before any branch, for every view routed here.
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.bv_login_phone: //短信验证码登录
                // The agreement box gates the request: when it is unchecked, a toast is shown and
                // nothing is sent. Passing null marks a fresh login without a sync token.
                if (!phoneAgreementCheck.isChecked()) {
                    getUIView().showToast("请先阅读并同意《飞行加用户协议》和《隐私政策》");
                    return;
                }
                doSmsLogin(null);

                break;
            case R.id.bv_login_pwd: //密码登录
                if (!pwdAgreementCheck.isChecked()) {
                    getUIView().showToast("请先阅读并同意《隐私政策》");
                    return;
                }

                doPasswordLogin(null);

                break;
            // The forget-password page URL is API.baseURL() followed by the WebURL path.
            case R.id.tv_forget_pwd: //忘记密码
                ShowWebActivity.start(getContext(), null, false, false, false, API.baseURL().concat(WebURL.forgetPassword()));
                break;
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.tv_login_regist: {// 注册
                String linkUrl;
                try {
                    // A content string that is not valid JSON, or that lacks "linkUrl", throws a
                    // JSONException, and the click only shows a message.
                    JSONObject jsonObject = new JSONObject(registSwitchDetail.getContent());
                    linkUrl = jsonObject.getString("linkUrl");
                } catch (JSONException e) {
                    getUIView().showToast("功能暂未开通");
                    break;
                }
                // isMini picks the mini-program launcher; otherwise the link opens in the web
                // activity titled 注册. The block has no break and ends in the default case, which
                // only breaks.
                if (registSwitchSummary.isMini()) {
                    new BrowserLauncher(this).openMiniProgram(linkUrl);
                } else {
                    ShowWebActivity.start(getContext(), "注册", linkUrl, (JavaScriptExecutor) null);
                }
            }
            default:
                break;
        }
    }

    /**
     * Sends the trimmed phone and code as an "slogin" request, but only while tab position 1 is
     * selected. On any other tab the call does nothing, and that also holds when resumeSyncLogin
     * reaches it.
     */
    public final void doSmsLogin(String syncToken) {
        if (loginTabBar.getCheckedItemPosition() == 1) {
            loginPresenter.login(phoneEdit.getText().toString().trim(), "slogin", msgEdit.getText().toString().trim(), syncToken, 1, this);
        }
    }

    /**
     * Sends the trimmed account and password as an "nlogin" request, with no tab check. syncToken
     * is null on a button tap and pendingSyncToken on a retry.
     */
    public final void doPasswordLogin(String syncToken) {
        loginPresenter.login(usernameEdit.getText().toString().trim(), "nlogin", pwdEdit.getText().toString().trim(), syncToken, 1, this);
    }

    /**
     * Used for both the locally found and the fetched sync tip; the dialog's listener calls
     * resumeSyncLogin.
     */
    public final void showTipDialog(String title, String content) {
        SyncUserInfoDialog dialog = new SyncUserInfoDialog(getContext());
        dialog.setTitle(title);
        dialog.setRemark(content);
        dialog.setListener(() -> resumeSyncLogin());
        dialog.show();
    }

    /**
     * The privacy dialog is requested on every resume, not only when the activity is first
     * created.
     */
    @Override
    public void onResume() {
        super.onResume();
        //展示隐私政策弹窗
        showPrivacyPolicyDialog();
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Requests a code of type "mobile" for the trimmed phone text.
        verifyCodePresenter.requestVerifyCode("mobile", phoneEdit.getText().toString().trim());
    }

    /**
     * 切换登录方式
     */
    private void onTabChanged(String tabValue, int position) {
        // All three containers are hidden first, then only the one for the selected position is
        // shown (0 JP member, 1 SMS code, 2 password).
        jpFragmentContainer.setVisibility(View.GONE);
        passwordLoginView.setVisibility(View.GONE);
        verifyLoginView.setVisibility(View.GONE);
        // Positions outside 0 to 2 leave all three panes hidden. The fragment added once in
        // initData is shown again with a new transaction.
        switch (position) {
            case 0:
                jpFragmentContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(jpFragment).commit();
                break;
            case 1:
                verifyLoginView.setVisibility(View.VISIBLE);
                break;
            case 2:
                passwordLoginView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 同步用户信息后重新登录
     */
    private void resumeSyncLogin() {
        // The visible pane decides which login repeats: the password pane repeats the password
        // login, and anything else goes to doSmsLogin. doSmsLogin acts only on tab position 1, so
        // a retry from the member tab sends nothing.
        if (passwordLoginView.getVisibility() == View.VISIBLE) {
            doPasswordLogin(pendingSyncToken);
        } else {
            doSmsLogin(pendingSyncToken);
        }
    }

}
