package callback;

import com.belletra.ticket.model.response.submitorder.response.SingleOrderDataBean;

/**
 * 增值服务下单回调接口
 */

public interface SingleValueAddCallback {
    /**
     * Overloaded. One variant carries the order data and the other none, and implementers must
     * provide both.
     */
    void onPlaceSingleValueAddOrderSuccess(SingleOrderDataBean singleOrderDataBean);
    void onPlaceSingleValueAddOrderSuccess();

    /** The order was refused or not sent; the user may submit again. */
    void onPlaceSingleValueAddOrderFailure();
}
