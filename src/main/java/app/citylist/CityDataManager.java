package app.citylist;

import com.belletra.ticket.util.PinyinUtil;

/**
 * Spells city names for the city picker's index letters.
 */
public class CityDataManager {

    private static CityDataManager instance;

    public static synchronized CityDataManager getInstance() {
        if (instance == null) {
            instance = new CityDataManager();
        }
        return instance;
    }

    /**
     * The lower-case pinyin of a city name, taking the first reading of each character, e.g.
     * "重庆" gives "zhongqing" (CityNameSwapper then swaps it for "chongqing").
     */
    public String getSpelling(String city) {
        return PinyinUtil.convert(city);
    }
}
