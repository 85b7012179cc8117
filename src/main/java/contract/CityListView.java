package contract;

import com.belletra.ticket.model.CityContentBean;

/**
 * Receives the city list (from the server or the cache).
 */
public interface CityListView {

    void resultCityList(CityContentBean bean);
}
