/*
 * Shows a paged, pull-to-refresh list of the user's orders and routes each row's taps to web
 * pages, native detail and refund screens, confirm dialogs or the payment screen. Refresh and
 * load-more both go through loadOrders, and pages come back through onOrderListLoaded into the
 * adapter. Button handlers branch on the parsed order status, then on order type, service version
 * and whether both cities are home cities. Paying loads the order detail first, and
 * resultOrderDetail then opens the pay screen. A value-add refund stores orderId before its query
 * so that resultRefundGoodsQuery can forward it.
 */
package com.belletra.ticket.module.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.payment.CancelTicketOrderRequest;
import app.payment.OrderDetailRequest;
import app.payment.OrderListRequest;

import callback.CancelOrderCallback;
import callback.OrderDetailCallback;
import callback.OrderListCallback;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.OrderListAdapter;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.config.API;
import com.belletra.ticket.dict.OrderStatus;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderListDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.order.InterestVIPOrderDetailActivity;
import com.belletra.ticket.module.order.TicketOrderDetailActivity;
import com.belletra.ticket.module.order.ValueAddOrderDetailActivity;
import com.belletra.ticket.module.refund.RefundTicketInfoActivity;
import com.belletra.ticket.module.refund.RefundValueAddInfoActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueAddHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.PromptDialog;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import refundpresenter.ExtraServicePresenter;

import refundview.RefundGoodsView;

import listener.LoadingListener;

/**
 * Passes itself to each of the four request objects, so the callback methods below receive their
 * results on this fragment.
 */
public class OrderFragment extends BaseFragment implements OrderDetailCallback, OrderListCallback, CancelOrderCallback, RefundGoodsView {

    /**
     * Next page to request. It is reset to 1 on refresh and only advanced after a non-empty page
     * arrives, and a value of 1 tells the adapter to replace rather than append.
     */
    public int pageIndex = 1;
    /**
     * Status and type filters read by loadOrders and set together through setFilter. Travel mode
     * ignores the status and sends the type as a string.
     */
    public String filterStatus = "ALL";
    public int filterType = 0;
    /**
     * Read from the arguments in initData. It picks the list endpoint, the adapter mode, the pay
     * type "7" branch and the flag passed to the native ticket refund screen.
     */
    public boolean travelMode;

    public OrderListAdapter adapter;
    public PtrRecyclerViewLayout recyclerLayout;
    public OrderDetailRequest orderDetailPresenter;
    public OrderListRequest orderListPresenter;
    public CancelTicketOrderRequest refundPresenter;
    public ExtraServicePresenter cancelPresenter;
    /**
     * Holds the value-add order whose refund is being queried, from onRefundConfirmClick until
     * resultRefundGoodsQuery; the local orderId variables in other methods shadow it.
     */
    public String orderId;

    /**
     * The flag is stored under "isTravel", the same key initData reads back, so creating the
     * fragment another way leaves getArguments() null there.
     */
    public static OrderFragment newInstance(boolean isTravel) {
        OrderFragment args = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTravel", isTravel);
        args.setArguments(bundle);
        return args;
    }

    /**
     * A refresh forces page 1 and load-more keeps the current pageIndex. Travel mode sends the
     * user id, or null when there is no login info, and the type filter; otherwise status, type
     * and page are sent.
     */
    public final void loadOrders(boolean isRefresh) {
        pageIndex = isRefresh ? 1 : pageIndex;
        if (travelMode) {
            orderListPresenter.loadDouble11OrderList(App.getInstance().getLoginInfo() != null ? App.getInstance().getLoginInfo().getUserId() : null, String.valueOf(filterType), pageIndex);
        } else {
            orderListPresenter.loadSearchOrderList(filterStatus, filterType, pageIndex, null);
        }
    }

    @Override
    public void initBeforeInflate() {
        setLayoutId(R.layout.view_ptr_recycler_view);
    }

    @Override
    public void initView() {
        recyclerLayout = (PtrRecyclerViewLayout) findView(R.id.ptr_recycler_view);
    }

