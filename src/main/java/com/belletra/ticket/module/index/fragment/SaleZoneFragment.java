/*
 * Builds a sale page on a pull-to-refresh RecyclerView by stacking small SaleCardAdapter sections
 * in one vlayout DelegateAdapter, which every method shares as state. A refresh result reaches
 * resultDouble11Index. On success it clears the page and adds a banner, then a header and
 * two-column grid per running pin-money group, then an air-hotel header and grid. On failure it
 * clears the page and requests recommended flights, which come back through
 * resultRecommendFlightList as a flight header, a grid and a banner section. Banner entries come
 * from a local cache, or arrive through resultColumnInfoSingle, which caches them again.
 */
package com.belletra.ticket.module.index.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.belletra.belletraStore.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belletra.ticket.adapter.SaleCardAdapter;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.model.AirLineItemBean;
import com.belletra.ticket.model.AircraftHotelPreferentialBean;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.Double11IndexRes;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import app.common.JsonUtils;
import app.common.LogUtil;
import app.flight.presenter.RecommendFlightPresenter;
import app.ticket.callback.ColumnInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.NewsView;

import refresh.RefreshPresenter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import refreshable.RefreshableView;

import compat.ColorCompat;

/**
 * 双11特惠
 */
public class SaleZoneFragment extends BaseFragment implements NewsView, ColumnInfoView, RefreshableView {
    public RefreshPresenter refreshPresenter;
    public PtrRecyclerViewLayout refreshLayout;
    public DelegateAdapter delegateAdapter;
    /**
     * Section adapters for the page. Each build creates new instances, so flightHeaderAdapter and
     * pinMoneyAdapter hold only the last group added. recommendAdapter must already exist before a
     * type-1 recommend result is handled.
     */
    public SaleCardAdapter topBannerAdapter, flightHeaderAdapter, airHotelHeaderAdapter, columnBannerAdapter, recommendAdapter, pinMoneyAdapter, airHotelAdapter;
    /**
     * Last index data passed to bindPinMoneys, possibly null. Its server system time is compared
     * with each group's begin and end times.
     */
    public Double11IndexRes indexRes;
    public NewsPresenter columnPresenter;
    /**
     * Requests recommended flights when pin-money data is missing or ended, or when the index
     * result fails. Its results return through resultRecommendFlightList.
     */
    public RecommendFlightPresenter viewStatePresenter;
    public final int spanOne = 1;
    /**
     * Column count used by every grid section on the page.
     */
    public final int spanTwo = 2;

    private void reloadData() {
        refreshPresenter.refresh();
    }

    @Override
    public void initBeforeInflate() {
        setLayoutId(R.layout.view_ptr_recycler_view);
    }


