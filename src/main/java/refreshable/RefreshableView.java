package refreshable;

import com.belletra.ticket.model.Double11IndexRes;

/**
 * Receives the sale-zone index data.
 */
public interface RefreshableView {

    void resultDouble11Index(Double11IndexRes indexRes, String code, String message);
}
