/*
 * Shows the VIP lounge part of an order: the price, the lounge count, one list row per lounge
 * item, the use and refund rules, and a status bar with an icon and a tip. initView binds the
 * views; initData then reads the "data" extra into goodsList and calls bindLoungeInfo.
 * bindLoungeInfo uses goodsList when it has items, and otherwise falls back to the "data_extra"
 * extra of OrderDescListBean. On either path it keeps the items whose goodsBak2 is "LOUNGE" and
 * reads the price and order status from the first one. It then passes the whole list to the
 * matching build method, which filters it again for the adapter rows.
 */
package com.belletra.ticket.module.order;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.LoungeDetailAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.dict.OrderStatus;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.model.response.order.OrderDescListBean;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.FullListView;

import java.util.ArrayList;

/**
 * 贵宾厅详情
 */
public class LoungeDetailActivity extends BaseActivity {

    /**
     * Status icon; the not-bookable branch of bindLoungeInfo hides it, and the other branches only
     * swap its image.
     */
    public ImageView loungeStateIcon;
    public TextView centerText;
    public TextView leftText;
    public TextView rightText;
    public TextView bottomText;
    /**
     * Receives the price text, "￥" followed by the amount after NumberUtils.stripZeros.
     */
    public TextView vipTitleDetail;
    public LinearLayout priceLayout;

    public LinearLayout vipTitleFrame;//贵宾厅顶部父布局
    public TextView loungeNumText;//贵宾厅数量
    public FullListView detailList;//贵宾厅列表
    public TextView useRuleText;
    public TextView refundRuleText;
    public RelativeLayout loungeStateImage;//预约状态或不可预约状态的状态条
    public TextView loungeStateDelete;//不可预约状态的状态条
    /**
     * Goods read from the "data" extra; when this is null or empty, bindLoungeInfo takes the
     * "data_extra" path instead.
     */
    public ArrayList<OrderDescGoodsInfo> goodsList;

    @Override
    public void initView() {

        loungeStateIcon = findViewById(R.id.lounge_state);

        centerText = findViewById(R.id.center_text);

        leftText = findViewById(R.id.left_text);

        rightText = findViewById(R.id.right_text);

        bottomText = findViewById(R.id.bottom_text);

        vipTitleDetail = findViewById(R.id.vip_title_detail);

        priceLayout = findViewById(R.id.llt_price);

        vipTitleFrame = findViewById(R.id.vip_title_frame);

        loungeNumText = findViewById(R.id.tv_lounge_num);

        detailList = findViewById(R.id.vip_detail);

        useRuleText = findViewById(R.id.use_rule);

        refundRuleText = findViewById(R.id.refund_rule);

        loungeStateImage = findViewById(R.id.lounge_state_image);

        loungeStateDelete = findViewById(R.id.lounge_state_delete);


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        navigationBar.setTitle(getString(R.string.lounge_detail));
        navigationBar.setTitleTextViewShow(true);
        // goodsList must be set before bindLoungeInfo runs, because it picks its data source from
        // this list.
        goodsList = (ArrayList<OrderDescGoodsInfo>) ValueUtils.castOrNull(getIntent().getSerializableExtra("data"));
        bindLoungeInfo();
    }

    /**
     * Turns each OrderDescListBean whose goodsBak2 is "LOUNGE" into an adapter row and skips all
     * other items. The name comes from the nested order's getPiName, the QR code text from
     * loungeUrl and the check text from loungeYZM. goodsBak2 must be non-null on every item, since
     * equals is called on it. For example, five items that include three lounges give three rows,
     * in input order.
     */
    public final ArrayList<LoungeDetailAdapter.LoungeInfo> buildLoungeItems(ArrayList<OrderDescListBean> goodsList) {
        ArrayList<LoungeDetailAdapter.LoungeInfo> lst = new ArrayList<>();
        for (OrderDescListBean item : goodsList) {
            if (item.goodsBak2.equals("LOUNGE")) {
                LoungeDetailAdapter.LoungeInfo loungeInfo = new LoungeDetailAdapter.LoungeInfo();
                loungeInfo.name =  item.extensionParameters.getOrders().getPiName();
                loungeInfo.qrcodeText = item.loungeUrl;
                loungeInfo.checkText = item.loungeYZM;

                lst.add(loungeInfo);
            }
        }

        return lst;
    }

