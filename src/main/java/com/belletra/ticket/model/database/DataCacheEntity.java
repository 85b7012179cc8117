package com.belletra.ticket.model.database;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 数据缓存Entity
 */
@Table(name = "KeepCache")
public class DataCacheEntity {

    @Column(isId = true, autoGen = true, name = "id")
    private int id;

    @Column(name = "KeepJson")
    private String KeepJson;

    /**
     * SqlDao finds, updates and deletes cache rows by this column, but nothing in this mapping
     * makes it unique.
     */
    @Column(name = "method")
    private String method;

    public int getId() {
        return id;
    }

    public String getKeepJson() {
        return KeepJson;
    }

    public String getMethod() {
        return method;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeepJson(String keepJson) {
        KeepJson = keepJson;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
