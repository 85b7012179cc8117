/*
 * Shows a share popup at the bottom of the screen and carries out the chosen share. showSharePopup
 * registers a WeChat API object and fills a GridView through ShareAdapter with the given icons and
 * labels. On an item tap it compares the label with string resources to choose a WeChat chat
 * share, a WeChat timeline share or a clipboard copy. The window alpha is 0.7 while the popup
 * shows and goes back to 1 on cancel, on an item tap and on dismissal. WeChat shares go through
 * shareWebpage to shareWebpageToWeChat, which builds and sends a webpage message.
 */
package com.belletra.ticket.util;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belletra.ticket.config.AppConfig;

import org.xutils.x;

/**
 * 分享工具类
 */
public class ShareHelper {

    /**
     * Caches one grid cell's icon and label views in the cell's tag, so recycled cells skip
     * findViewById.
     */
    public static class ShareViewHolder{
        public ImageView icon;
        public TextView label;
    }

    public static class ShareAdapter extends BaseAdapter {

        /**
         * These are parallel arrays: position i shows icons[i] with labels[i], so icons must be at
         * least as long as labels or getView throws.
         */
        public int[] icons;
        public String[] labels;

        public final void setData(int[] icons, String[] labels){
            this.icons = icons;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // Null labels report zero items, so the grid never asks for a position.
            if(labels != null){
                return labels.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            // A new cell is inflated only when no recycled view is offered; in either case the
            // holder is read back from the tag below.
            if(itemView == null){
                ShareViewHolder holder = new ShareViewHolder();
                itemView = LayoutInflater.from(x.app()).inflate(R.layout.item_dialog_share, null);
                holder.icon = itemView.findViewById(R.id.iv_share);
                holder.label = itemView.findViewById(R.id.tv_share);
                itemView.setTag(holder);
            }

            ShareViewHolder holder = (ShareViewHolder) itemView.getTag();

            holder.icon.setImageResource(icons[position]);
            holder.label.setText(labels[position]);

            return itemView;
        }
    }

    public static void showSharePopup(final View owner, final int[] icons, final String[] labels,
                                      final String title, final String description, final String imageUrl, final String copyText){

        // The app id comes from AppConfig, and the API is registered with it before any request is
        // sent.
        final IWXAPI api  = WXAPIFactory.createWXAPI(owner.getContext(), AppConfig.wechatAppId(), true);
        api.registerApp(AppConfig.wechatAppId());

        View popupView = LayoutInflater.from(owner.getContext()).inflate(R.layout.popu_share, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);

        TextView btn_share_cancle = (TextView) popupView
                .findViewById(R.id.tv_cancle);
        btn_share_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ClickDebouncer.debounceClick(arg0);
                TicketHelper.getInstance().setWindowAlpha(1f, owner.getContext());
                mPopupWindow.dismiss();
            }
        });

        GridView gridview = popupView.findViewById(R.id.gv_share_grid);

        ShareAdapter adapter = new ShareAdapter();
        adapter.setData(icons, labels);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The choice goes by label text, not position, so a label that matches none of the
                // three resources only restores alpha and closes the popup.
                if (labels[position].equals(x.app().getResources().getString(R.string.share_wx))) {

                    // imageUrl is passed on as the shared webpage's link.
                    shareWebpage(api, SendMessageToWX.Req.WXSceneSession, title, description, imageUrl);

                } else if (labels[position].equals(x.app().getResources()
                        .getString(R.string.share_wx_f))) {

                    shareWebpage(api, SendMessageToWX.Req.WXSceneTimeline, title, description, imageUrl);

                } else if (labels[position].equals(x.app().getResources()
                        .getString(R.string.share_copy))) {
                    // Below API 11 the older text-only ClipboardManager is used, otherwise
                    // ClipData; either way copyText is copied, or imageUrl when copyText is null
                    // or empty.
                    if (AppInfo.getSdkVersion() < 11) {
                        // 获取系统剪贴板
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) x
                                .app()
                                .getSystemService(
                                        Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        clipboard.setText(TextUtils.isEmpty(copyText) ? imageUrl : copyText);

                    } else {
                        // 获取系统剪贴板
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) x
                                .app()
                                .getSystemService(
                                        Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, TextUtils.isEmpty(copyText) ? imageUrl : copyText));
                    }
                    ToastUtil.show(R.string.share_copy_finish);
                }

                // Every tap, whatever the label, ends by restoring alpha and dismissing.
                TicketHelper.getInstance().setWindowAlpha(1f, owner.getContext());
                mPopupWindow.dismiss();

            }
        });

        // The window is dimmed before the popup shows, so the dismiss listener below undoes it
        // when the popup closes other than through the two click handlers.
        TicketHelper.getInstance().setWindowAlpha(0.7f, owner.getContext());
        // Set an empty BitmapDrawable as the PopupWindow background
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Animation of the PopupWindow coming up and sliding out
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Restore the window alpha when the popup is dismissed
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TicketHelper.getInstance().setWindowAlpha(1f, owner.getContext());
            }
        });
        // Finally, show the popup

        mPopupWindow.showAtLocation(owner.getRootView(), Gravity.BOTTOM, 0, 0);

    }


    /**
     * A pass-through: the imageUrl argument becomes webpageUrl.
     */
    public static void shareWebpage(IWXAPI api, int shareMode, String title, String description, String imageUrl){
        shareWebpageToWeChat(api, shareMode, title, description, imageUrl);
    }

    /**
     * 分享网页
     * @param shareMode 可选 SendMessageToWX.Req.WXSceneSession 、 SendMessageToWX.Req.WXSceneTimeline
     */
    public static void shareWebpageToWeChat(IWXAPI api, int shareMode, String title, String description, String webpageUrl) {
        // If the WeChat client is not installed, a toast is shown and nothing is sent.
        if(! api.isWXAppInstalled()){
            ToastUtil.showToast("抱歉，您尚未安装微信客户端");

            return;
        }

        String url = webpageUrl; //分享的地址，点击打开网页
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A shareMode of 0 selects the session scene; any other value selects the timeline scene.
        req.scene = shareMode == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
