package app.citylist;

import com.belletra.ticket.widget.addresslist.GroupMemberBean;

import java.util.Comparator;

/**
 * Orders by sort letters, with "@" first and "#" last.
 */
public class GroupMemberComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		// Equal letters tie; otherwise either side's marker decides before natural order, so "@" sorts
		// ahead of and "#" after every other letter; null sort letters throw.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
