/*
 * Collects a ticket number and a passenger name, has ItineraryValidatePresenter check them, and
 * hands the caller back its ticket list with the validated entry appended. startForResult passes a
 * copy of the caller's list under "printCrewTicketList" with request code 1000. initListener reads
 * that list back and creates the presenter, and the confirm button sends the inputs to
 * validateTicket. resultValidateTripOrderPrint then either rejects a duplicate or returns the
 * enlarged list under the same key with result code 2008. initListener uses views found in
 * bindViewModel, so bindViewModel must have run first.
 */
package com.belletra.ticket.module.trip;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.ItineraryCheckResBean;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import ticket.ItineraryValidatePresenter;
import ticket.order.callback.ItineraryValidateListener;

import java.util.ArrayList;
import java.util.List;

public class AddPassengerTicketInfoActivity extends BaseActivity implements View.OnClickListener, ItineraryValidateListener {
    public TextView tipText;
    public ImageView tipClose;
    public RelativeLayout tipContent;
    public LinearLayout orderFrame;
    public EditText contactName;
    public EditText contactPhone;
    public ArrayList<ItineraryCheckResBean> ticketList;
    public ItineraryValidatePresenter presenter;

    public static void startForResult(Activity context, List<ItineraryCheckResBean> ticketList) {
        Intent intent = new Intent(context, AddPassengerTicketInfoActivity.class);
        // The list is copied into an ArrayList because putExtra needs a Serializable value and the
        // List interface is not one. The key must match the one read in initListener and written
        // back in resultValidateTripOrderPrint.
        intent.putExtra("printCrewTicketList", new ArrayList(ticketList));
        // The caller gets the outcome in onActivityResult under request code 1000, with result
        // code 2008 when a passenger was added.
        context.startActivityForResult(intent, 1000);
    }

    @Override
    public void handleEvent(EventBean event) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_ticket);
    }

    @Override
    public void loadData() {
        navigationBar.setLeftTextViewClickListener(this);
        navigationBar.setRightTextViewClickListener(this);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.itinerart_add_passenger));
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setLeftImageViewShow(false);
        navigationBar.setLeftTextViewShow(true);
        navigationBar.setLeftText(getString(R.string.choose_cancle));
        navigationBar.setRightTextViewShow(true);
        navigationBar.setRightText(getString(R.string.str_sure));

        Intent intent = getIntent();
        // The list read back here is the one resultValidateTripOrderPrint appends to and returns.
        ticketList = (ArrayList<ItineraryCheckResBean>) ValueUtils.castOrNull(intent.getSerializableExtra("printCrewTicketList"));
        presenter = new ItineraryValidatePresenter(this, getUIView(), this);
        String content = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_TRIP_ORDER_PRINT_TIP");
        if(!TextUtils.isEmpty(content)){
            // The tip is stored as HTML, so it is reduced to plain text and every run of
            // whitespace is removed, inner spaces included; "<p>Keep  receipt</p>" shows as
            // "Keepreceipt". With no tip text the banner is hidden.
            content = Html.fromHtml(content).toString().replaceAll("\\s+", "");
            tipContent.setVisibility(View.VISIBLE);
            tipText.setText(content);
        }else{
            tipContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.navigation_bar_tv_left:
                // The soft keyboard is hidden before leaving so it does not stay over the calling
                // screen.
                TextViewUtil.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.navigation_bar_tv_right:
                // The trimmed ticket number is sent with a "847-" prefix; an empty field is sent
                // empty, so the presenter's empty-ticket check holds. The outcome arrives in
                // resultValidateTripOrderPrint.
                String ticketNo = contactPhone.getText().toString().trim();
                presenter.validateTicket(TextUtils.isEmpty(ticketNo) ? "" : String.format("847-%s", ticketNo),
                        contactName.getText().toString().trim());
                break;
        }
    }

    @Override
    public void bindViewModel() {
        tipText = findViewById(R.id.tv_tip_text);
        tipClose = findViewById(R.id.iv_tip_close);
        tipContent = findViewById(R.id.content_tip);
        contactName = findViewById(R.id.et_persion_lianxi);
        contactPhone = findViewById(R.id.et_persion_phone);
        orderFrame = findViewById(R.id.order_frame);
    }

    @Override
    public void resultValidateTripOrderPrint(ItineraryCheckResBean data) {
        // Duplicates are found through List.contains, which relies on the bean's equals. A repeat
        // only shows a toast and the screen stays open.
        if (ticketList.contains(data)) {
            getUIView().showToast("您已经添加过该条信息");
        } else {
            ticketList.add(data);
            Intent intent = new Intent();
            intent.putExtra("printCrewTicketList", ticketList);
            // Result code 2008 marks a successful add, and the caller receives the whole list: its
            // earlier entries plus the new one.
            setResult(2008, intent);
            finish();
        }
    }
}
