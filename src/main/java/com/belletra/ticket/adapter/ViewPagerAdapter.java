/*
 * Pages through a list of prebuilt views. Each page's view is added when it is instantiated and
 * removed when it is destroyed, and the view itself serves as the page's key object.
 */
package com.belletra.ticket.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;
    public ViewPagerAdapter() {

    }

    /**
     * Keeps the caller's list itself, so getCount reads its current size.
     */
    public void setViews(List<View> mViews) {
        views = mViews;
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        // Before setViews is called there are zero pages.
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same view instance.
        return (view == object);
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default is POSITION_UNCHANGED, so existing pages are not re-created when
        // the data set changes.
        return super.getItemPosition(object);
    }

    /**
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引传递给此方法
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view is added at index 0 and returned as its own key, which lets isViewFromObject
        // and destroyItem recognise it.
        container.addView(views.get(position), 0);

        return views.get(position);
    }
}
