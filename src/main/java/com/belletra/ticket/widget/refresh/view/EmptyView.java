/*
 * Wraps a content view in a full-size RelativeLayout together with a centered placeholder, an
 * image over a "暂无数据" label. When the content is a LoadMoreRecyclerView or an AdapterView, the
 * placeholder is handed to its setEmptyView, so that view switches the placeholder against its own
 * item count. The content is added first and the placeholder second, so the placeholder is drawn
 * above it.
 */
package com.belletra.ticket.widget.refresh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.util.DimenUtil;

public class EmptyView extends RelativeLayout {
    public View contentView;


    /**
     * contentView must be assigned before initView runs, because initView reads it to choose the
     * empty-view hookup and adds it as a child.
     */
    public EmptyView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        initView();
    }

    public final void initView() {
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(rootParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout viewParent = new LinearLayout(getContext());
        viewParent.setGravity(Gravity.CENTER_HORIZONTAL);
        viewParent.setOrientation(LinearLayout.VERTICAL);
        viewParent.setLayoutParams(params);
        ImageView imageView = new ImageView(getContext());
        // The image is sized by DimenUtil.dpToPx(100) wide and DimenUtil.dpToPx(80) high.
        ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(DimenUtil.dpToPx(100.0f), DimenUtil.dpToPx(80.0f));
        imageView.setLayoutParams(imgParams);
        imageView.setImageResource(R.mipmap.default_empty_pic);


        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DimenUtil.dpToPx(8.0f);
        textView.setLayoutParams(textParams);
        textView.setText("暂无数据");
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        viewParent.addView(imageView);
        viewParent.addView(textView);
        // For a LoadMoreRecyclerView, its EmptyStateObserver reads this view on the next adapter
        // change and sets it VISIBLE with the list GONE when the wrapped adapter has no items, and
        // the reverse otherwise.
        if (contentView instanceof LoadMoreRecyclerView) {
            ((LoadMoreRecyclerView) contentView).setEmptyView(viewParent);
        } else if (contentView instanceof AdapterView) {
            ((AdapterView<?>) contentView).setEmptyView(viewParent);
        }
        addView(contentView);
        addView(viewParent);
    }
}
