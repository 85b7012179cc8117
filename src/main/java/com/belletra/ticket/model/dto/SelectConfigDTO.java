/*
 * Builds a map from a list of items with String payloads, keyed by each item's extra data.
 * values() is overridden to return the original list instead of the map's values view.
 */
package com.belletra.ticket.model.dto;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 包装一下原始数据，举个例子，加购选择中，我们的数据是通过HashMap的形式进行存储的。
 * 在上一个界面中，和下一个界面中，我们需要保证数据一致性，但是交由同一个Adapter接收并展示。
 * 但是我们没有办法将数据以同样的形式保存。
 * 所以我们将数据的结构统一为SelectConfigDTO
 */

public class SelectConfigDTO extends LinkedHashMap<String, ItemDTO<String>> {

    private List<ItemDTO<String>> list;

    /**
     * A later item with the same key replaces the earlier one in the map but stays in the list, so
     * size() can be smaller than values().size().
     */
    public SelectConfigDTO(List<ItemDTO<String>> list) {
        this.list = list;
        for (ItemDTO<String> item : list) {
            super.put(item.getExtraData(), item);
        }
    }

    /**
     * Returns the list passed to the constructor; put or remove on the map does not change it.
     */
    @Override
    public List<ItemDTO<String>> values() {
        return list;
    }

}