    @Override
    public void initData() {
        // refreshLayout is assigned in initView, so initView has to run before this method.
        refreshLayout.setBackgroundColor(ColorCompat.getColor(getContext(), R.color.white_color));
        refreshLayout.setShortTimeCanRepeatLoad(false);
        // Each presenter receives this fragment as its view, so its results come back through this
        // fragment's callback methods.
        columnPresenter = new NewsPresenter(this, getPresenter(), this);
        viewStatePresenter = new RecommendFlightPresenter(this, getPresenter(), this);
        refreshPresenter = new RefreshPresenter(this, getPresenter(), this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        layoutManager.setRecycleOffset(300);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 spare views of view type 0, and the pool is attached to the inner
        // RecyclerView below.
        recycledViewPool.setMaxRecycledViews(0, 20);
        // This single DelegateAdapter owns every section; all later methods add to it, clear it or
        // rebuild it.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        refreshLayout.getLoadMoreRecyclerView().setRecycledViewPool(recycledViewPool);
        refreshLayout.setLayoutManager(layoutManager);
        refreshLayout.setAdapter(delegateAdapter);
    }

    @Override
    public void initView() {
        refreshLayout = (PtrRecyclerViewLayout) findView(R.id.ptr_recycler_view);

    }

    //banner图
    public final void addBannerSection() {
        // The 40dp section header is added first and stays even when no banner data is cached,
        // because the method returns only after adding it.
        SaleCardAdapter headerAdapter = createSectionHeader();
        delegateAdapter.addAdapter(headerAdapter);
        // -1 for both width and height is MATCH_PARENT.
        topBannerAdapter = new SaleCardAdapter(getActivity(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, -1));
        BaseCard baseCard = new BaseCard();
        baseCard.type = 17;
        //获取双亿特惠轮播图
        ArrayList<NewsInfoDetail> bannerDetailArrayList = NewsPresenter.queryNewsList("COLUMN_SALE_ZONE_BANNER");
        // Only cached entries are used here; an empty cache means no banner and no fetch.
        if (bannerDetailArrayList == null || bannerDetailArrayList.isEmpty()) {
            return;
        }
        // Only the first entry's summary becomes the banner card. For example, three cached
        // entries still give one card.
        baseCard.data = bannerDetailArrayList.get(0).getSummary();
        ArrayList<BaseCard> baseCards = new ArrayList<>();
        baseCards.add(baseCard);
        // The banner adapter is attached only after a card exists for it.
        delegateAdapter.addAdapter(topBannerAdapter);
        topBannerAdapter.setCards(baseCards);

    }

    /**
     * 更新整个界面
     *
     * @param indexRes 首页数据
     */
    public final synchronized void showIndexData(Double11IndexRes indexRes) {
        // Dropping every section first keeps repeated refreshes from stacking duplicate sections.
        delegateAdapter.clear();
        //轮播图头
        columnBannerAdapter = new SaleCardAdapter(getActivity(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, -2));
        delegateAdapter.addAdapter(columnBannerAdapter);
        //轮播图
        ArrayList<NewsInfoDetail> bannerDetailArrayList = NewsPresenter.queryNewsList("COLUMN_SALE_ZONE_BANNER");
        if (ValueUtils.isNotEmptyCollection(bannerDetailArrayList)) {
            // Cached entries are shown at once through the same callback a fetch would use, which
            // also writes them to the cache again.
            resultColumnInfoSingle(bannerDetailArrayList, "COLUMN_SALE_ZONE_BANNER", true);
        } else {
            // Until a column result arrives, the banner adapter stays in place with no cards.
            columnPresenter.loadColumnInfo(null, "COLUMN_SALE_ZONE_BANNER");
        }
        //爆款零花钱
        bindPinMoneys(indexRes);
    }

    public final void bindPinMoneys(Double11IndexRes indexRes) {
        // Stored before the null check, so a null argument also clears the stored index.
        this.indexRes = indexRes;
        if (indexRes == null)
            return;
        // A missing group list adds no pin-money section and requests recommended flights in its
        // place.
        if (indexRes.getPinMoneys().getMutlFlight() != null) {
            for (Double11IndexRes.PinMoneysBean.FlightsBean flightsBean : this.indexRes.getPinMoneys().getMutlFlight()) {
                //若活动结束不显示
                if (isActivityEnded(flightsBean, this.indexRes.getPinMoneys().getSystemTime())) {
                    // An ended group adds no section but makes a recommend request, so several
                    // ended groups make several requests.
                    viewStatePresenter.requestRecommendFlights(1, 6, 2);
                    continue;
                }
                // The header is added before the data check, so a running group with null data
                // still shows its header.
                flightHeaderAdapter = createPinMoneyHeader(flightsBean);
                delegateAdapter.addAdapter(flightHeaderAdapter);

                if (flightsBean.getData() == null) {
                    continue;
                }
                List<BaseCard> flightBaseCards = new ArrayList<>();
                // An item becomes a card only when both airport codes resolve to a non-empty city
                // name. For example, an unknown end code skips the item, but its begin city has
                // already been written onto the bean.
                for (Double11IndexRes.PinMoneysBean.FlightsBean bean : flightsBean.getData()) {
                    BaseCard flightCard = new BaseCard();
                    flightCard.type = 3;
                    //根据机场三字码过滤显示列表中城市名称
                    CityItemBean city1 = TicketHelper.getInstance().findCityByCode3(bean.getBeginCode());
                    if (city1 == null || TextUtils.isEmpty(city1.getCity()))
                        continue;
                    bean.setBeginCity(city1.getCity());
                    CityItemBean city2 = TicketHelper.getInstance().findCityByCode3(bean.getEndCode());
                    if (city2 == null || TextUtils.isEmpty(city2.getCity()))
                        continue;
                    bean.setEndCity(city2.getCity());
                    flightCard.data = bean;
                    //操作栏是否为即将开售状态
                    boolean isComming = isActivityPending(bean, this.indexRes.getPinMoneys().getSystemTime());
                    flightCard.isComming = isComming;

                    flightBaseCards.add(flightCard);
                }
                // Two-column grid with the shared margin on all sides and as both gaps;
                // auto-expand is off.
                GridLayoutHelper spanSizeLookup = new GridLayoutHelper(spanTwo);
                spanSizeLookup.setSpanCount(spanTwo);
                spanSizeLookup.setAutoExpand(false);
                int margin = AppResources.getDimension2(R.dimen.currency_order_margin);
                spanSizeLookup.setMargin(margin, margin, margin, margin);
                spanSizeLookup.setVGap(margin);
                spanSizeLookup.setHGap(margin);
                // Each cell matches its column width and is 55dp tall, with 10dp left and right
                // margins.
                VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(-1, DimenUtil.dpToPx(55.0F));
                layoutParams.leftMargin = DimenUtil.dpToPx(10.0F);
                layoutParams.rightMargin = DimenUtil.dpToPx(10.0F);
                pinMoneyAdapter = new SaleCardAdapter(getActivity(), spanSizeLookup, layoutParams);
                //设置数据源
                pinMoneyAdapter.setCards(flightBaseCards);
                delegateAdapter.addAdapter(pinMoneyAdapter);
            }
        } else {
            viewStatePresenter.requestRecommendFlights(1, 6, 2);
        }
        //机酒特惠
        if (this.indexRes.getAirHotel() == null || !ValueUtils.isNotEmptyCollection(this.indexRes.getAirHotel().getFlights())) {
            return;
        }
        BaseCard sectionCard = new BaseCard();
        // The header card carries its display name and a hex colour in a raw map, plus the same
        // name as its title.
        Map map = new HashMap();
        map.put("name", "机酒特惠");
        map.put("color", "#ffba00");
        sectionCard.data = map;
        sectionCard.type = 22;
        sectionCard.title = "机酒特惠";
        airHotelHeaderAdapter = new SaleCardAdapter(getContext(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, -2));
        delegateAdapter.addAdapter(airHotelHeaderAdapter);
        airHotelHeaderAdapter.setCards(Arrays.asList(sectionCard));

        GridLayoutHelper spanSizeLookup = new GridLayoutHelper(spanTwo);
        spanSizeLookup.setAutoExpand(false);
        int margin = AppResources.getDimension2(R.dimen.currency_order_margin);
        spanSizeLookup.setMargin(margin, margin, margin, margin);
        spanSizeLookup.setVGap(margin);
        spanSizeLookup.setHGap(margin);
        // Unlike the pin-money grid, this grid is created without item layout params.
        airHotelAdapter = new SaleCardAdapter(getContext(), spanSizeLookup);
        // Attached before its cards are set; the setCards call below fills it in place.
        delegateAdapter.addAdapter(airHotelAdapter);
        List<BaseCard> baseCardsHotel = new ArrayList<>();
        for (AircraftHotelPreferentialBean.AircraftHotelModel model : this.indexRes.getAirHotel().getFlights()) {
            BaseCard card = new BaseCard();
            card.data = model;
            card.type = 23;
            baseCardsHotel.add(card);
        }
        airHotelAdapter.setCards(baseCardsHotel);
    }

    /**
     * Builds a one-card, full-width, 40dp-tall header section of type 24 that carries no data.
     */
    public final SaleCardAdapter createSectionHeader() {
        SaleCardAdapter section = new SaleCardAdapter(getActivity(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, DimenUtil.dpToPx(40.0F)));
        BaseCard sectionCard = new BaseCard();
        sectionCard.type = 24;
        section.setCards(Arrays.asList(sectionCard));
        return section;
    }

    /**
     * Same 40dp header shape carrying the given flight as data; resultRecommendFlightList passes
     * the first recommended flight.
     */
    public final SaleCardAdapter createFlightHeader(AirLineItemBean airLineItemBean) {
        SaleCardAdapter section = new SaleCardAdapter(getActivity(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, DimenUtil.dpToPx(40.0F)));
        BaseCard sectionCard = new BaseCard();
        sectionCard.data = airLineItemBean;
        sectionCard.type = 2;
        section.setCards(Arrays.asList(sectionCard));
        return section;
    }

    /**
     * Same header shape for a pin-money group: the group bean is the card's data, and the card
     * list is read-only.
     */
    public final SaleCardAdapter createPinMoneyHeader(Double11IndexRes.PinMoneysBean.FlightsBean flightsBean) {
        SaleCardAdapter section = new SaleCardAdapter(getActivity(), new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(-1, DimenUtil.dpToPx(40.0F)));
        BaseCard sectionCard = new BaseCard();
        sectionCard.data = flightsBean;
        sectionCard.type = 34;
        section.setCards(ImmutableLists.singletonList(sectionCard));
        return section;
    }

    /**
     * 根据服务器时间，判断活动是否尚未开始
     */
    public final boolean isActivityPending(Double11IndexRes.PinMoneysBean.FlightsBean bean, String systemTime) {
        boolean isComming = false;
        if (StringUtil.isNumber(systemTime) && StringUtil.isNumber(bean.getActivityBegainTime()) && StringUtil.isNumber(bean.getActivityEndTime())) {
            long startTime = Long.parseLong(bean.getActivityBegainTime());
            isComming = Long.parseLong(systemTime) < startTime;
        }
        return isComming;
    }

    /**
     * 根据服务器时间，判断活动是否已经结束
     */
    public final boolean isActivityEnded(Double11IndexRes.PinMoneysBean.FlightsBean bean, String systemTime) {
        if (StringUtil.isNumber(systemTime) && StringUtil.isNumber(bean.getActivityBegainTime()) && StringUtil.isNumber(bean.getActivityEndTime())) {
            long endTime = Long.parseLong(bean.getActivityEndTime());
            boolean isEnded = Long.parseLong(systemTime) > endTime;
            if (isEnded)
                LogUtil.log("零花钱活动结束");
            return isEnded;
        }
        return false;
    }


    @Override
    public void initListener() {
        // Pull-to-refresh goes through reloadData to refreshPresenter, which is created in
        // initData.
        refreshLayout.setOnRefreshListener(this::reloadData);
    }


    /**
     * Called by MainActivity when the sale tab is picked: an empty page loads again. Before the
     * page's views exist (the tab opened first by a link) onHiddenChanged loads it once shown.
     */
    public void onTabShown() {
        // The null check covers calls made before initData has created the adapter; a page that
        // already has items is left alone.
        if (delegateAdapter != null && delegateAdapter.getItemCount() <= 0) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // An empty adapter means nothing has been shown yet, so becoming visible starts a
            // refresh. A page with items is kept as it is.
            if (delegateAdapter.getItemCount() <= 0) {
                refreshLayout.autoRefresh();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void resultDouble11Index(Double11IndexRes indexRes, String resultCode, String msg) {
        // The refresh indicator stops before either branch runs, whatever the result.
        refreshLayout.stopRefresh(false);
        // Success needs result code 00000 and a non-null, non-empty index. Any other code, a null
        // index or an empty one takes the recommend path.
        if ("00000".equals(resultCode) && indexRes != null && !indexRes.isEmpty()) {
            showIndexData(indexRes);
        } else {
            // Existing sections are cleared here, so the recommend sections replace whatever
            // was shown.
            delegateAdapter.clear();
            viewStatePresenter.requestRecommendFlights(1, 6, 2);
        }

    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> infoDetails, String col, boolean isCache) {
        // A null column key becomes empty and so matches nothing below.
        col = col == null ? "" : col;
        // Only the sale banner column is handled; results for any other column are ignored.
        if ("COLUMN_SALE_ZONE_BANNER".equals(col)) {
            List<BaseCard> cardList = new ArrayList<>();
            BaseCard baseCard = new BaseCard();
            // The whole list goes into one card, so a single banner card holds every entry.
            baseCard.type = 1;
            baseCard.data = infoDetails;
            cardList.add(baseCard);
            // The adapter is filled first, then the list is stored as JSON, even when isCache is
            // true.
            columnBannerAdapter.setCards(cardList);
            //缓存轮播图
            SqlDao.getInance().insert("double_carouse_title", JsonUtils.toJsonString(infoDetails));
        }
    }

    @Override
    public void resultRecommendFlightList(List<AirLineItemBean> flightItemBeans, int requestType) {
        // Both branches below build one type-18 card per flight, in list order.
        List<BaseCard> recommendList = new ArrayList<>();
        switch (requestType) {
            // Type 1 refills the existing recommendAdapter, so it relies on an earlier type-2
            // result having created that adapter. An empty result asks again with the same
            // arguments used elsewhere.
            case 1:
                if (ValueUtils.isNotEmptyCollection(flightItemBeans)) {
                    for (int i = 0; i < flightItemBeans.size(); i++) {
                        BaseCard baseCard = new BaseCard();
                        baseCard.type = 18;
                        baseCard.data = flightItemBeans.get(i);
                        recommendList.add(baseCard);
                    }
                    recommendAdapter.setCards(recommendList);
                } else {
                    viewStatePresenter.requestRecommendFlights(1, 6, 2);
                }
                break;
            // Type 2 appends a header built from the first flight and a new two-column grid after
            // the current sections. The banner section is then appended whether or not any flights
            // came back.
            case 2:
                if (ValueUtils.isNotEmptyCollection(flightItemBeans)) {
                    // One header and one grid holding every recommended flight (a header and a
                    // grid per flight would repeat the whole list for each one).
                    flightHeaderAdapter = createFlightHeader(flightItemBeans.get(0));
                    delegateAdapter.addAdapter(flightHeaderAdapter);
                    GridLayoutHelper spanSizeLookup = new GridLayoutHelper(spanTwo);
                    spanSizeLookup.setSpanCount(spanTwo);
                    spanSizeLookup.setAutoExpand(false);
                    int margin = AppResources.getDimension2(R.dimen.currency_order_margin);
                    spanSizeLookup.setMargin(margin, margin, margin, margin);
                    spanSizeLookup.setVGap(margin);
                    spanSizeLookup.setHGap(margin);
                    recommendAdapter = new SaleCardAdapter(getActivity(), spanSizeLookup);
                    delegateAdapter.addAdapter(recommendAdapter);
                    for (int i = 0; i < flightItemBeans.size(); i++) {
                        BaseCard baseCard = new BaseCard();
                        baseCard.type = 18;
                        baseCard.data = flightItemBeans.get(i);
                        recommendList.add(baseCard);
                    }
                    recommendAdapter.setCards(recommendList);
                }
                //添加头部轮播图

                addBannerSection();
        }
    }


    public void reloadAdapters() {
        // Each section is notified and collected before clear, because clear drops them. The same
        // list is then set back in the same order, so the DelegateAdapter rebuilds its layout from
        // the existing sections.
        int count = delegateAdapter.getAdaptersCount();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            adapter.notifyDataSetChanged();
            adapters.add(adapter);
        }
        delegateAdapter.clear();
        delegateAdapter.setAdapters(adapters);
    }

}
