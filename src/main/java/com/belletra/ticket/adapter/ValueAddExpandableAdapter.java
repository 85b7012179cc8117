/*
 * Shows value-added meals grouped by type in an ExpandableListView and lets the user pick
 * quantities. Choices live in the shared selectedGoods map, keyed by group type name followed by
 * goods id. The caller owns the map and is told through OnSelectListener after every change. Child
 * rows read and write counts on ValueAddGoodsBean objects, preferring the bean already in the map,
 * and group rows summarise what is chosen. At most three distinct goods may be chosen at once,
 * each up to ten portions.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import app.userinfo.UserInfoManager;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddContentBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.ToastUtil;
import com.belletra.ticket.util.ViewGrayscale;

import java.util.ArrayList;
import java.util.Map;

/**
 * 增值服务-选餐分组展示
 */
public class ValueAddExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * The reference is taken once from UserInfoManager at construction and decides whether member
     * prices are shown.
     */
    public UserInfoContentBean userInfo;
    public ArrayList<ValueAddContentBean> groups;
    /**
     * Held as the caller's map, not a copy. Entries are added and removed in place, and the same
     * map is passed back to the listener.
     */
    public Map<String, ValueAddGoodsBean> selectedGoods;
    public OnSelectListener selectListener;

    public void setGroups(ArrayList<ValueAddContentBean> groups) {
        this.groups = groups;
    }

    public interface OnSelectListener {
        void onSelectChanged(Map<String, ValueAddGoodsBean> selectedGoods);
    }

    public ValueAddExpandableAdapter(Context context, Map<String, ValueAddGoodsBean> selectedGoods, OnSelectListener listener) {
        this.userInfo = UserInfoManager.getInstance().userInfo;
        this.context = context;
        this.selectedGoods = selectedGoods;
        this.selectListener = listener;
    }

    @Override
    public ValueAddGoodsBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only the layout is recycled. Every bind resets the text, the visibility and both click
        // listeners, so no state carries over from another row.
        ChildViewHolder holder = null;
        ValueAddGoodsBean child = getChild(groupPosition, childPosition);
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_child, null);
            holder.picView = convertView.findViewById(R.id.iv_pic);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.subChooseView = convertView.findViewById(R.id.iv_sub_choose);
            holder.chooseNumView = convertView.findViewById(R.id.tv_choose_num);
            holder.addChooseView = convertView.findViewById(R.id.iv_add_choose);
            holder.plusPriceView = convertView.findViewById(R.id.tv_plus_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (child != null) {
            holder.nameView.setText(child.getGoodsChName());
            holder.priceView.setText(String.format("￥%s", NumberUtils.stripZeros(child.getGoodsPrice())));
            // For member goods shown to a VIP user, the normal price is replaced by the member
            // price, truncated to a whole number: a goods price of "12.5" shows as 12.
            if (child.isPulsBuy() && userInfo.isVip()) {
                holder.priceView.setVisibility(View.GONE);
                holder.plusPriceView.setVisibility(View.VISIBLE);
                int plusPrice = (int) Float.parseFloat(child.getGoodsPrice());
                holder.plusPriceView.setText("会员价：" + plusPrice + "元");
            } else {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.plusPriceView.setVisibility(View.GONE);
            }
            ImageLoader.loadWithPlaceholderAndError(holder.picView, R.mipmap.load_fail_pic, child.getGoodsPicture(), R.mipmap.load_default_pic);
            String selectedGoodsKey = getGroup(groupPosition).getTypeName() + getChild(groupPosition, childPosition).getBelleTraGoodsid();
            // If this goods is already selected, the bean in the map supplies the count and
            // receives later taps. The displayed count therefore follows the selection rather than
            // the list data.
            if (selectedGoods.get(selectedGoodsKey) != null) {
                child = selectedGoods.get(selectedGoodsKey);
            }
            holder.chooseNumView.setText(String.valueOf(child.getNum()));
            // The minus button is hidden at zero. The plus button gets grayscale 0.0F at the cap
            // of ten and 1.0F otherwise, matching what the tap handlers set.
            if (child.getNum() == 0) {
                holder.subChooseView.setVisibility(View.INVISIBLE);
            } else {
                holder.subChooseView.setVisibility(View.VISIBLE);
            }
            if (child.getNum() == 10) {
                ViewGrayscale.setGrayscale(holder.addChooseView, 0.0F);
            } else {
                ViewGrayscale.setGrayscale(holder.addChooseView, 1.0F);
            }

            final ChildViewHolder finalHolder = holder;
            final ValueAddGoodsBean finalChild = child;
            holder.subChooseView.setOnClickListener(v -> decreaseNum(finalHolder, finalChild, groupPosition, childPosition, v));
            holder.addChooseView.setOnClickListener(v -> increaseNum(finalChild, finalHolder, groupPosition, childPosition, v));
        }

        return convertView;
    }

    /**
     * 点击减少选购
     */
    private void decreaseNum(ChildViewHolder holder, ValueAddGoodsBean goods, int groupPosition, int childPosition, View v) {
        ViewGrayscale.setGrayscale(holder.addChooseView, 1.0F);

        goods.setNum(goods.getNum() - 1);
        if (goods.getNum() < 0) {
            goods.setNum(0);
        }
        if (goods.getNum() == 0) {
            holder.subChooseView.setVisibility(View.INVISIBLE);
            selectedGoods.remove(getGroup(groupPosition).getTypeName() + getChild(groupPosition, childPosition).getBelleTraGoodsid());
        }
        selectListener.onSelectChanged(selectedGoods);
    }

    /**
     * 点击增加选购
     */
    private void increaseNum(ValueAddGoodsBean goods, ChildViewHolder holder, int groupPosition, int childPosition, View v) {
        if (goods.getNum() == 0 && selectedGoods.size() == 3) {
            ToastUtil.showToast("最多可选" + selectedGoods.size() + "种餐食，请重新选择");
            return;
        }
        goods.setNum(goods.getNum() + 1);
        if (goods.getNum() >= 10) {
            goods.setNum(10);
            ViewGrayscale.setGrayscale(holder.addChooseView, 0.0F);
        }
        if (goods.getNum() > 0) {
            holder.subChooseView.setVisibility(View.VISIBLE);
            selectedGoods.put(getGroup(groupPosition).getTypeName() + getChild(groupPosition, childPosition).getBelleTraGoodsid(), goods);
        }
        selectListener.onSelectChanged(selectedGoods);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose data is null counts as having no children.
        ArrayList<ValueAddGoodsBean> items = groups.get(groupPosition).getData();
        return items == null ? 0 : items.size();
    }

    @Override
    public ValueAddContentBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        ValueAddContentBean group = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meal_group, null);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.tipsView = convertView.findViewById(R.id.tv_tips);
            holder.arrowView = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (group != null) {
            // A group is treated as having a choice when any selected key contains its type name
            // as a substring. The text built here only decides which tip appears.
            String groupNameText = "";
            if (selectedGoods != null) {
                for (Map.Entry<String, ValueAddGoodsBean> entry : selectedGoods.entrySet()) {
                    String key = entry.getKey();
                    ValueAddGoodsBean value = entry.getValue();
                    if (key.contains(group.getTypeName())) {
                        groupNameText = String.format("%s ￥%s", value.getGoodsChName(), NumberUtils.stripZeros(value.getGoodsPrice()));
                        break;
                    }
                }
            }
            holder.nameView.setText(group.getTypeName());
            if (!TextUtils.isEmpty(groupNameText)) {
                // The total adds the counts of every item in every group, not just this one: two
                // of one meal and one of another show 3.
                int mealCount = 0;
                for (ValueAddContentBean mealGroup : groups) {
                    for (ValueAddGoodsBean mealItem : mealGroup.getData()) {
                        mealCount += mealItem.getNum();
                    }
                }
                holder.tipsView.setText("您已选购" + mealCount + "份");
            } else {
                holder.tipsView.setText("您可以选购多份餐食");
            }
        }
        // The up arrow is set first and is replaced by the down arrow when the group is collapsed.
        holder.arrowView.setImageResource(R.mipmap.arrow_up_pic);
        if (!isExpanded) {
            holder.arrowView.setImageResource(R.mipmap.arrow_down_pic);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ChildViewHolder {
        public ImageView picView;
        public TextView nameView;
        public TextView priceView;
        public TextView plusPriceView;
        public ImageView subChooseView;
        public TextView chooseNumView;
        public ImageView addChooseView;
    }

    public class GroupViewHolder {
        public TextView nameView;
        public TextView tipsView;
        public ImageView arrowView;
    }
}
