/*
 * Renders cached push notifications with a date, a title and an unread dot. It reads each entry's
 * extra JSON to decide whether the row is clickable and whether it links to a web page. A click
 * marks the entry as read, saves it back through SqlDao and calls refresh to redraw the list.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.database.PushMessageCacheEntity;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

public class PushMessageAdapter extends BaseRecyclerAdapter<PushMessageCacheEntity> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_push_message;
    }

    @Override
    public void convert(RecyclerViewHolder holder, PushMessageCacheEntity data, int pos) {
        // The dot is hidden only when the showed flag is exactly "true". getShowed must not return
        // null.
        holder.findView(R.id.view_dot).setVisibility(data.getShowed().equals("true") ? View.INVISIBLE : View.VISIBLE);
        // The listener is cleared first because the view may be recycled, and only the "normal",
        // "dialog" and URL-bearing "target" cases attach a new one.
        holder.findView(R.id.tv_item_frame).setOnClickListener(null);
        // The stored date is parsed as epoch milliseconds, so a non-numeric date throws
        // NumberFormatException, which the catch below does not handle.
        holder.setText3(R.id.tv_item_date, DateUtil.formatMillis("yyyy-MM-dd", Long.valueOf(data.getDate())));
        holder.setText3(R.id.tv_item_title, data.getNotification());
        try {
            // Both "type" and "url" keys are required. If either is missing, or the extra is not
            // valid JSON, a JSONException sends control to the catch, which hides the "more" view
            // and the dot.
            JSONObject jsonObject = new JSONObject(data.getExtra());
            String type = jsonObject.getString("type");
            String url = jsonObject.getString("url");
            // An empty type hides both views and then reaches the switch, where no case matches.
            // Any other unknown type leaves the visibilities as already set.
            if (TextUtils.isEmpty(type)) {
                holder.findView(R.id.tv_item_more).setVisibility(View.GONE);
                holder.findView(R.id.view_dot).setVisibility(View.GONE);
            }
            switch (type) {
                case "normal":
                case "dialog":
                    holder.findView(R.id.tv_item_more).setVisibility(View.GONE);
                    // Persisting with insertNotification before refresh means the redrawn row
                    // reads showed as "true" and hides its dot.
                    holder.setOnClickListener3(R.id.tv_item_frame, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickDebouncer.debounceClick(v);
                            data.setShowed("true");
                            SqlDao.getInance().insertNotification(data);
                            PushMessageAdapter.this.refresh();
                        }
                    });
                    break;

                case "target":
                    holder.findView(R.id.tv_item_more).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(url)) {
                        holder.setOnClickListener3(R.id.tv_item_frame, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickDebouncer.debounceClick(v);
                                data.setShowed("true");
                                SqlDao.getInance().insertNotification(data);
                                PushMessageAdapter.this.refresh();
                                // Only URLs starting with "http" open a page. Any other URL still
                                // marks the message read.
                                if (url.startsWith("http")) {
                                    ShowWebActivity.start(getContext(), null, false, false, false, url);
                                }
                            }
                        });
                    }
                    break;
            }
        } catch (JSONException e) {
            holder.findView(R.id.tv_item_more).setVisibility(View.GONE);
            holder.findView(R.id.view_dot).setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
