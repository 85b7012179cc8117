package view;

import com.belletra.ticket.model.response.country.CountryItemInfo;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the passport countries grouped by initial letter.
 */
public interface CountryListView {

    void resultCountryList(HashMap<String, List<CountryItemInfo>> countryMap);
}