    @Override
    public void initData() {
        // The request objects are built before any list load can fire, and travelMode has to be
        // read before the adapter is created because the adapter is built with it.
        orderDetailPresenter = new OrderDetailRequest(this, getPresenter(), this);
        orderListPresenter = new OrderListRequest(this, getPresenter(), this);
        refundPresenter = new CancelTicketOrderRequest(this, getPresenter(), this);
        cancelPresenter = new ExtraServicePresenter(this, getPresenter(), this);
        travelMode = getArguments().getBoolean("isTravel", false);
        adapter = new OrderListAdapter(travelMode);
        recyclerLayout.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Both pull-to-refresh and scroll-to-end go through loadOrders, differing only in whether
        // the page is reset.
        recyclerLayout.setOnLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                loadOrders(true);
            }

            @Override
            public void onLoadMore() {
                loadOrders(false);
            }
        });

        adapter.setListener(new OrderListAdapter.OrderActionListener() {

            @Override
            public void onItemClick(OrderListItemBean bean, int position, View view) {
                // Both city lookups are dereferenced right away, so each city name on the item
                // must resolve; newVersion is true only when both are home cities.
                CityItemBean beginCity = TicketHelper.getInstance().findCityByName(bean.getBeginCity());
                CityItemBean endCity = TicketHelper.getInstance().findCityByName(bean.getEndCity());
                boolean newVersion = beginCity.isHome() && endCity.isHome();
                // Dereferences the login info, so this handler assumes the user is logged in.
                String token = App.getInstance().getLoginInfo().getUserSessionId();
                String orderId = bean.getOrderId();
                String orderType = bean.getOrderType();
                String orderTypeCode = bean.getOrderTypeCode();
                boolean isShowUserPrivacy = SpHelper.getBoolean(true, "isShowUserPrivacy", true);
                // Three routes: V2 orders between two home cities open the ticket-kill v2 page;
                // orders not between two home cities with type "1" open the fly-plus-h5 page;
                // everything else goes to native openDetail. Example: a home-to-home type "1"
                // order without V2 goes native, and firstNonNull turns a null type into "" so it
                // cannot match "1".
                if (newVersion && bean.getServiceVersion() != null && bean.getServiceVersion().equals("V2")) {
                    String url = API.getFlyPlusBaseUrl()+"static/ticket-kill/v2/#/orderDetail?loginToken="+token+"&orderId="+orderId+"&orderType="+orderType+"&orderTypeCode="+orderTypeCode+"&isShowUserPrivacy="+isShowUserPrivacy;
                    ShowWebActivity.start(getContext(), "", url, (JavaScriptExecutor) null);
                } else if (!newVersion && ValueUtils.firstNonNull(bean.getOrderType(), "").equals("1")) {
                    String url = API.getFlyPlusBaseUrl()+"static/fly-plus-h5/#/inTicket/orderDetail?loginToken="+token+"&orderId="+orderId+"&orderType="+orderType+"&orderTypeCode="+orderTypeCode+"&isShowUserPrivacy="+isShowUserPrivacy;
                    ShowWebActivity.start(getContext(), "", url, (JavaScriptExecutor) null);
                } else {
                    openDetail(bean);
                }
            }

            @Override //开发票
            public void onButton1Click(OrderListItemBean bean, int position, View view) {
                ClickDebouncer.debounceClick(view);
                // Always sends type "2" and the order number, while the dialog path in
                // onInvoicePrintClick sends the order's own type and the first ticket's number.
                OrderUtils.requestInvoicePrint(getActivity(), getPresenter(), "2", bean.getOrderId(), bean.getOrderNo());
            }

            @Override //支付 查看机票详情
            public void onButton2Click(OrderListItemBean bean, int position, View view) {
                ClickDebouncer.debounceClick(view);
                // Only CREATED, UNPAID and TICKETING do anything here; every other status falls to
                // default.
                OrderStatus status = OrderUtils.parseOrderStatus(bean.getOrderStatus());
                switch (status) {
                    case CREATED:
                    case UNPAID:
                        // VIP orders are queried through OrderUtils; other orders load the detail
                        // with loading shown, passing the list item and request mode 0, and
                        // resultOrderDetail reads its orderBean argument for cities, type and
                        // version.
                        if ("INTEREST".equals(bean.getOrderTypeCode())) {//vip
                            OrderUtils.queryVipOrder(getContext(), getPresenter(), bean.getOrderId(), bean.getOrderTypeCode());
                        } else {
                            orderDetailPresenter.setShowLoading(true);
                            orderDetailPresenter.loadOrderDetail(bean.getOrderId(), bean.getOrderType(), bean.getOrderTypeCode(), 0, bean);
                        }
                        break;
                    case TICKETING:
                        // While ticketing, value-add orders (type "2") get an invoice confirm
                        // dialog; other types open the passenger or value-add chooser with the
                        // airline's IATA code and ticket list.
                        if ("2".equals(bean.getOrderType())) {
                            //开发票
                            new PromptDialog.Builder(getContext())
                                    .setTitle(R.string.dialog_title)
                                    .setMessage(R.string.tip_fapiao)
                                    .setLeftButton(R.string.str_sure, (dialog, which) -> onInvoicePrintClick(bean, dialog, which))
                                    .setRightButton(R.string.choose_cancle, (dialog, which) -> onInvoiceCancelClick(dialog, which))
                                    .create().show();
                        } else {//机票查看
                            ValueAddHelper.getInstance().showPassageOrValueAdd(getActivity(), getPresenter(),
                                    bean.getAirCompany().getIatacode(), bean.getTicketList(), "\u8ba2\u5355\u5217\u8868\u9875\u9762\u5165\u53e3");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override //取消订单 退票
            public void onButton3Click(OrderListItemBean bean, int position, View view) {
                ClickDebouncer.debounceClick(view);
                OrderStatus status = OrderUtils.parseOrderStatus(bean.getOrderStatus());
                switch (status) {
                    case CREATED:
                    case UNPAID:
                        // Unpaid orders get a confirm dialog whose right button cancels the order;
                        // onCancelOrderSuccess then refreshes the list.
                        new PromptDialog.Builder(getContext())
                                .setTitle(R.string.tip_title)
                                .setMessage(R.string.tip_cancel_order)
                                .setLeftButton(R.string.choose_cancle, null)
                                .setRightButton(R.string.str_sure, new PromptDialog.ButtonListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        refundPresenter.cancelOrder(bean.getOrderId(), bean.getOrderType(), bean.getOrderTypeCode());
                                    }
                                })
                                .create().show();
                        break;
                    case TICKETING:
                        CityItemBean beginCity = TicketHelper.getInstance().findCityByName(bean.getBeginCity());
                        CityItemBean endCity = TicketHelper.getInstance().findCityByName(bean.getEndCity());
                        boolean newVersion = beginCity.isHome() && endCity.isHome();
                        // Same routing as onItemClick, except that domestic non-V2 orders and all
                        // value-add orders (type "2") outside V2 fall to the native refund flow.
                        // The V2 page always gets airline=PN, while the
                        // fly-plus-h5 page gets the order's IATA code.
                        if (newVersion && bean.getServiceVersion() != null && bean.getServiceVersion().equals("V2")) {
                            String token = App.getInstance().getLoginInfo().getUserSessionId();
                            String orderNo = bean.getOrderNo();
                            String url = API.getFlyPlusBaseUrl()+"static/ticket-kill/v2/#/refundTicket?loginToken="+token+"&airline=PN&orderNo="+orderNo;
                            ShowWebActivity.start(getContext(), "", url, (JavaScriptExecutor) null);
                        } else if (!newVersion && !"2".equals(bean.getOrderType())) {
                            String token = App.getInstance().getLoginInfo().getUserSessionId();
                            String organizationCode = bean.getAirCompany().getIatacode();
                            String orderNo = bean.getOrderNo();
                            String url = API.getFlyPlusBaseUrl()+"static/fly-plus-h5/#/inTicket/refund?loginToken="+token+"&airline="+organizationCode+"&orderNo="+orderNo+"&isHidden=true";
                            ShowWebActivity.start(getContext(), "", url, (JavaScriptExecutor) null);
                        } else {
                            //机票信息 退票
                            if ("2".equals(bean.getOrderType())) {
                                //增值服务-退票
                                new PromptDialog.Builder(getContext())
                                        .setTitle(R.string.tip_title)
                                        .setMessage(R.string.tip_tui_order)
                                        .setLeftButton(R.string.choose_cancle, null)
                                        .setRightButton(R.string.str_sure, (dialog, which) -> onRefundConfirmClick(bean, dialog, which))
                                        .create().show();
                            } else if ("1".equals(bean.getOrderType())) {
                                // A type "1" order reaches this point only between two home cities
                                // without V2, so it opens the native refund screen; order types
                                // other than "1" and "2" do nothing.
                                RefundTicketInfoActivity.start(getContext(), bean.getAirCompany().getIatacode(), bean.getOrderNo(), travelMode);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Takes the ticket number from the first ticket, so the item's ticket list must be non-empty.
     */
    private void onInvoicePrintClick(OrderListItemBean bean, DialogInterface dialogInterface, View view) {
        ClickDebouncer.debounceClick(view);
        OrderUtils.requestInvoicePrint(getActivity(), getPresenter(), bean.getOrderType(), bean.getOrderId(), bean.getTicketList().get(0).getDetailTicketNumber());
    }

    /**
     * Does nothing beyond debouncing the tapped button.
     */
    public static void onInvoiceCancelClick(DialogInterface dialog, View v) {
        ClickDebouncer.debounceClick(v);
    }

    /**
     * 退票
     */
    private void onRefundConfirmClick(OrderListItemBean bean, DialogInterface dialog, View which) {
        // Loading is shown here and hidden in resultRefundGoodsQuery. The order id is saved on the
        // fragment because that callback receives only the refund result.
        getPresenter().showLoading(null);
        orderId = bean.getOrderId();
        cancelPresenter.queryRefundGoods(bean.getOrderId());
    }

    /**
     * VIP orders open their own detail screen. For the rest, an empty id, type or code opens
     * nothing; type "1" opens ticket detail, type "2" opens value-add detail and any other type
     * opens nothing.
     */
    public final void openDetail(OrderListItemBean bean) {
        if ("INTEREST".equals(bean.getOrderTypeCode())) {
            InterestVIPOrderDetailActivity.start(getContext(), bean.getOrderId(), bean.getOrderTypeCode());
        } else {
            String orderId = bean.getOrderId();
            String orderType = bean.getOrderType();
            String orderTypeCode = bean.getOrderTypeCode();
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType) && !TextUtils.isEmpty(orderTypeCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("orderID", orderId);
                bundle.putString("orderTYpe", orderType);
                bundle.putString("orderTypeCode", orderTypeCode);
                bundle.putSerializable("orderList", bean.getTicketList());
                if (orderType.equals("1")){
                    BaseActivity.actionStart(getActivity(), TicketOrderDetailActivity.class, bundle);
                }
                if (orderType.equals("2")){
                    BaseActivity.actionStart(getActivity(), ValueAddOrderDetailActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onOrderListLoaded(OrderListDataBean bean, boolean hasMore, OrderListItemBean orderBean) {
        // A null orderBean marks a normal page load; a non-null one means the list was fetched for
        // that item, so its tickets are merged and its detail opened. Page loads are dropped if
        // the fragment is detached or finishing, or if the result is null.
        if (orderBean == null) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded() || bean == null) return;
            // The replace flag is computed before the increment. Example: a refresh sets page 1,
            // ten items replace the list and pageIndex becomes 2; an empty page keeps pageIndex
            // and passes true to stopRefresh.
            adapter.setData(bean.getList(), pageIndex == 1);
            if (ValueUtils.isNotEmptyCollection(bean.getList())) {
                pageIndex++;
            }
            recyclerLayout.stopRefresh(ValueUtils.isEmptyCollection(bean.getList()));
        } else {
            // Copies the ticket list from each returned item with the same order id; if several
            // match, the last one wins. The returned list must be non-null on this path.
            bean.getList().forEach(jsonBean->mergeTicketList(orderBean, jsonBean));
            openDetail(orderBean);
        }
    }

    /**
     * Calls equals on the returned item's id, so that id must be non-null, while the target's may
     * be null.
     */
    public static void mergeTicketList(OrderListItemBean orderBean, OrderListItemBean jsonBean) {
        if (jsonBean.getOrderId().equals(orderBean.getOrderId())) {
            orderBean.setTicketList(jsonBean.getTicketList());
        }
    }

    @Override
    public void onCancelOrderSuccess() {
        recyclerLayout.autoRefresh();
    }

    @Override
    public void resultOrderDetail(OrderDescDataBean bean, int request_mode, OrderListItemBean orderBean) {
        // Hides the loading shown before loadOrderDetail in onButton2Click.
        getPresenter().hideLoading(null);

        OrderDataBean orderData = new OrderDataBean();
        //持有效时间
        orderData.setPayEndTime(String.valueOf(bean.getPayEndTime()));
        orderData.setOrder(bean.getOrders());
        //系统时间
        orderData.setSystemTime(String.valueOf(bean.getSystemTime()));
        // Total is the order sum plus the pay handling amount, each parsed as a float and skipped
        // when empty. Example: "100" and "20" give 120.0, whose string "120.0" goes through
        // NumberUtils.stripZeros.
        float totalNum = 0;
        if (StringUtil.isNotEmpty(bean.getOrders().getOrderTotalSum())) {
            totalNum += Float.parseFloat(bean.getOrders().getOrderTotalSum());
        }
        if (StringUtil.isNotEmpty(bean.getOrders().getOrderPayHandle())) {
            totalNum += Float.parseFloat(bean.getOrders().getOrderPayHandle());
        }
        //总价格
        orderData.setTotalPrice(NumberUtils.stripZeros(String.valueOf(totalNum)));
        orderData.setReservationInfo(null);

        CityItemBean beginCity = TicketHelper.getInstance().findCityByName(orderBean.getBeginCity());
        CityItemBean endCity = TicketHelper.getInstance().findCityByName(orderBean.getEndCity());
        boolean newVersion = beginCity.isHome() && endCity.isHome();
        // The back group stays shown unless the order is international and not between two home
        // cities, or is a V2 order. The product type is dereferenced only when newVersion is
        // false.
        boolean isShowBackGroup = true;
        if (!newVersion && orderBean.getTicketProductType().equals("INTERNATIONAL")) {
            isShowBackGroup = false;
        }
        if (orderBean.getServiceVersion() != null && orderBean.getServiceVersion().equals("V2")) {
            isShowBackGroup = false;
        }
        // Ticket orders use pay type "1" and the airline's support flags. Travel (type "7") and
        // value-add (type "0") orders pass fixed flags in the same positions the ticket branch
        // fills from WECHAT, ALI, YEE, HFPAY, CASHIER and CUP, so only the ALI slot is true.
        if ("1".equals(orderBean.getOrderType())) {
            //机票
            TicketHelper.getInstance().startPayActivityWithSupports(getActivity(), orderData,
                    "1",
                    bean.getAirCompany().isPAY_SUPPORT_WECHAT(),
                    bean.getAirCompany().isPAY_SUPPORT_ALI(),
                    bean.getAirCompany().isPAY_SUPPORT_YEE(),
                    bean.getAirCompany().isPAY_SUPPORT_HFPAY(),
                    bean.getAirCompany().isPAY_SUPPORT_CASHIER(),
                    bean.getAirCompany().isPAY_SUPPORT_CUP(),
                    orderBean.getOrderGoFlightAirLine(),
                    bean.getAirCompany().getPAY_SUPPORT_YEE_RULETIP(),
                    bean.getAirCompany().getPAY_SUPPORT_YEE_RULETIP_PATH(),
                    isShowBackGroup
            );
        } else if (travelMode) {
            TicketHelper.getInstance().startPayActivityWithSupports(getActivity(), orderData,
                    "7",
                    false,
                    true,
                    false, false, false, false,
                    orderBean.getOrderGoFlightAirLine(),
                    "", "",
                    isShowBackGroup
            );
        } else {
            //增值服务
            TicketHelper.getInstance().startPayActivityWithSupports(getActivity(), orderData,
                    "0",
                    false,
                    true,
                    false, false, false, false,
                    orderBean.getOrderGoFlightAirLine(),
                    "", "",
                    isShowBackGroup
            );
        }
    }

    @Override
    public void resultRefundGoodsQuery(RefundGoodsRes result) {
        getPresenter().hideLoading(null);
        // A result that cannot be refunded shows one of two messages, chosen by whether the ticket
        // itself is non-refundable. Otherwise the refund info screen opens with the result and the
        // saved order id.
        if (!result.isCanResvRefund() && !result.isTicketNotRefund()) {
            getPresenter().showToast(R.string.can_not_refund1);
            return;
        } else if (!result.isCanResvRefund() && result.isTicketNotRefund()) {
            getPresenter().showToast(R.string.can_not_refund2);
            return;
        }
        //增值服务退票提示
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        bundle.putSerializable("orderID", orderId);
        BaseActivity.actionStart(getActivity(), RefundValueAddInfoActivity.class, bundle);
    }

    /**
     * Stores both filters; once the view exists it also triggers a refresh, and before that the
     * values are simply kept for the next loadOrders.
     */
    public void setFilter(String filterStatus, int filterType) {
        this.filterStatus = filterStatus;
        this.filterType = filterType;
        if (recyclerLayout != null) {
            recyclerLayout.autoRefresh();
        }
    }

}
