package com.belletra.ticket.module.common.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jph.takephoto.model.TResult;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.GridBean;
import com.belletra.ticket.module.assistant.ValueAddQueryActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ShareHelper;
import com.belletra.ticket.util.UrlUtil;
import com.belletra.ticket.widget.webview.ReWebView;
import com.belletra.ticket.widget.webview.WebViewChromeClient;

import analytics.UmAnalyticsAgent;
import cn.belletra.belletraStore.R;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * Shows one web page from a GridBean link, with a close text and share icon in the navigation bar
 * and a reserve button for some show types.
 */
public class SingleShowWebActivity  extends BaseActivity implements BaseActivity.TakeListener,View.OnClickListener{
    public GridBean gridBean;
    public String url = "";
    public String title = "";
    public String showType;
    public String contextName;
    // 商品预定
    public View reserveButton;
    public String shareContent = "";
    public String iataCode = "";

    public ReWebView webView;


    /**
     * The extras "type", "data" and "contextName" are read back under the same keys in
     * initListener.
     */
    public static void start(Context context, String type, GridBean gridBean, String contextName) {
        Intent intent = new Intent(context, SingleShowWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", gridBean);
        intent.putExtra("contextName", contextName);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_singleshowweb);
    }

    @Override
    public void initListener() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        navigationBar.setTitleTextViewShow(true);
        navigationBar.setRightTextViewShow(true);
        navigationBar.setRightText("关闭");
        navigationBar.setRightImageView(R.mipmap.share_pic);

        showType = getIntent().getStringExtra("type");
        gridBean = (GridBean) getIntent().getSerializableExtra("data");
        contextName = getIntent().getStringExtra("contextName");

        // Without a GridBean, url and title stay empty, so the share icon is hidden and an empty
        // url is loaded.
        if (gridBean != null) {
            url = API.appendVersionParams(gridBean.getLink(),this);
            title = gridBean.getTitle();
            // The visibility set here is replaced by the showType check below; only shareContent
            // keeps the effect of contextName.
            if(!TextUtils.isEmpty(contextName)){
                reserveButton.setVisibility(View.VISIBLE);
                shareContent = getResources().getString(R.string.share_content_product);
            }else{
                reserveButton.setVisibility(View.GONE);
                shareContent = getResources().getString(R.string.share_content_skill);
            }

        }
        webView.setUserAgentString("Android SampleCarrier/UNIAPP/V10.10.10 Mozilla/5.0 AppleWebKit/605.1.15 Version/13.0.3 Mobile/15E148 Safari/604.1 in_app_not_footer in_app_not_header");
        navigationBar.setTitle(title);
        navigationBar.setRightImageViewShow(!TextUtils.isEmpty(url));
        navigationBar.setRightImageViewClickListener(this);
        webView.loadUrl(url);
        // The reserve button shows only for "luggage", "meals" or "VIPRoom", whatever contextName
        // was.
        reserveButton.setVisibility(TextUtils.equals(showType, "luggage") || TextUtils.equals(showType, "meals") || TextUtils.equals(showType, "VIPRoom") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is
        // nothing to go back to.
        if (webView.getWebView().canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        ClickDebouncer.debounceClick(view);
        switch (view.getId()) {
            case R.id.bv_reserve:
                // iataCode stays empty until a page navigates to a url holding
                // "nativeApp/goods_Iata_Code=".
                ValueAddQueryActivity.start(getContext(), iataCode, null, title);
                break;
            case R.id.navigation_bar_iv_right:
                // Icons and labels pair by index, so both arrays must keep the same order and
                // length.
                int[] picDatas = {R.mipmap.share_wx_pic, R.mipmap.share_wxfriend_pic, R.mipmap.share_linkcopy_pic};
                String[] nameArray = {getResources().getString(R.string.share_wx), getResources().getString(R.string.share_wx_f), getResources().getString(R.string.share_copy)};
                ShareHelper.showSharePopup(webView,picDatas,nameArray,shareContent,title,url,null);
                break;
            case R.id.navigation_bar_tv_right:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void takeCancel() {
        // A cancelled or failed pick still answers the page, with null meaning no file.
        webView.setPickedFile(null);
    }

    public void takeFail() {
        webView.setPickedFile(null);
    }

    public void takeSuccess(TResult tResult) {
        webView.setPickedFile(new File(tResult.getImage().getCompressPath()));
    }

    @Override
    public void loadData() {
        setTakeListener(this);
        reserveButton.setOnClickListener(this);
        navigationBar.setRightTextViewClickListener(this);

        webView.setReceiveTitleCallback((view, title) -> {
            // The lambda's title hides the field, hence this.title; the preset title stays while
            // the original url contains the starting url.
            if (view.getWebView().getOriginalUrl().contains(url)) {
                navigationBar.setTitle(this.title);
            } else {
                navigationBar.setTitle(title);
            }
        });
        // Every navigation returns true, so the view never loads a url by itself; only the last
        // branch loads it.
        webView.setOverrideUrlLoadingCallback((view, url) -> {
                    if (!TextUtils.isEmpty(url) && url.endsWith("flyplus/index.html")) {
                        EventBean eventBean = new EventBean();
                        eventBean.setFlag("JUMP_FIRST");
                        EventBus.getDefault().post(eventBean);
                    } else if (url.contains("/tripast/dyoptwo/anc")) {
                        Map<String, String> params = UrlUtil.parseParams(url);
                        ValueAddQueryActivity.start(getContext(), params.get("ticketNo"), UrlUtil.decodeValue(params.get("passengerName")), null);
                    } else if (url.contains("nativeApp/goods_Iata_Code")) {
                        // Keeps the text after the marker, so ".../nativeApp/goods_Iata_Code=ABC"
                        // gives "ABC"; any later repeat of the marker is dropped.
                        String str = url.split("nativeApp/goods_Iata_Code=")[1];
                        this.iataCode = str;
                    } else if(url.startsWith("umanalytics")) {
                      // Failures here are only printed, and the navigation is still reported as
                      // handled.
                      try {
                        UmAnalyticsAgent.getInstance(getContext()).execute(url,view.getWebView());
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
        );

        webView.setPickerImageCallback(new WebViewChromeClient.HideCallback() {
            @Override
            public void onPickImage() {
                setLoading(true);
            }
        });
    }

    @Override
    public void bindViewModel() {
        reserveButton = findViewById(R.id.bv_reserve);
        webView = findViewById(R.id.wv_show);
    }

    @Override
    public void takeSuccess(File file) {
        webView.setPickedFile(file);
    }

    @Override
    public void takeSuccess(Uri uri) {
        try {
            // File(URI) accepts only absolute "file:" URIs and throws IllegalArgumentException for
            // others; a failure answers the page with null, as takeFail does.
            File file = new File(new URI(uri.toString()));
            webView.setPickedFile(file);
        } catch (URISyntaxException | IllegalArgumentException e) {
            e.printStackTrace();
            webView.setPickedFile(null);
        }
    }


}
