package app.citylist;

/**
 * Swaps the two pinyin spellings of 重庆.
 */
public class CityNameSwapper {

	public String swapCityName(String city){
		// A null city throws here, since switching on a null String fails; any other value comes
		// back unchanged.
		switch (city){
			case "zhongqing":
				city = "chongqing";
				break;
			case "chongqing"://重庆
				city = "zhongqing";
				break;
			default:
				break;
		}
		return city;
	}
}
