/*
 * Single-method listener that is handed a PocketLineContentBean result.
 */
package app.callback;

import com.belletra.ticket.model.response.pocket.PocketLineContentBean;

public interface PocketLineCallback {
    void resultPocketLine(PocketLineContentBean pocketLineContentBean);
}
