/*
 * Shows a refund tip label from the map's "name" key with a colon appended, so "Reason" becomes
 * "Reason:".
 */
package app.cards;

import android.content.Context;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.util.TextViewUtil;

import java.util.HashMap;

public class RefundTipHolder extends CardViewHolder {

    public TextView text;

    public RefundTipHolder(Context context) {
        super(context, R.layout.item_refund_tip);
        text = itemView.findViewById(R.id.item_refund_tip_text);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            HashMap map = (HashMap) data.data;
            String name = (String) map.get("name");
            // A missing key yields null, and concatenation turns that into "null:".
            name += ":";
            TextViewUtil.setText(text, name);
        } catch (Exception e) {}
    }
}
