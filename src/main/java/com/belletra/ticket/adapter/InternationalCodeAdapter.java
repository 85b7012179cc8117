/*
 * Shows international dialling codes in a list with pinned section headers. setData first passes
 * the raw entries through buildSections, which groups them by their initials field, puts a
 * synthetic header entry (sectionType 1) before each group and records where each header lands in
 * sectionPositions. The base adapter then holds that combined list. getItemViewType reports each
 * entry's sectionType, so headers become the pinned type, and convert switches views on the same
 * value. getSectionPosition gives callers the row index of a named header from the map.
 */
package com.belletra.ticket.adapter;

import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.database.InternationalCodeEntity;
import com.belletra.ticket.widget.refresh.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InternationalCodeAdapter extends BaseListAdapter<InternationalCodeEntity> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Maps a section name to the list index of its header row. buildSections clears and refills it
     * on every setData, so it always matches the current data.
     */
    public Map<String, Integer> sectionPositions = new HashMap<>();
    public OnItemClickListener listener;

    @Override
    public void setData(List<InternationalCodeEntity> list, boolean isShowNullViewEnable) {
        // 原始数据中是没有section数据的, 需进行整理
        List<InternationalCodeEntity> listSources = buildSections(list);
        // 将数据执行父类的方法
        super.setData(listSources, isShowNullViewEnable);
    }

    @Override
    public int getItemViewType(int position) {
        InternationalCodeEntity entity = getItem(position);
        return entity.getSectionType();
    }

    @Override
    public int getViewTypeCount() {
        // Only two types exist, 0 for a normal code and 1 for a header. They must match every
        // sectionType value, because getItemViewType returns that value directly.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Header rows (type 1) are the ones the pinned list keeps stuck at the top while
        // scrolling.
        return viewType == 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_international_code;
    }

    @Override
    public void convert(ListViewHolder holder, final InternationalCodeEntity entity, int position) {
        // sectionType: 0为普通条目, 1为section标题
        switch (entity.getSectionType()) {
            case 0:
                holder.setVisibility2(R.id.full_grid_view, View.GONE);
                holder.setVisibility2(R.id.content_item, View.VISIBLE);
                holder.setVisibility2(R.id.tv_section_name, View.GONE);
                holder.setVisibility2(R.id.view_line, View.VISIBLE);
                holder.setText2(R.id.tv_left_text, String.format("%s (%s)", entity.getZh(), entity.getEn()));
                holder.setText2(R.id.tv_right_text, entity.getCode());
                break;

            case 1:
                holder.setVisibility2(R.id.full_grid_view, View.GONE);
                holder.setVisibility2(R.id.content_item, View.GONE);
                holder.setVisibility2(R.id.tv_section_name, View.VISIBLE);
                holder.setVisibility2(R.id.view_line, View.GONE);
                holder.setText2(R.id.tv_section_name, entity.getSectionName());
                break;

        }

        // Clicks are wired only on normal rows and only if a listener was set when the row was
        // bound. A listener set later affects just rows bound after that.
        if (listener != null && entity.getSectionType() == 0) {
            holder.getItemView().setOnClickListener(v -> onItemClick(entity, v));
        }
    }

    public int getSectionPosition(String section) {
        // Any substring of the hot-cities label is widened to the full label. For example, "热门"
        // becomes "热门航线城市" and finds that section's header.
        if ("热门航线城市".contains(section))
            section = "热门航线城市";

        // Returns -1 when no header with that name was built by the last setData.
        return sectionPositions.get(section) == null ? -1 : sectionPositions.get(section);
    }

    /**
     * sources must not be null, because the for-each loop would throw a NullPointerException. Each
     * input entity is changed in place, since its section name is overwritten with its initials.
     */
    public final List<InternationalCodeEntity> buildSections(List<InternationalCodeEntity> sources) {
        // A LinkedHashMap keeps groups in the order their initials first appear, and the input is
        // not sorted here. Input A1, B1, A2 becomes [A header, A1, A2, B header, B1].
        Map<String, List<InternationalCodeEntity>> sectionsMap = new LinkedHashMap<>();
        for (InternationalCodeEntity entity : sources) {
            entity.setSectionName(entity.getNitialsi());
            List<InternationalCodeEntity> list = sectionsMap.get(entity.getSectionName());
            if (list == null) list = new ArrayList<>();
            list.add(entity);

            sectionsMap.put(entity.getSectionName(), list);
        }

        List<InternationalCodeEntity> dataList = new ArrayList<>();
        for (String section : sectionsMap.keySet()) {
            InternationalCodeEntity entity = new InternationalCodeEntity();
            entity.setSectionType(1);
            entity.setSectionName(section);
            dataList.add(entity);
            // 添加每个section下的item
            dataList.addAll(sectionsMap.get(section));
        }

        // 循环下所有数据,提前处理下每个section对应的位置
        sectionPositions.clear();
        // Continuing the example, the A header is at index 0 and the B header at index 3. These
        // are the values getSectionPosition returns.
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            InternationalCodeEntity entity = dataList.get(i);
            if (entity.getSectionType() == 1)
                sectionPositions.put(entity.getSectionName(), i);
        }

        return dataList;
    }

    private void onItemClick(InternationalCodeEntity entity, View v) {
        listener.onItemClick(entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(InternationalCodeEntity codeEntity);
    }
}
