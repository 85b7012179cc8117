/*
 * Single callback delivering an OrderDescDataBean with an int category and the accompanying
 * OrderListItemBean.
 */
package callback;

import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;

/**
 * 订单详情返回回调接口
 */

public interface OrderDetailCallback {
    void resultOrderDetail(OrderDescDataBean bean, int category, OrderListItemBean orderItemBean);
}
