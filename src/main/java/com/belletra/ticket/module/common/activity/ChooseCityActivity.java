/*
 * Presents a searchable city picker and hands the chosen city back to other screens through
 * EventBus. City data arrives in one of two ways: the special-sale entry point passes a ready
 * CityContentBean in the Intent, and the route entry point asks CityListPresenter to load it,
 * which replies through resultCityList. Both paths end in showCityContent. It flattens the grouped
 * map into cityItems, builds the side-bar letters, turns every city into a sorted GroupMemberBean
 * list and binds it to CityListAdapter. Row taps, side-bar touches and the scroll header all read
 * that groupMembers list.
 */
package com.belletra.ticket.module.common.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.citylist.CityDataManager;
import app.citylist.CityListAdapter;
import app.citylist.CityNameSwapper;
import app.citylist.GroupMemberComparator;
import app.citylist.StringSortComparator;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.module.common.presenter.CityListPresenter;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;
import com.belletra.ticket.widget.addresslist.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import contract.CityListView;

public class ChooseCityActivity extends BaseActivity implements SectionIndexer,CityListView {

    /**
     * Every city from the last showCityContent call, flattened from the letter-keyed map in map
     * iteration order; it is cleared before each rebuild.
     */
    public ArrayList<CityItemBean> cityItems = new ArrayList<>();
    public ArrayList<CityItemBean> hotCityItems =new ArrayList<>();
    /**
     * Sorted rows behind the adapter, the section lookups, the scroll header and the filter
     * screen; it stays null until showCityContent runs.
     */
    public ArrayList<GroupMemberBean> groupMembers;
    /**
     * An empty or null value selects normal mode, which shows the hot and "#" side-bar entries and
     * posts CITY_CHOOSE; any other text selects sale mode.
     */
    public String specialSaleZone = "";  /// 是否是特价专区选择城市
    public CityContentBean cityContent;
    public CityDataManager cityDataManager;
    public GroupMemberComparator pinyinComparator;

    public CityListPresenter cityPresenter;

    public ListView listView;

    public CityListAdapter cityAdapter;
    public TextView catalogView;
    public SideBar sideBar;
    public TextView dialogView;
    public String beginCity;
    public String endCity;
    public String resultType;
    public String iataCode;
    public boolean isHotel;


