/*
 * Onboarding screen: a ViewPager shows three foreground images over a pair of background
 * ImageViews. A row of dots sits below, with a separate blue point that slides along it as the
 * user drags. The page callbacks share selectedPage and scrollPage, so the scroll and drag
 * handlers can tell which way the user is moving. Leaving through the enter or skip button clears
 * the first-launch flag. It also forwards to MainActivity the extras and data URI that start()
 * copied from the launching intent.
 */
package com.belletra.ticket.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.module.index.MainActivity;
import com.belletra.ticket.util.SpHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backgroundCurrent;
    private ImageView backgroundNext;
    private ViewPager foregroundPager;
    private View enterButton;
    private View skipButton;
    private View bluePoint;

    /**
     * Gap in pixels between dots, which are 30 px wide themselves; the blue point's offset in
     * onPageScrolled is derived from it.
     */
    private int dotMargin = 30;

    private LinearLayout pointGroup;
    /**
     * Index of the page last reported by onPageSelected.
     */
    private int selectedPage;
    /**
     * Index of the left-hand page from the latest onPageScrolled, read when a drag starts.
     */
    private int scrollPage;

    public static void start(Context context, Intent intent) {
        Intent toGuideIntent = new Intent(context, GuideActivity.class);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            toGuideIntent.putExtras(bundle);
        }
        toGuideIntent.setData(intent.getData());
        context.startActivity(toGuideIntent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initListener() {
        navigationBar.setVisibility(View.GONE);
        backgroundCurrent.setImageResource(R.mipmap.uoko_guide_background_0);
        backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);

        final List<Integer> mipmaps = Arrays.asList(R.mipmap.uoko_guide_foreground_0,
                R.mipmap.uoko_guide_foreground_2, R.mipmap.uoko_guide_foreground_3);

        // Keeping every page attached makes the pager's child count equal the page count, which
        // onPageSelected relies on to detect the last page.
        foregroundPager.setOffscreenPageLimit(mipmaps.size());
        foregroundPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mipmaps.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(mipmaps.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        for (int i = 0; i < mipmaps.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.radio_dot_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
            // The first dot has no left margin, so dot i starts at i × (30 + 30) = 60i px.
            if (i > 0) {
                lp.leftMargin = dotMargin;
            }
            view.setLayoutParams(lp);
            pointGroup.addView(view);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the page listener and the page views before the base teardown runs.
        foregroundPager.clearOnPageChangeListeners();
        foregroundPager.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Enter and skip share this path, and clicks from any other view are ignored.
        if (id == R.id.bv_guide_enter || id == R.id.tv_guide_skip) {
            SpHelper.putValue(true, "isFirstLauncher", false);
            Intent intent = new Intent(getContext(), MainActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            // Forwards the data URI as well; when the guide was opened without one, null is passed
            // on.
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void loadData() {
        enterButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        foregroundPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                scrollPage = i;
                // i is the page left of the viewport and v the fraction scrolled past it. Going
                // forward from page 0, v rises from 0, and going back from page 1 to 0, v falls
                // from 1. Either way backgroundCurrent fades as the user leaves the selected page.
                // For example, going forward at v = 0.25 sets alpha 0.75.
                if (selectedPage > i) {
                    backgroundCurrent.setAlpha(v);
                } else {
                    backgroundCurrent.setAlpha(1 - v);
                }
                int margin = (int) (v * dotMargin);
                // Doubling i × 30 + v × 30 gives 60i + 60v, matching the dot spacing. Halfway from
                // page 1 to page 2, v = 0.5 gives (30 + 15) × 2 = 90, between dot 1 at 60 and dot
                // 2 at 120, provided the point and the dot row start at the same left edge.
                int leftMargin = (i * dotMargin + margin) * 2;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bluePoint.getLayoutParams();
                lp.leftMargin = leftMargin;
                lp.height = 30;
                lp.width = 30;
                bluePoint.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int i) {
                selectedPage = i;
                // Every case sets the same background, so backgroundCurrent's image is reset on
                // each selection.
                switch (i) {
                    case 0:
                        backgroundCurrent.setImageResource(R.mipmap.uoko_guide_background_0);
                        break;
                    case 1:
                        backgroundCurrent.setImageResource(R.mipmap.uoko_guide_background_0);
                        break;
                    case 2:
                        backgroundCurrent.setImageResource(R.mipmap.uoko_guide_background_0);
                        break;
                    case 3:
                        backgroundCurrent.setImageResource(R.mipmap.uoko_guide_background_0);
                        break;
                }
                // With all three pages attached the last index is 2, so only that page shows the
                // enter button and hides the dots and the blue point.
                enterButton.setVisibility(i >= foregroundPager.getChildCount() - 1 ? View.VISIBLE : View.GONE);
                pointGroup.setVisibility(i >= foregroundPager.getChildCount() - 1 ? View.GONE : View.VISIBLE);
                bluePoint.setVisibility(i >= foregroundPager.getChildCount() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag begins, backgroundNext is loaded for the page being left. Comparing
                // selectedPage with scrollPage tells a backward drag from a forward one, though
                // each branch sets the same image.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    switch (scrollPage) {
                        case 0:
                            backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            break;
                        case 1:
                            if (selectedPage > scrollPage) {
                                backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            } else {
                                backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            }
                            break;
                        case 2:
                            if (selectedPage > scrollPage) {
                                backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            } else {
                                backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            }
                            break;
                        case 3:
                            backgroundNext.setImageResource(R.mipmap.uoko_guide_background_0);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void bindViewModel() {
        backgroundCurrent = findViewById(R.id.iv_background_current);
        backgroundNext = findViewById(R.id.iv_background_next);
        foregroundPager = findViewById(R.id.gp_guide_foreground);
        enterButton = findViewById(R.id.bv_guide_enter);
        skipButton = findViewById(R.id.tv_guide_skip);
        bluePoint = findViewById(R.id.view_blue_point);
        pointGroup = findViewById(R.id.ll_point_group);
    }
}
