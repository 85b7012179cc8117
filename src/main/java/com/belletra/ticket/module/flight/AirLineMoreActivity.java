/*
 * Shows a page of recommended flight routes: a banner filled from a column-info request and a grid
 * of route cards filled from a recommendation request, both issued together by loadData2 on each
 * pull-to-refresh. Each presenter reports back through the matching result callback on this
 * activity. initListener uses the views found in bindViewModel, so bindViewModel must already have
 * run. Tapping a card builds an intent for FlightListActivity. The intent carries the passenger
 * counts from the launching intent and a domestic/international flag worked out from the cached
 * city list. It is then handed to NewsPresenter.showRouteHint.
 */
package com.belletra.ticket.module.flight;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ticket.callback.ColumnInfoView;
import cn.belletra.belletraStore.R;
import app.common.JsonUtils;
import app.flight.presenter.RecommendFlightPresenter;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.banner.BoardItemBeanBanner;
import com.belletra.ticket.widget.refresh.PtrScrollViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import news.NewsView;

/**
 * Description:热门机票界面
 */
public class AirLineMoreActivity extends BaseActivity implements NewsView
        , ColumnInfoView {

    public PtrScrollViewLayout refreshLayout;
    public ScrollView scrollView;
    public BoardItemBeanBanner banner;
    public GridView gridView;
    public AirLineAdapter adapter;
    /**
     * Read from the "type" extra and passed on unchanged to the flight list; it is null when the
     * launching intent has no such extra.
     */
    public String searchType;
    /**
     * The three counts default to 1, 0 and 0 when the extras are absent. They are only forwarded
     * to the next screen, never used here.
     */
    public int adultCount;
    public int childCount;
    public int infantCount;
    public NewsPresenter flightPresenter;

    public RecommendFlightPresenter recommendPresenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_airline_more);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.airline_more));
        navigationBar.setTitleTextViewShow(true);
        refreshLayout.setTargetView(scrollView);
        // Both presenters take this activity as their view, so their results arrive through
        // resultColumnInfoSingle and resultRecommendFlightList.
        flightPresenter = new NewsPresenter(this, getUIView(), this);
        recommendPresenter = new RecommendFlightPresenter(this, getUIView(), this);
        Intent intent = getIntent();
        adultCount = intent.getIntExtra("adt_num", 1);//成人数
        childCount = intent.getIntExtra("cnn_num", 0);//儿童数
        infantCount = intent.getIntExtra("inf_num", 0);//婴儿数
        searchType = intent.getStringExtra("type");
        adapter=new AirLineAdapter();
        gridView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        banner.pauseScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        banner.resumeScroll();
        super.onResume();
    }

    @Override
    public void loadData() {
        // loadData2 is referenced only here, so this refresh listener is the only way the two
        // requests are issued.
        refreshLayout.setOnRefreshListener(this::loadData2);
        gridView.setOnItemClickListener(this::openFlightList);
        // The loading status is cleared only in resultRecommendFlightList, so a banner result
        // alone never switches the page to SHOW_DATA.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        refreshLayout.autoRefresh();
    }

    private void loadData2(){
        flightPresenter.loadBillColumnInfo(null,"COLUMN_RECOMMEDPAGE_BANNER");
        recommendPresenter.requestRecommendFlights(1,10, -1);

    }

    @Override
    public void bindViewModel() {
        refreshLayout=findViewById(R.id.ptr_refresh);
        scrollView=findViewById(R.id.scroll_view);
        //热门机票相关
        banner = findViewById(R.id.banner_air_line);
        gridView = findViewById(R.id.gv_airline);

    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> billList, String columnKey, boolean isLastPage) {
        // An empty or null list leaves the banner as it was. With exactly one item, auto-scroll
        // and the indicator are both turned off; they are on only when there are two or more
        // items.
        if (ValueUtils.isNotEmptyCollection(billList)) {//banner
            ((BoardItemBeanBanner) banner.setAutoScrollEnable(billList.size() > 1).setIndicatorShow(billList.size() > 1))
                    .setSource(billList).setPeriod(3L).startScroll();
        }
    }

    @Override
    public void resultRecommendFlightList(List<AirLineItemBean> dto, int threeDtoIndex) {
        // Ends the refresh animation and shows the grid. The adapter keeps the list it is given,
        // and a null list makes getCount return 0.
        getUIView().hideLoading(null);
        refreshLayout.stopRefresh(false);
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
        adapter.setItems(dto);
        adapter.notifyDataSetChanged();
    }


    //某一个热门航线点击跳转机票列表
    private void openFlightList(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes the list most recently passed to setItems, which is the same list the
        // grid was drawn from.
        AirLineItemBean reBean = adapter.getItems().get(i);
        Intent intent = new Intent(AirLineMoreActivity.this, FlightListActivity.class);
        intent.putExtra("type", searchType);
        // The search date is taken from getMonStartDate, formatted as yyyy-MM-dd.
        intent.putExtra("beginDate", DateUtil.formatMillis("yyyy-MM-dd", reBean.getMonStartDate()));
        intent.putExtra("beginCity", reBean.getMonStartCode());
        intent.putExtra("backDate", "");
        intent.putExtra("endCity", reBean.getMonEndCode());
        // Reads the cached city list from SqlDao under the API.getCityList key. If nothing parses,
        // or the map is missing, countryType keeps its default "0".
        CityContentBean cityContentBean = JsonUtils.parseObject(
                SqlDao.getInance().query(API.getCityList())
                , CityContentBean.class);
        String countryType = "0";//0 国内/ 1 国际  默认为0
        if (cityContentBean != null && cityContentBean.getCity_list() != null) {
            Map<String, List<CityItemBean>> cityMap = cityContentBean.getCity_list();
            if (cityMap != null) {
                for (Map.Entry<String, List<CityItemBean>> entry : cityMap.entrySet()) {
                    ArrayList<CityItemBean> cityList = (ArrayList<CityItemBean>) entry.getValue();
                    if (cityList != null) {
                        for (CityItemBean cityItemBean : cityList) {
                            // Matches on three-letter codes in every group of the map. Once any
                            // start or end match has isHome false, countryType is set to "1" and
                            // never reset. For example, a home start city with a non-home end city
                            // gives "1", and codes with no match at all give "0".
                            if (cityItemBean != null &&
                                    (reBean.getMonStartCode().equals(cityItemBean.getCode3()) ||
                                            reBean.getMonEndCode().equals(cityItemBean.getCode3()))) {
                                if (!cityItemBean.isHome()) {
                                    countryType = "1";
                                }
                            }
                        }
                    }
                }
            }
        }
        intent.putExtra("countryType", countryType + "");
        // The title joins the two city names with a dash, e.g. a start of A and an end of B gives
        // "A-B".
        intent.putExtra("title", reBean.getMonStart() + "-" + reBean.getMonEnd());

        intent.putExtra("adt_num", adultCount);
        intent.putExtra("cnn_num", childCount);
        intent.putExtra("inf_num", infantCount);

        // The intent is not started in this method; it is passed, together with the route codes,
        // to showRouteHint.
        NewsPresenter.showRouteHint(reBean.getMonStartCode(), reBean.getMonEndCode(), Boolean.FALSE, intent, getContext());

    }

    //adapter
    public class AirLineAdapter extends BaseAdapter {

        /**
         * setItems replaces the reference without copying it, so later changes to the caller's
         * list show up here after notifyDataSetChanged.
         */
        public List<AirLineItemBean> items;
        /**
         * Created only in setItems. getView needs it, which is safe only because getCount stays 0
         * while items is null, so no row is requested before setItems.
         */
        public LayoutInflater inflater;

        public void setItems(List<AirLineItemBean> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(AirLineMoreActivity.this);
        }

        public List<AirLineItemBean> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public AirLineItemBean getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
            // repeated findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_airline, null);
                holder.startAddress = view.findViewById(R.id.tv_start_address);
                holder.endAddress = view.findViewById(R.id.tv_end_add);
                holder.date = view.findViewById(R.id.tv_date);
                holder.price = view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            AirLineItemBean bean = getItem(i);

            if (bean != null) {
                holder.startAddress.setText(bean.getMonStart());
                holder.endAddress.setText(bean.getMonEnd());
                // Both dates are formatted as MM-dd and the dash is swapped for a dot, so the
                // range reads MM.dd-MM.dd and the middle dash stays the only separator.
                String dateStart = DateUtil.formatMillis("MM-dd", bean.getMonStartDate()).replace("-", ".");
                String dateEnd = DateUtil.formatMillis("MM-dd", bean.getMonEndDate()).replace("-", ".");
                holder.date.setText(dateStart + "-" + dateEnd);

                // Spans are measured from priceStr's length. If priceStr is "680", priceAdd is
                // "680起": characters 0–3 get the yellow colour at 14dip and character 3–4 gets the
                // gray colour at 10dip.
                String priceStr = NumberUtils.stripZeros(bean.getMonPrice());
                String priceAdd = priceStr + "起";
                //"#FDB928"
                SpannableStringBuilder builder = new SpannableStringBuilder(priceAdd);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(0xFFFDB928);
                ForegroundColorSpan graySpan = new ForegroundColorSpan(0xFF999999);
                builder.setSpan(greenSpan, 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true argument makes the size dip-based rather than raw pixels.
                builder.setSpan(new AbsoluteSizeSpan(14, true), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(graySpan, priceStr.length(), priceAdd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(10, true), priceStr.length(), priceAdd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.price.setText(builder);

            }
            return view;
        }

        public class ViewHolder {
            public TextView startAddress;
            public TextView endAddress;
            public TextView date;
            public TextView price;
        }
    }

}
