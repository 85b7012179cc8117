/*
 * Hosts two message tabs, push notices at index 0 and system messages at index 1, in a ViewPager
 * whose position stays in step with a TabBarView both ways. initListener builds the fragment list
 * and pager adapter. loadData then links tab taps to page changes and swipes back to the tab, and
 * selects tab 0. An EventBus event flagged "JPUSH_NOTIFY" makes the push tab reload, and pressing
 * back posts a "JPUSH_NOTIFY_SHOW" event on the default bus before the activity closes.
 */
package com.belletra.ticket.module.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.belletra.belletraStore.R;

import org.greenrobot.eventbus.EventBus;

import com.belletra.ticket.adapter.FragmentListPagerAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.module.message.fragment.PushMessageFragment;
import com.belletra.ticket.module.message.fragment.SystemMessageFragment;
import com.belletra.ticket.widget.TabBarView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {


    /**
     * Order matters: a tab index is used directly as the pager position, so tab 0 is the push list
     * and tab 1 the system list.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public TabBarView tabBar;

    public ViewPager viewPager;

    public PushMessageFragment pushFragment;


    @Override
    public void handleEvent(EventBean eventBean) {
        // The empty check comes first, so a null flag is ignored rather than compared.
        if(!TextUtils.isEmpty(eventBean.getFlag()) && eventBean.getFlag().equals("JPUSH_NOTIFY")){
            if(pushFragment != null){
                // The fragment's stopRefresh actually starts an automatic refresh, which rereads
                // the stored notifications.
                pushFragment.stopRefresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        EventBean eventBean = new EventBean();
        eventBean.setFlag("JPUSH_NOTIFY_SHOW");
        // Posted on the default bus before super.onBackPressed, while the activity is still
        // running.
        EventBus.getDefault().post(eventBean);

        super.onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("公告");
        navigationBar.setTitleTextViewShow(true);

        // Clearing first keeps the list at exactly two fragments if this method runs again.
        fragments.clear();

        pushFragment = new PushMessageFragment();
        fragments.add(pushFragment);

        SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
        fragments.add(systemMessageFragment);

        FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListPagerAdapter);

    }

    @Override
    public void loadData() {

        // Only the tab index is used; selectTab passes it to the pager as the page position.
        tabBar.setOnTabBarCheckedChangeListener((radio, tabIndex) -> selectTab(radio, tabIndex));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab matching the page after a swipe.
                tabBar.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabBar.setCurrentTab(0);

    }

    @Override
    public void bindViewModel() {
        tabBar = findViewById(R.id.tb_tabBar);

        viewPager = findViewById(R.id.message_viewPager);
    }


    /**
     * The tab label argument is not used; the index alone picks the page.
     */
    private void selectTab(String tabBad, int index) {
        viewPager.setCurrentItem(index);
    }


}
