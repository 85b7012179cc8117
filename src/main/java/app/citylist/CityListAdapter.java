/*
 * Presents a city picker as one list: when hot cities exist, row 0 is a grid of them and every
 * later row is one member, otherwise rows map straight onto members. getCount, getItem and
 * getItemViewType all apply that same one-row offset, and the section methods rely on it to locate
 * catalog headers. Rows are inflated once per view type and reused through a holder stored in the
 * view's tag. Tapping a hot city posts a CITY_CHOOSE EventBus event carrying that city and
 * finishes the hosting Activity.
 */
package app.citylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.CityGridAdapter;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.widget.FullGridView;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * City list with an optional hot-city grid as the first row, followed by
 * the alphabetically grouped members.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	public Context context;
	public List<GroupMemberBean> members = null;
	/**
	 * Never null after construction, so size checks on it need no null guard.
	 */
	public List<CityItemBean> hotCities;

	public CityListAdapter(Context context, List<GroupMemberBean> members, List<CityItemBean> hotCities) {
		this.context = context;
		this.members = members;
		this.hotCities = hotCities;
		if (this.hotCities == null) {
			this.hotCities = new ArrayList<>();
		}
	}

	public List<GroupMemberBean> getMembers() {
		return members;
	}
	public List<CityItemBean> getHotCities() {
		return hotCities;
	}

	@Override
	public int getCount() {
		// The hot-city grid takes one extra row, e.g. 3 hot cities and 10 members give 11 rows; an
		// empty hot list gives 10.
		return hotCities.size() > 0 ? 1 + members.size() : members.size();
	}

	@Override
	public Object getItem(int position) {
		if (hotCities.size() > 0) {
			if (position == 0) {
				return hotCities;
			}
			// Shifts back by the grid row, so list row 1 maps to member 0.
			return members.get(position - 1);
		}
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotCityHolder hotCityHolder = null;
		MemberHolder memberHolder = null;

		int type = getItemViewType(position);
		// A recycled view is only handed back for the same view type, so its tag is the matching
		// holder and the cast below holds.
		if (null == convertView) {

			if (type == 0) {
				hotCityHolder = new HotCityHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false);
				hotCityHolder.gridView = convertView.findViewById(R.id.gv_host_city);
				hotCityHolder.rootLayout = convertView.findViewById(R.id.llt_root);

				convertView.setTag(hotCityHolder);
			} else if (type == 1) {
				memberHolder = new MemberHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_member_item, parent, false);
				memberHolder.titleView = convertView.findViewById(com.alipay.sdk.R.id.title);
				memberHolder.catalogView = convertView.findViewById(R.id.catalog);

				convertView.setTag(memberHolder);
			}
		} else {
			if (type == 0) {
				hotCityHolder = (HotCityHolder) convertView.getTag();
			} else

			if (type == 1) {
				memberHolder = (MemberHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			if (hotCities.size() == 0) {
				hotCityHolder.rootLayout.setVisibility(View.GONE);
			} else {
				hotCityHolder.rootLayout.setVisibility(View.VISIBLE);

				// A fresh grid adapter is built on every bind, so the grid always reflects the
				// current hotCities list.
				CityGridAdapter gridAdapter = new CityGridAdapter(context);
				gridAdapter.setCities(hotCities);
				hotCityHolder.gridView.setAdapter(gridAdapter);
				// A tapped city is posted as a CITY_CHOOSE event through EventBus, then the screen
				// closes, so context must be an Activity.
				hotCityHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// This position indexes the grid's cells, not the outer list, which is why
						// it picks straight from hotCities.
						CityItemBean hotCity = hotCities.get(position);
						EventBean eventBean = new EventBean();
						eventBean.setFlag("CITY_CHOOSE");
						eventBean.setObj(hotCity);
						EventBus.getDefault().post(eventBean);

						((Activity) context).finish();
					}
				});
			}
		} else
		if (type == 1) {
			Object obj = getItem(position);
			String name;
			if (obj != null && obj instanceof GroupMemberBean) {
				GroupMemberBean member = (GroupMemberBean) obj;

				// Show the catalog header only on the first item of each section
				int section = getSectionForPosition(position);
				// A header shows only when this row is the first row whose sort letter matches,
				// e.g. members "a","b","b" put a header on the first "b" row and hide it on the
				// second.
				if (position == getPositionForSection(section)) {
					memberHolder.catalogView.setVisibility(View.VISIBLE);
					memberHolder.catalogView.setText(member.getSortLetters());

				} else {
					memberHolder.catalogView.setVisibility(View.GONE);
				}
				name = member.getName();
				memberHolder.titleView.setText(name);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 0: hot-city grid row, 1: member row
	@Override
	public int getItemViewType(int position) {
		// Only row 0 can be the grid, and only while hot cities exist; every other row is a member
		// row.
		return hotCities.size() > 0 && position == 0 ? 0 : 1;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first matching row wins; the grid row is compared using
		// a fixed marker character instead of a member's letter.
		for (int i = 0; i < getCount(); i++) {
			Object obj = getItem(i);
			String sortStr = "";
			if (obj instanceof ArrayList) {
				sortStr = "热".toUpperCase();
			} else if (obj instanceof GroupMemberBean) {
				GroupMemberBean member = (GroupMemberBean) obj;
				sortStr = member.getSortLetters().toUpperCase();
			}
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		// Returned when no row starts with the requested section character.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Valid only for member rows: with hot cities, position 0 would give index -1 and the get
		// call would throw.
		int index = position;
		if (hotCities.size() > 0) {
			index = index - 1;
		}
		// The section number is the uppercased first sort character, e.g. "b" yields 'B', which is
		// 66.
		return members.get(index).getSortLetters().toUpperCase().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; callers use only the position and section lookups.
		return null;
	}
	
	public static final class HotCityHolder {
		public FullGridView gridView;
		public LinearLayout rootLayout;
	}
	
	public static final class MemberHolder {
		public TextView catalogView;
		public TextView titleView;
	}
	
}
