/*
 * Binds one selectable refund-reason row. The row counts as checked when its bean equals the
 * static RefundTicketReasonActivity.willingBean, and an edit box appears only for a checked
 * "OTHER" reason. Each text change posts a "TEXT_EDIT_STATE" event and each row tap posts
 * "UPDATE_REFUND_REASON", both carrying the bean through EventBus. Tapping an "ILLNESS" reason
 * also opens a prompt dialog. Its buttons either store the bean in AppConfig.refundWillingBean or
 * open the illness-refund notice page.
 */
package app.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.response.news.RefundReason;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.refund.RefundTicketReasonActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.widget.PromptDialog;

public class RefundReasonHolder extends CardViewHolder {

    public TextView text;
    public ImageView icon;
    public EditText editText;
    public RelativeLayout frame;
    /**
     * The bean from the latest bind. The watcher and the tap handler read this field rather than a
     * captured copy, so they always act on the item currently bound.
     */
    public RefundReason.WILLINGBean selectedReason;
    /**
     * Starts from the willingBean match made at bind time and flips on each tap. It is never
     * written back to willingBean.
     */
    public boolean checked = false;
    /**
     * Kept so the next bind can detach the previous watcher. Without that, a recycled row would
     * keep one live watcher for every item it had shown.
     */
    private TextWatcher textWatcher;

    public RefundReasonHolder(Context context) {
        super(context, R.layout.item_refund_reason);
        text = itemView.findViewById(R.id.item_refund_tip_text);
        icon = itemView.findViewById(R.id.item_refund_tip_reason);
        editText = itemView.findViewById(R.id.apply_plain_info_refund_reason_text);
        frame = itemView.findViewById(R.id.item_refund_frame);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            RefundReason.WILLINGBean map = (RefundReason.WILLINGBean) data.data;
            selectedReason = map;
            String title = map.name;
            TextViewUtil.setText(text, title);
            String type = map.type;
            RefundReason.WILLINGBean refundWillingBean = RefundTicketReasonActivity.willingBean;
            // A null willingBean leaves every row unchecked. Otherwise WILLINGBean.equals decides
            // the match.
            if (refundWillingBean!=null&&refundWillingBean.equals(map)) {
                icon.setImageResource(R.mipmap.tui_radio_checked);
                checked = true;
            } else {
                icon.setImageResource(R.mipmap.tui_radio_unchecked);
                checked = false;
            }

            if (!TextUtils.isEmpty(type) && TextUtils.equals("OTHER", type) && checked) {
                editText.setVisibility(View.VISIBLE);
                // description becomes the hint and data holds the typed text. The cursor is moved
                // to the end, so data "flight cancelled" puts the selection at 16.
                if(!TextUtils.isEmpty(selectedReason.description)){
                    editText.setHint(selectedReason.description);
                }
                if(!TextUtils.isEmpty(selectedReason.data)){
                    editText.setText(selectedReason.data);
                    editText.setSelection(selectedReason.data.length());
                }else {
                    // Clearing the box stops a recycled view from showing another item's text.
                    editText.setText("");
                }
            }else {
                editText.setVisibility(View.GONE);
            }
            // The old watcher is removed only after the setText calls above. It therefore still
            // fires for them, copying the new text into the newly bound bean and posting one
            // TEXT_EDIT_STATE event.
            if (textWatcher != null) {
                editText.removeTextChangedListener(textWatcher);
            }
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                      // Every keystroke copies the whole text into the bean and then broadcasts
                      // that same bean object, so receivers see the updated data field.
                      selectedReason.data=    editText.getText().toString();
                    EventBean eventBean = new EventBean();
                    eventBean.setObj(selectedReason);
                    eventBean.setFlag("TEXT_EDIT_STATE");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
                }
            };
            editText.addTextChangedListener(textWatcher);

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the local flag and the edit box change here. The radio icon is redrawn
                    // only on the next bind.
                    checked = !checked;
                    //更新状态
                    EventBean eventBean = new EventBean();
                    eventBean.setObj(selectedReason);
                    eventBean.setFlag("UPDATE_REFUND_REASON");
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventBean);
                    //判断是否需要输入框

                    if ("OTHER".equals(type) && checked) {
                        editText.setVisibility(View.VISIBLE);
                    }else{
                        editText.setVisibility(View.GONE);
                    }

                    if ("ILLNESS".equals(type)) {
                        // With a descriptionUrl, the dialog shows acknowledge (saves the bean) and
                        // details (opens the notice page). Without one, only acknowledge is
                        // offered, and an empty description gives an empty message.
                        final RefundReason.WILLINGBean bean = selectedReason;
                        if (!TextUtils.isEmpty(bean.descriptionUrl)) {
                            // 点击弹出提示框
                            new PromptDialog.Builder(context)
                                    .setMessageHtml(bean.description)
                                    .setLeftButton(R.string.tip_know_str, (dialog, which) -> saveRefundReason(bean, dialog, which))
                                    .setRightButton(R.string.go_for_detail, (dialog, which) -> openRefundDetail(bean, dialog, which))
                                    .create().show();
                        } else {
                            new PromptDialog.Builder(context).setMessageHtml(TextUtils.isEmpty(bean.description) ? "" : bean.description)
                                    .setLeftButton(R.string.tip_know_str, (dialog, which) -> saveRefundReasonOnly(bean, dialog, which))
                                    .create().show();
                        }

                    }

                }
            });
        } catch (Exception e) {}
    }

    /**
     * 保存理由
     */
    private static void saveRefundReason(RefundReason.WILLINGBean bean, DialogInterface dialog, View view) {
        // Stores the chosen bean in the shared AppConfig.refundWillingBean. A null bean leaves the
        // earlier value in place.
        if (bean != null) {
            AppConfig.refundWillingBean = bean;
        }
    }

    /**
     * 保存理由
     */
    private static void saveRefundReasonOnly(RefundReason.WILLINGBean bean, DialogInterface dialog, View v) {
        // Same store as saveRefundReason, used by the single-button dialog.
        if (bean != null) {
            AppConfig.refundWillingBean = bean;
        }
    }

    /**
     * 打开病退须知
     */
    private void openRefundDetail(RefundReason.WILLINGBean bean, DialogInterface dialog, View v) {
        // Debounces the tapped button before opening the notice page at the bean's descriptionUrl.
        ClickDebouncer.debounceClick(v);
        ShowWebActivity.start(context, "病退须知", false, false, false, bean.descriptionUrl);
    }
}