    /**
     * Same row mapping as buildLoungeItems, for the OrderDescGoodsInfo items from the "data"
     * extra.
     */
    public final ArrayList<LoungeDetailAdapter.LoungeInfo> buildLoungeGoodsItems(ArrayList<OrderDescGoodsInfo> goodsList) {
        ArrayList<LoungeDetailAdapter.LoungeInfo> lst = new ArrayList<>();
        for (OrderDescGoodsInfo item : goodsList) {
            if (item.goodsBak2.equals("LOUNGE")) {
                LoungeDetailAdapter.LoungeInfo loungeInfo = new LoungeDetailAdapter.LoungeInfo();
                loungeInfo.name =  item.extensionParameters.getOrders().getPiName();
                loungeInfo.qrcodeText = item.loungeUrl;
                loungeInfo.checkText = item.loungeYZM;

                lst.add(loungeInfo);
            }
        }

        return lst;
    }

    /**
     * Fills the rule texts first, whatever the data, then the price, rows and status bar from the
     * first lounge item. Both data paths set the status the same way. PAID or TICKETING shows
     * "handling" while loungeYZM is empty and "success" once it is set. CREATED, or any status
     * with a non-empty getOrderAlipaySeq, shows "booked". Anything else hides the status bar and
     * icon and shows the not-bookable bar.
     */
    public final void bindLoungeInfo() {

            // The tip is HTML; fromHtml followed by toString keeps only its text, and the outer
            // trim drops the whitespace left around it.
            String useRuleTipResult = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_USE_RULE").trim()).toString().trim();
            TextViewUtil.setText(useRuleText, useRuleTipResult.trim());

            String refundRuleTipResult = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_REFUND_RULE").trim()).toString().trim();
            TextViewUtil.setText(refundRuleText, refundRuleTipResult.trim());


        // An empty or missing goodsList is not an error: the else branch falls back to the
        // "data_extra" extra.
        if(ValueUtils.isNotEmptyCollection(goodsList)){
            ArrayList<OrderDescGoodsInfo> lounges = new ArrayList<>();
            for (OrderDescGoodsInfo item : goodsList) {
                if(item.goodsBak2.equals("LOUNGE")){
                    lounges.add(item);
                }
            }
            if(ValueUtils.isNotEmptyCollection(lounges)){
                // Price and status come from the first lounge only; later lounges add rows and
                // raise the count but do not change these.
                OrderDescGoodsInfo result = lounges.get(0);
                //价格
                String goodsPrice = NumberUtils.stripZeros(lounges.get(0).extensionParameters.getOrders().getOrderTotalSum());
                TextViewUtil.setText(vipTitleDetail, "￥" + goodsPrice);
                String type = getIntent().getStringExtra("type");
                // No type, or any type other than "double11", shows the title frame; "double11"
                // hides it.
                vipTitleFrame.setVisibility(TextUtils.isEmpty(type)? View.VISIBLE:(TextUtils.equals("double11",type)?View.GONE:View.VISIBLE));
                //有几个vip
                TextViewUtil.setText(loungeNumText,"/份x" + lounges.size());
                // Passes the unfiltered goodsList; buildLoungeGoodsItems does its own LOUNGE
                // filtering, so the number of rows matches the counted lounges.
                detailList.setAdapter(new LoungeDetailAdapter(LoungeDetailActivity.this,buildLoungeGoodsItems(goodsList)));
                OrderStatus orderStatus = OrderUtils.parseOrderStatus(result.extensionParameters.getOrders().getOrderStatus());

                if (orderStatus == OrderStatus.PAID || orderStatus == OrderStatus.TICKETING) {
                    loungeStateImage.setVisibility(View.VISIBLE);
                    loungeStateDelete.setVisibility(View.INVISIBLE);
                    if(TextUtils.isEmpty(result.loungeYZM)){
                        //办理中
                        loungeStateIcon.setImageResource(R.mipmap.loungestatus_handle);
                        String loungeTipMsgHandle = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOK_HANDLE_NAME").trim()).toString();
                        TextViewUtil.setText(bottomText, loungeTipMsgHandle.trim());
                    }else {
                        //办理成功
                        loungeStateIcon.setImageResource(R.mipmap.loungestatus_success);
                        String loungeTipMsgSuccess = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOK_SUCCESS_NAME").trim()).toString();
                        TextViewUtil.setText(bottomText, loungeTipMsgSuccess.trim());
                    }

                } else if (orderStatus == OrderStatus.CREATED || !TextUtils.isEmpty(result.extensionParameters.getOrders().getOrderAlipaySeq())) {
                    loungeStateImage.setVisibility(View.VISIBLE);
                    loungeStateDelete.setVisibility(View.INVISIBLE);

                    loungeStateIcon.setImageResource(R.mipmap.loungestatus_booking);
                    //已预约
                    String loungeTipMsgBooked = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOKED_NAME").trim()).toString();
                    TextViewUtil.setText(bottomText, loungeTipMsgBooked.trim());
                } else {
                    // INVISIBLE rather than GONE keeps the space of the hidden bar and icon in the
                    // layout.
                    loungeStateImage.setVisibility(View.INVISIBLE);
                    loungeStateDelete.setVisibility(View.VISIBLE);
                    loungeStateIcon.setVisibility(View.INVISIBLE);
                    //不可预约
                    String loungeTipMsgCanNotBook = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_CANCEL_BOOK_NAME").trim()).toString();
                    TextViewUtil.setText(bottomText, loungeTipMsgCanNotBook.trim());

                }
            }
        }else {
            // Fallback source when "data" had no goods. Unlike the first path, it sets no lounge
            // count and leaves the title frame's visibility as the layout defines it.
            ArrayList<OrderDescListBean> orders = (ArrayList<OrderDescListBean>) ValueUtils.castOrNull(getIntent().getSerializableExtra("data_extra"));
            if (orders != null && !orders.isEmpty()) {

                ArrayList<OrderDescListBean> lounges = new ArrayList<>();
                for (OrderDescListBean item : orders) {
                    if(item.goodsBak2.equals("LOUNGE")){
                        lounges.add(item);
                    }
                }
                if(ValueUtils.isNotEmptyCollection(lounges)){
                    OrderDescListBean result = lounges.get(0);
                    //价格
                    final String goodsPrice = NumberUtils.stripZeros(result.goodsPrice);
                    TextViewUtil.setText(vipTitleDetail, "￥" + goodsPrice);
                    // Rows are built from all orders and filtered again inside buildLoungeItems.
                    detailList.setAdapter(new LoungeDetailAdapter(LoungeDetailActivity.this,buildLoungeItems(orders)));

                    OrderStatus orderStatus = OrderUtils.parseOrderStatus(result.extensionParameters.getOrders().getOrderStatus());

                    if (orderStatus == OrderStatus.PAID || orderStatus == OrderStatus.TICKETING) {
                        loungeStateImage.setVisibility(View.VISIBLE);
                        loungeStateDelete.setVisibility(View.INVISIBLE);
                        if(TextUtils.isEmpty(result.loungeYZM)){
                            //办理中
                            loungeStateIcon.setImageResource(R.mipmap.loungestatus_handle);
                            String loungeTipMsgHandle = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOK_HANDLE_NAME").trim()).toString();
                            TextViewUtil.setText(bottomText, loungeTipMsgHandle.trim());
                        }else {
                            //办理成功
                            loungeStateIcon.setImageResource(R.mipmap.loungestatus_success);
                            String loungeTipMsgSuccess = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOK_SUCCESS_NAME").trim()).toString();
                            TextViewUtil.setText(bottomText, loungeTipMsgSuccess.trim());
                        }

                    } else if (orderStatus == OrderStatus.CREATED || !TextUtils.isEmpty(result.extensionParameters.getOrders().getOrderAlipaySeq())) {
                        loungeStateImage.setVisibility(View.VISIBLE);
                        loungeStateDelete.setVisibility(View.INVISIBLE);

                        loungeStateIcon.setImageResource(R.mipmap.loungestatus_booking);
                        //已预约
                        String loungeTipMsgBooked = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_BOOKED_NAME").trim()).toString();
                        TextViewUtil.setText(bottomText, loungeTipMsgBooked.trim());
                    } else {
                        //移除预约标志
                        loungeStateImage.setVisibility(View.INVISIBLE);
                        loungeStateDelete.setVisibility(View.VISIBLE);
                        loungeStateIcon.setVisibility(View.INVISIBLE);
                        //不可预约
                        String loungeTipMsgCanNotBook = Html.fromHtml(TicketHelper.getInstance().getLoungeTip("NEWS_LOUNGE_CANCEL_BOOK_NAME").trim()).toString();
                        TextViewUtil.setText(bottomText, loungeTipMsgCanNotBook.trim());

                    }
                }

            }
        }
    }

    /**
     * Supplies activity_lounge, the layout whose ids initView looks up.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_lounge);
    }
}
