/*
 * Shows a list of share entries whose JSON summary marks them as open, and runs each entry's
 * action when its row is tapped. The constructor filters the input once into items. getView
 * recycles rows through ShareViewHolder, whose bind sets the title and attaches a click handler.
 * The handler parses the summary again on every tap and checks the app version. For an open
 * INVITATION entry it opens a share popup anchored at parentView, the view the adapter was given
 * at construction.
 */
package com.belletra.ticket.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.ShareHelper;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsShareAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<NewsInfoDetail> items = new ArrayList<>();
    public View parentView;

    /**
     * An entry is kept only if its summary parses as JSON with an "isOpen" value of "1". A summary
     * that fails to parse, or that lacks the key, throws JSONException and is skipped. An entry
     * already present by equals is not added twice, so the order of first appearance is kept.
     */
    public NewsShareAdapter(Activity activity, ArrayList<NewsInfoDetail> newsInfos, View parentView) {
        this.activity = activity;
        if (!items.isEmpty()) {
            items.clear();
        }
        this.parentView = parentView;
        for (NewsInfoDetail newsInfoDetail : newsInfos) {
            try {
                JSONObject jsonObj = new JSONObject(newsInfoDetail.getSummary());
                String isOpen = jsonObj.getString("isOpen");
                if (!TextUtils.isEmpty(isOpen) && isOpen.equals("1")) {
                    if (!items.contains(newsInfoDetail))
                        items.add(newsInfoDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reuses the holder stored in the recycled view's tag, so each row inflates and looks up
        // its views only once.
        ShareViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_share_info, viewGroup, false);
            holder = new ShareViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        holder.bind(parentView, items.get(position));
        return convertView;
    }

    public static class ShareViewHolder {

        public TextView titleView;
        public LinearLayout shareLayout;

        public ShareViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_share_friend);
            shareLayout = itemView.findViewById(R.id.llt_share_friend);
        }

        /**
         * A null entry or an empty title clears the text and removes the click listener, so a
         * recycled row never keeps the previous entry's action.
         */
        public void bind(View parentView, final NewsInfoDetail info) {
            if (info == null || TextUtils.isEmpty(info.getNewsTitle())) {
                titleView.setText(null);
                shareLayout.setOnClickListener(null);
                return;
            }
            TextViewUtil.setText(titleView, info.getNewsTitle());
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);
                    // All three keys are read with getString, so a summary missing any of them
                    // lands in the catch block and shows the not-available toast.
                    try {
                        JSONObject jsonObject = new JSONObject(info.getSummary());
                        String versionCode = jsonObject.getString("versionCode");
                        String isOpen = jsonObject.getString("isOpen");
                        String type = jsonObject.getString("type");
                        // An entry that sets versionCode is blocked with the upgrade toast when
                        // TicketHelper reports it as newer than the installed version name. This
                        // check runs before isOpen is looked at.
                        if (!TextUtils.isEmpty(versionCode) && TicketHelper.getInstance().isVersionNewer(versionCode, DeviceUtil.getVersionName())) {
                            ToastUtil.showToast("当前版本过低，请升级到新版");
                            return;
                        }

                        // Only an isOpen value of "1" leads to an action, and any other value
                        // shows the not-available toast. COMMENT, FADEBACK and any type other than
                        // INVITATION fall through with no effect.
                        if (!TextUtils.isEmpty(isOpen) && isOpen.equals("1")) {
                            if ((!TextUtils.isEmpty(type) && TextUtils.equals("COMMENT", type)) || (!TextUtils.isEmpty(type) && TextUtils.equals("FADEBACK", type))) {
                                // COMMENT and FADEBACK entries have no action here

                            } else if (!TextUtils.isEmpty(type) && TextUtils.equals("INVITATION", type)) {
                                //跳出分享框，进行分享
                                String shareContent = jsonObject.getString("shareContent");
                                String shareUrl = jsonObject.getString("shareUrl");
                                // The popup needs both the share text and the link; if either is
                                // empty, the tap does nothing. The image and label arrays must
                                // stay the same length and order, one pair per share option.
                                if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
                                    int[] shareImages = {R.mipmap.share_wx_pic, R.mipmap.share_wxfriend_pic, R.mipmap.share_linkcopy_pic};
                                    String[] shareImageTexts = {AppResources.getString2(R.string.share_wx), AppResources.getString2(R.string.share_wx_f), AppResources.getString2(R.string.share_copy)};
                                    ShareHelper.showSharePopup(parentView, shareImages, shareImageTexts, AppResources.getString2(R.string.share_content_skill), shareContent, shareUrl, null);
                                }
                            }
                        } else {
                            ToastUtil.showToast("功能暂未开通");
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast("功能暂未开通");
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
