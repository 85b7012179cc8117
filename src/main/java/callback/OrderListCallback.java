/*
 * Single callback handing over an OrderListDataBean, a boolean complete flag and an
 * OrderListItemBean.
 */
package callback;

import com.belletra.ticket.model.response.order.OrderListDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;

public interface OrderListCallback {
    void onOrderListLoaded(OrderListDataBean data, boolean complete, OrderListItemBean orderItemBean);
}
