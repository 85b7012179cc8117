package app.citylist;

import java.util.Comparator;

/**
 * Orders strings naturally, with "@" first and "#" last.
 */
public class StringSortComparator implements Comparator<String> {
	/**
	 * @param o1 你要比较的对象
	 * @param o2 你要比较的对象
	 */
	@Override
	public int compare(String o1, String o2) {
		// Either side's marker decides before natural order, so "@" goes first and "#" last.
		if (o1.equals(o2)) {
			return 0;
		} else if (o1.equals("@")
				|| o2.equals("#")) {
			return -1;
		} else if (o1.equals("#")
				|| o2.equals("@")) {
			return 1;
		} else {
			return o1.compareTo(o2);
		}
	}
}
