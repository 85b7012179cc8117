/*
 * Turns an order's paid extras into one list row per trip leg, with each row labelled outbound or
 * return. The constructor runs buildSummaries once for the outbound leg and once for the return
 * leg. It adds a group typed "1" or "2" only when that leg yields at least one summary line. While
 * it counts, buildSummaries also fills outboundLoungeGoods or returnLoungeGoods. The tip click
 * handler in fillChildLayout later serializes that list into the bundle it sends to
 * LoungeDetailActivity. convert sets the leg label and hands the row's child container to
 * fillChildLayout, which inflates one line per summary item.
 */
package com.belletra.ticket.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.model.response.order.OrderDescList2Bean;
import com.belletra.ticket.module.order.LoungeDetailActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TextViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExtraPayAdapter extends BaseListAdapter<ExtraPayAdapter.ExtraPayGroup> {
    /**
     * Lounge goods collected while building the leg with loungeFilter false. Click listeners read
     * this same list when they open the detail screen. Entries are only ever added here, never
     * cleared.
     */
    public ArrayList<OrderDescGoodsInfo> outboundLoungeGoods = new ArrayList<>();
    public ArrayList<OrderDescGoodsInfo> returnLoungeGoods = new ArrayList<>();
    /**
     * Taken from the order in the constructor. When false, convert hides the leg label.
     */
    public boolean goBackOrder;

    public ExtraPayAdapter(OrderDescDataBean orderDescDataBean) {
        super();
        this.goBackOrder = orderDescDataBean.isGoBackOrder();

        //去程
        List<ExtraPayGroup.ExtraPayItem> outboundSummary = buildSummaries(orderDescDataBean.getOrderDescList2(false),false);
        // A leg with no counted goods yields an empty list and so adds no row. A one-way order
        // therefore ends with at most one group, and an order with no counted extras ends with
        // none.
        if (ValueUtils.isNotEmptyCollection(outboundSummary)){
            super.add(new ExtraPayGroup("1", outboundSummary));
        }

        //返程
        List<ExtraPayGroup.ExtraPayItem> returnSummary = buildSummaries(orderDescDataBean.getOrderDescList2(true),true);
        if (ValueUtils.isNotEmptyCollection(returnSummary)) {
            super.add(new ExtraPayGroup("2", returnSummary));
        }
    }

    @Override
    public boolean isEmpty() {

        // Reports whether the backing data holds no groups, that is, neither leg produced a
        // summary line.
        return super.getData().isEmpty();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_extra_pay;
    }

    @Override
    public void convert(ListViewHolder holder, final ExtraPayGroup item, int position) {
        // Type "1" is the outbound group. Any other type, which can only be "2" here, gets the
        // return label.
        holder.setText2(R.id.tv_flag, "1".equals(item.getType()) ? "去程" : "返程");
        holder.setVisibility2(R.id.tv_flag, goBackOrder ? View.VISIBLE : View.GONE);
        //填充 item
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.content_child);
        fillChildLayout(linearLayout, item);
    }

    public final void fillChildLayout(LinearLayout content, final ExtraPayGroup group) {
        // A recycled row view may still hold lines from an earlier group, so they are removed
        // first; otherwise lines would pile up on every rebind.
        content.removeAllViews();
        for (ExtraPayGroup.ExtraPayItem item : group.getItems()) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_detail_value_add, null);
            TextView tvTtile = itemView.findViewById(R.id.item_pay_extra_title);
            TextView tvTip = itemView.findViewById(R.id.item_pay_extra_tip);
            TextViewUtil.setText(tvTtile, item.text);
            // Only the lounge line shows the tip. Other lines use INVISIBLE rather than GONE, so
            // the tip still takes its space and line heights match.
            if ("LOUNGE".equals(item.type)) {
                tvTip.setVisibility(View.VISIBLE);
                TextViewUtil.setText(tvTip, AppResources.getString2(R.string.lounge_tip));
            } else {
                tvTip.setVisibility(View.INVISIBLE);
            }
            tvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);
                    ClickDebouncer.debounceClick(v);
                    Bundle bundle = new Bundle();
                    // The group type picks which leg's lounge list is put under "data": group "1"
                    // gets the outbound goods, and any other group gets the return goods.
                    bundle.putSerializable("data", "1".equals(group.getType()) ? outboundLoungeGoods : returnLoungeGoods);
                    BaseActivity.actionStart(getContext(), LoungeDetailActivity.class, bundle);
                }
            });
            content.addView(itemView);
        }
    }

    /**
     * Counts one leg's goods into four totals, chosen by which marker goodsBak2 contains, tested
     * in the order BAGS, INSURANCE, LOUNGE, then anything else as food. Baggage adds kilograms,
     * and the others add one per entry. Output lines come in a fixed order (baggage, food, lounge,
     * insurance), and each appears only when its total is above zero. Example: bags "20KG" and
     * "10KG" plus two meals give a baggage line for 30 and a food line for 2. loungeFilter true
     * routes lounge goods to returnLoungeGoods; false routes them to outboundLoungeGoods.
     */
    public final List<ExtraPayGroup.ExtraPayItem> buildSummaries(List<OrderDescList2Bean> orderDescList2, boolean loungeFilter) {
        List<ExtraPayGroup.ExtraPayItem> result = new ArrayList<>();
        if (ValueUtils.isEmptyValue(orderDescList2.isEmpty())) return result;
        int weight = 0;
        int food = 0;
        int lounge = 0;
        int insurance = 0;

        for (OrderDescList2Bean orderDescList2Bean : orderDescList2) {
            // Entries without goods are skipped rather than iterated.
            if (ValueUtils.isEmptyCollection(orderDescList2Bean.getGoodsList())) continue;
            for (OrderDescGoodsInfo orderDescGoodsInfo : orderDescList2Bean.getGoodsList()) {
                // Goods whose merge-booking flag is anything but 1 add to no total.
                if (orderDescGoodsInfo.extensionParameters.getOrders().isMergeBooking() != 1) continue;
                if (orderDescGoodsInfo.goodsBak2.contains("BAGS")) {//行李
                    String str = orderDescGoodsInfo.goodsWeight;
                    // The kilogram figure comes from goodsEnName: "KG" is replaced by "公斤", and
                    // the text before the first "公" is kept, so "20KG" gives "20".
                    String goodsWeight = orderDescGoodsInfo.goodsEnName.replace("KG", "公斤").split("公")[0];
                    if (TextUtils.isEmpty(str)) {
                        str = orderDescGoodsInfo.goodsEnName.replace("KG", "公斤");
                    }
                    // str is non-empty when goodsWeight is set or goodsEnName is non-empty, and
                    // only then is the weight parsed.
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            // A purely numeric prefix is converted directly; otherwise its digits
                            // are extracted first. Any exception leaves the total unchanged for
                            // this bag.
                            int weightInt = StringUtil.isNumeric(goodsWeight) ? ValueUtils.toIntSafe(goodsWeight) : ValueUtils.toIntSafe(StringUtil.extractNumeric(goodsWeight));
                            weight = weight + weightInt;
                        } catch (Exception ignored) {
                        }
                    }
                } else if (orderDescGoodsInfo.goodsBak2.contains("INSURANCE")) {
                    insurance = insurance + 1;
                } else if (orderDescGoodsInfo.goodsBak2.contains("LOUNGE")) {
                    lounge = lounge + 1;
                    if (loungeFilter) {
                        returnLoungeGoods.add(orderDescGoodsInfo);
                    } else {
                        outboundLoungeGoods.add(orderDescGoodsInfo);
                    }
                } else if (!orderDescGoodsInfo.goodsBak2.contains("LOUNGE")
                        && !orderDescGoodsInfo.goodsBak2.contains("BAGS")) {
                    food = food + 1;
                }
            }
        }

        // MessageFormat formats the int with the default locale's grouping, so a total of 1200 is
        // inserted as "1,200".
        if (weight > 0) {
            String text = MessageFormat.format(AppResources.getString2(R.string.order_baggs_weight), weight);
            result.add(new ExtraPayGroup.ExtraPayItem("BAGS", text));
        }
        if (food > 0) {
            String text = MessageFormat.format(AppResources.getString2(R.string.order_foods_num), food);
            result.add(new ExtraPayGroup.ExtraPayItem("FOODS", text));
        }
        if (lounge > 0) {
            String text = MessageFormat.format(AppResources.getString2(R.string.order_lounge_num), lounge);
            result.add(new ExtraPayGroup.ExtraPayItem("LOUNGE", text));
        }
        if (insurance > 0) {
            String text = MessageFormat.format(AppResources.getString2(R.string.order_insurance_num), insurance);
            result.add(new ExtraPayGroup.ExtraPayItem("INSURANCE", text));
        }
        return result;
    }

    /**
     * Type "1" marks the outbound leg and "2" the return leg. items are the summary lines rendered
     * inside the row.
     */
    public static class ExtraPayGroup {
        public String type;
        public List<ExtraPayItem> items;

        public ExtraPayGroup(String type, List<ExtraPayItem> items) {
            this.type = type;
            this.items = items;
        }

        public List<ExtraPayItem> getItems() {
            return items;
        }

        public String getType() {
            return type;
        }

        /**
         * type is one of "BAGS", "FOODS", "LOUNGE" or "INSURANCE". fillChildLayout tests only for
         * "LOUNGE". text is the formatted line shown as the title.
         */
        public static class ExtraPayItem {
            public String type;
            public String text;

            public ExtraPayItem(String type, String text) {
                this.type = type;
                this.text = text;
            }
        }
    }

    /**
     * Both static accessors return the adapter's own lists, not copies, so changes made through
     * them are seen by the click handlers.
     */
    public static ArrayList getReturnLoungeGoods(ExtraPayAdapter extraPayAdapter) {
        return extraPayAdapter.returnLoungeGoods;
    }

    public static ArrayList getOutboundLoungeGoods(ExtraPayAdapter extraPayAdapter) {
        return extraPayAdapter.outboundLoungeGoods;
    }
}
