/*
 * Full-screen splash for one ad. The caller passes a NewsInfoDetail through start(); initListener
 * loads its picture and starts the countdown, and loadData wires the tap on the image. The clicked
 * flag is shared by the tap handler and the timer, so only one of them moves the user on.
 * initListener and loadData use the views that bindViewModel looks up, so they need it to have run
 * first.
 */
package com.belletra.ticket.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ValueUtils;

import cache.AdCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页
 */
public class ADActivity extends BaseActivity {
    /**
     * Shows the ad image and a four-second countdown, then moves on to MainActivity unless the
     * image was tapped first.
     */
    private ImageView adImage;
    private TextView timeText;
    private AdCountDownTimer timer;
    private NewsInfoDetail news;
    private boolean clicked = false;

    /**
     * Stores the ad under the "data" extra, the same key initListener reads back.
     */
    public static void start(Context context, NewsInfoDetail news) {
        Intent intent = new Intent(context, ADActivity.class);
        intent.putExtra("data", news);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    public void initListener() {
        navigationBar.setVisibility(View.GONE);
        // When this cast yields null there is nothing to show, so the user goes straight to
        // MainActivity and no timer is created.
        news = ValueUtils.castOrNull(getIntent().getSerializableExtra("data"));
        if (news == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            ImageLoader.getInstance();
            ImageLoader.loadUrl(adImage, news.getPicturesUrls());
            // Four seconds in total with a tick each second: onTick updates the label and onFinish
            // navigates.
            timer = new AdCountDownTimer(4000, 1000);
            timer.setCountdownText(timeText);
            timer.start();
        }
    }

    @Override
    public void loadData() {
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickDebouncer.debounceClick(v);
                // Set before leaving, so that onFinish, which may still fire after this tap, does
                // not start MainActivity on top of the web page.
                clicked = true;
                try {
                    // The click is recorded before the link is parsed, so it is counted even when
                    // the content JSON is invalid.
                    AdCacheManager.getInstance().recordClick(news.getNewsId());
                    // The ad's content is a JSON string whose linkUrl opens in ShowWebActivity. If
                    // it cannot be parsed or lacks linkUrl, the catch sends the user to
                    // MainActivity instead.
                    JSONObject jsonObject = new JSONObject(news.getContent());
                    String linkUrl = jsonObject.getString("linkUrl");
                    ShowWebActivity.start(getContext(), news.getNewsTitle(),
                            false, true,
                            false, linkUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    startActivity(new Intent(ADActivity.this, MainActivity.class));
                }
                // Runs on both paths, so the ad screen is closed after any tap.
                finish();
            }
        });
    }

    @Override
    public void bindViewModel() {
        adImage = findViewById(R.id.iv_image);
        timeText = findViewById(R.id.tv_time);
    }

    @Override
    protected void onDestroy() {
        // timer is null when no ad was passed. Cancelling stops a pending onFinish from starting
        // MainActivity after this activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private class AdCountDownTimer extends CountDownTimer {

        private TextView countdownText;

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setCountdownText(TextView countdownText) {
            this.countdownText = countdownText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3990 ms left shows "3秒".
            countdownText.setText(String.format("%s秒", String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            if (!clicked) {
                // MainActivity, not LauncherActivity: the launcher would show the cached ad again.
                Intent intent = new Intent(ADActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
