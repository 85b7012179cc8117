package contract;

import com.belletra.ticket.model.AlipayAuthSignRes;

/**
 * Receives the Alipay authorization sign (AlipayAuthSignPresenter).
 */
public interface AlipayAuthView {

    void resultAliPayAuthSign(AlipayAuthSignRes result);
}
