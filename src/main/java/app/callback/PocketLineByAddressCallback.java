/*
 * Single-method listener that is handed a PocketStartEndContentBean result.
 */
package app.callback;

import com.belletra.ticket.model.response.pocket.PocketStartEndContentBean;

public interface PocketLineByAddressCallback {
    void resultPocketLineByAddress(PocketStartEndContentBean pocketStartEndContentBean);
}
