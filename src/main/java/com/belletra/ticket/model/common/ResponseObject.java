/*
 * Generic response wrapper whose payload may arrive under either content or data; getContent
 * returns content when it is set and falls back to data otherwise.
 */
package com.belletra.ticket.model.common;

/**
 *  普通的请求返回实体
 */
public class ResponseObject<T> extends BaseData {

    private T content; //返回数据实体

    private T data;  //返回数据实体（兼容 data）

    public T getContent() {
        return content==null?data:content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setData(T data) {
        this.data = data;
    }
}
