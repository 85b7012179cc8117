/*
 * Backs a ListView of VIP lounge entries, each with a name, a check code and an optional QR-code
 * link. The constructor copies the given entries into items. getView recycles rows through a
 * holder stored in the view tag, and bind fills the holder's three TextViews. When an entry has QR
 * text, the row shows it underlined and tapping it opens ShowWebActivity with that text.
 */
package com.belletra.ticket.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LoungeDetailAdapter extends BaseAdapter {
    /**
     * The Activity is used to inflate rows and is passed to bind for starting the web screen.
     */
    public Activity activity;
    public List<LoungeInfo> items = new ArrayList<LoungeInfo>();


    public LoungeDetailAdapter(Activity activity, ArrayList<LoungeInfo> loungeDetails) {
        this.activity = activity;
        if (!items.isEmpty()) {
            items.clear();
        }
        // Copies the elements, so later changes to the caller's list do not reach the adapter. A
        // null list makes addAll throw.
        items.addAll(loungeDetails);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoungeDetailViewHolder viewHolder;
        // Only newly inflated rows look up their child views. Recycled rows reuse the holder kept
        // in the tag, so every row must be bound in full each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_lounge_detail, parent, false);
            viewHolder = new LoungeDetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LoungeDetailViewHolder) convertView.getTag();
        }

        viewHolder.bind(activity, items.get(position));

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }


    /**
     * A plain data holder with one entry per lounge. Any field may be null or empty, and bind
     * handles each case.
     */
    public static class LoungeInfo {
        public String name;
        public String checkText;
        public String qrcodeText;
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep the itemView and the three TextViews found once
     * for each inflated row.
     */
    public static class LoungeDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView checkView;
        public TextView qrcodeView;

        public LoungeDetailViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.vip_name);
            checkView = itemView.findViewById(R.id.vip_check);
            qrcodeView = itemView.findViewById(R.id.vip_qrcode);
        }

        public void bind(Activity activity, LoungeInfo info) {
            TextViewUtil.setTextSafe(nameView, info.name);
            String checkText = info.checkText;
            // A missing check code shows as "暂无" after the lounge_yzm label, so the label line
            // never ends with nothing after it.
            if (TextUtils.isEmpty(checkText)) {
                checkText = "暂无";
            }
            TextViewUtil.setTextSafe(checkView, AppResources.getString2(R.string.lounge_yzm) + checkText);
            String qrCodeText = info.qrcodeText;
            // The underline spans the whole text, from 0 to its length, and the text itself is
            // passed to ShowWebActivity as the page to open, under a fixed title.
            if (!TextUtils.isEmpty(qrCodeText)) {
                int color = AppResources.getColor2(R.color.shawn_order_about_color);
                qrcodeView.setTextColor(color);
                SpannableString content = new SpannableString(qrCodeText);
                content.setSpan(new UnderlineSpan(), 0, qrCodeText.length(), 0);
                qrcodeView.setText(content);

                qrcodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickDebouncer.debounceClick(v);
                        ShowWebActivity.start(activity, "贵宾厅二维码", false, false, false, qrCodeText);
                    }
                });
            } else {
                // This branch resets the color and removes the listener because a recycled row may
                // still carry the link styling and click handler of the entry it showed before.
                int color = AppResources.getColor2(R.color.shawn_black);
                qrcodeView.setTextColor(color);
                qrcodeView.setOnClickListener(null);
                TextViewUtil.setTextSafe(qrcodeView, qrCodeText);
            }
        }
    }
}