    /**
     * Entry point for the special-sale picker; the data comes with the Intent, so no network load
     * is made and the route extras stay null.
     */
    public static void start(Context context, CityContentBean contentBean, String specialSaleZone) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putExtra("SpecialSaleZoneActivity", specialSaleZone);
        intent.putExtra("cityContentBean", contentBean);
        context.startActivity(intent);
    }

    /**
     * Entry point for the normal picker; no sale-zone extra is set, so afterInitialization sees an
     * empty specialSaleZone and asks the presenter for the list.
     */
    public static void start(Context context, String beginCity, String endCity, String result,String iata,boolean isHotel) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putExtra("beginCity",beginCity);
        intent.putExtra("endCity",endCity);
        intent.putExtra("result",result);
        intent.putExtra("iata",iata);
        intent.putExtra("isHotel",isHotel);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_choose_city);
    }

    @Override
    public void afterInitialization() {
        navigationBar.setTitle("选择城市");
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setLeftImageView(R.mipmap.cha_delete_pic);
        cityPresenter = new CityListPresenter(this,getUIView(),this);
        specialSaleZone = getIntent().getStringExtra("SpecialSaleZoneActivity");
        Serializable s = getIntent().getSerializableExtra("cityContentBean");
        if(s!=null){
            cityContent = (CityContentBean) s;
        }

        beginCity = getIntent().getStringExtra("beginCity");
        endCity = getIntent().getStringExtra("endCity");
        resultType = getIntent().getStringExtra("result");
        iataCode = getIntent().getStringExtra("iata");
        isHotel = getIntent().getBooleanExtra("isHotel",false);
        cityDataManager = CityDataManager.getInstance();
        pinyinComparator = new GroupMemberComparator();
        // The side bar is given the overlay text view before any letters exist, because
        // showCityContent may run straight away in sale mode.
        sideBar.setTextView(dialogView);
        // Sale mode never calls the presenter: without a bean the screen goes directly to the
        // empty state.
        if (!TextUtils.isEmpty(specialSaleZone)) { //如果是特价专区的城市选择
            if (cityContent != null) {
                showCityContent(cityContent);
            }else {
                getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.EMPTY_DATA);
            }
        }else {
            // Normal mode shows the loading state until resultCityList switches it to SHOW_DATA.
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
           //查询 加载 城市
            cityPresenter.loadCityList(beginCity,endCity,resultType,iataCode,
                    isHotel);
        }
    }

    @Override
    public void linkViewListener() {
        // Each side-bar letter change scrolls the list to that letter's first row.
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            scrollToLetter(letter);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> onCityItemClick(parent, view, position, id));
    }

    /**
     * "热" jumps to row 0, where the hot-city block sits. Any other letter scrolls only if some
     * member's sort letter starts with it, using the adapter's section position. For example,
     * touching "B" with no B cities does nothing.
     */
    private void scrollToLetter(String s) {
        //该字母首次出现的位置
        if (TextUtils.equals(s, "热")) {
            //如果有 热门城市 则最上面
            listView.setSelection(0);
            return;
        }
        for (int i = 0; i < cityAdapter.getMembers().size(); i++) {
            char firstChar = cityAdapter.getMembers().get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == (s.charAt(0))) {
                //选择相应的分组 索引
                int position = cityAdapter.getPositionForSection((s.charAt(0)));
                if (position != -1) {
                    listView.setSelection(position);
                }
                return;
            }
        }
    }

    /**
     * Turns the tapped row into a CityItemBean, posts it on the default EventBus and closes the
     * screen.
     */
    private void onCityItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the adapter holds hot cities, its first row is the hot block, so list rows run one
        // ahead of member indexes. For example, tapping row 3 picks member 2.
        if (cityAdapter.getHotCities().size() > 0) {
            position -= 1;
        }
        GroupMemberBean item = cityAdapter.getMembers().get(position);

        CityItemBean cityItem = new CityItemBean();
        cityItem.setCity(item.getCity());
        cityItem.setSpell(item.getSpell());
        cityItem.setHot(item.isHot());
        cityItem.setHome(item.isHome());
        cityItem.setCode3(item.getCode3());
        cityItem.setName(item.getName());

        EventBean eventBean = new EventBean();
        // The flag tells listeners whether the pick came from the sale-zone picker or the normal
        // one.
        if (TextUtils.isEmpty(specialSaleZone)) {
            eventBean.setFlag("CITY_CHOOSE");
        } else {
            eventBean.setFlag("SALE_CITY_CHOOSE");
        }

        eventBean.setObj(cityItem);
        EventBus.getDefault().post(eventBean);

        finish();
    }

    /**
     * Hands the whole unfiltered member list to FilterActivity as a Serializable extra, with a
     * marker extra in sale mode so it posts the matching flag.
     */
    private void openFilter(View view) {
        //使用intent 传递
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("DATA", groupMembers);
        if (!TextUtils.isEmpty(specialSaleZone)) {
            intent.putExtra("SaleZoneActivityStr", "SaleZoneActivityStr");
        }
        startActivity(intent);
    }

    @Override
    public void initView() {
        catalogView = findViewById(R.id.title_layout_catalog);
        sideBar  = findViewById(R.id.sidrbar); //右侧选择条
        dialogView = findViewById(R.id.dialog);
        listView = findViewById(R.id.country_lvcountry);
    }

    @Override
    public void receiveMessage(EventBean eventBean) {
        // A pick made in FilterActivity posts these same flags, so when the event reaches this
        // screen it closes too and the user lands back on the caller.
        if (eventBean.getFlag().equals("CITY_CHOOSE") || eventBean.getFlag().equals("SALE_CITY_CHOOSE")) {
            finish();
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first member whose upper-cased sort letter equals the section char
        // code. For example, 'C' (67) returns the index of the first C city, and -1 comes back
        // when there is none.
        for (int i = 0; i < groupMembers.size(); i++) {
            String sortStr = groupMembers.get(i).getSortLetters(); //拼音首字母
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort letter's char code. Sort letters are set in upper case by
        // buildGroupMembers, so this value matches the upper-casing comparison in
        // getPositionForSection.
        return groupMembers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void resultCityList(CityContentBean cityContentBean) {

        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);

        showCityContent(cityContentBean);
    }

    /**
     * 根据字母分组转成成员Bean
     */
    public final ArrayList<GroupMemberBean> buildGroupMembers(ArrayList<CityItemBean> cityItems){
        // The display name is the city field, and the sort letter comes from the city's spelling.
        // For example, a spelling starting "bei" gives "B", and a first character outside A-Z
        // gives "#".
        ArrayList<GroupMemberBean> groupMembers = new ArrayList<>();

        for (int i = 0 ;i < cityItems.size(); i++) {
            CityItemBean itemBean = cityItems.get(i);
            GroupMemberBean groupItem = new GroupMemberBean();
            groupItem.setName(itemBean.getCity());
            groupItem.setCity(itemBean.getCity());
            groupItem.setCode3(itemBean.getCode3());
            groupItem.setHome(itemBean.isHome());
            groupItem.setHot(itemBean.isHot());
            groupItem.setSpell(itemBean.getSpell());
            // Code3 "AAA" skips the spelling lookup, so such rows always sort under "A".
            String cityZh = "AAA";
            if(!TextUtils.equals(itemBean.getCode3(),"AAA")) {
                cityZh = cityDataManager.getSpelling(itemBean.getCity());
                cityZh = new CityNameSwapper().swapCityName(cityZh);
            }
            // Takes the first character, which requires a non-empty spelling, since substring(0,
            // 1) throws on an empty string.
            String pinyin =  cityZh.substring(0, 1).toUpperCase();

            if(pinyin.matches("[A-Z]")){
                groupItem.setSortLetters(pinyin.toUpperCase());
            }else{
                groupItem.setSortLetters("#");
            }

            groupMembers.add(groupItem);
        }

        return groupMembers;
    }

    public final void showCityContent(CityContentBean cityContentBean){
        if (cityContentBean == null)
            return;
        // cityItems is reset so that a second result does not duplicate rows.
        cityItems.clear();
        ArrayList<String> pinyins = new ArrayList<>();
        ArrayList<String> allPinyins = new ArrayList<>();
        // The hot marker goes first so that it lines up with the hot block at list row 0.
        if (TextUtils.isEmpty(specialSaleZone)) { //对于特价专区不显示热门城市
            pinyins.add("热");
        }
        Map<String, List<CityItemBean>> list = cityContentBean.getCity_list();
        if (list != null) {
            for (Map.Entry<String, List<CityItemBean>> entry : list.entrySet()) {
                allPinyins.add(entry.getKey());
                ArrayList<CityItemBean> items = (ArrayList<CityItemBean>)entry.getValue();
                if (items != null) {
                    for (CityItemBean item : items) {
                        cityItems.add(item);
                        if(item.isHot()){
                            hotCityItems.add(item);
                        }
                    }
                }
            }
        }

        // Map keys are sorted by StringSortComparator before being placed after "热" and before
        // "#". For example, keys {C, A} give the letters 热, A, C, #.
        Collections.sort(allPinyins,new StringSortComparator());
        pinyins.addAll(allPinyins);
        if (TextUtils.isEmpty(specialSaleZone)) { //对于特价专区不显示 # 城市
            pinyins.add("#");
        }
        sideBar.setLetters(pinyins);


        //将数据转成分组数据
        groupMembers = buildGroupMembers(cityItems);
        // 根据a-z进行排序源数据
        Collections.sort(groupMembers, pinyinComparator);

        // A new adapter is built on every call, so the scroll and click code always read the
        // latest groupMembers and hot list.
        cityAdapter = new CityListAdapter(this, groupMembers,hotCityItems);
        listView.setAdapter(cityAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Row 0 shows the hot-city title when the side bar starts with "热", and otherwise
                // shows its first letter.
                ArrayList<String> b = sideBar.getLetters();
                if (firstVisibleItem == 0) {
                    if(b!=null && b.size()>0) {
                        if (TextUtils.equals(b.get(0), "热")) {
                            catalogView.setText(getResources().getString(R.string.hostCity));
                        } else {
                            catalogView.setText(b.get(0));
                        }
                    }
                } else {
                    // The same one-row shift as on click applies here. For example, with hot
                    // cities, first visible row 5 maps to member 4, its letter's first index, and
                    // then that member's sort letter.
                    int pos = firstVisibleItem;
                    if (cityAdapter.getHotCities().size() > 0) {
                        pos-=1;
                    }
                    int section = getSectionForPosition(pos);
                    int position = getPositionForSection(section);
                    GroupMemberBean member = groupMembers.get(position);
                    if (member != null) {
                        String s = member.getSortLetters();
                        catalogView.setText(s);
                    }
                }
            }
        });

        // The search field only opens FilterActivity; no filtering happens on this screen.
        findViewById(R.id.filter_edit).setOnClickListener(view -> openFilter(view));
    }
}
