/*
 * Shows a titled detail row from a map holding "title" and "desc". When the title is exactly the
 * contact label and desc is non-empty, desc is underlined and tinted, and tapping it dials the
 * text with all whitespace removed. In every other case desc is rendered as HTML and the row is
 * not clickable. Any exception while binding is swallowed, so the views keep their current
 * content.
 */
package app.cards;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.TextViewUtil;

import java.util.HashMap;

public class HotelDetailHolder extends CardViewHolder {

    public TextView title;
    public TextView detail;
    public HotelDetailHolder(Context context) {
        super(context, R.layout.hotel_detail);
        title = itemView.findViewById(R.id.sale_title);
        detail = itemView.findViewById(R.id.sale_detail);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            // data.data must be a HashMap. Any other type throws ClassCastException before any
            // view is touched, and the catch below hides it.
            HashMap map = (HashMap) data.data;
            String title = (String) map.get("title");
            String desc = (String) map.get("desc");
            TextViewUtil.setText(this.title, title);
            // The plain branch runs when the title is empty, differs from the contact label, or
            // desc is empty. The listener is cleared because a recycled holder may still carry a
            // dial listener from an earlier contact row.
            if(TextUtils.isEmpty(title)|| !TextUtils.equals(title,"联系方式")||TextUtils.isEmpty(desc)){
                detail.setOnClickListener(null);
                TextViewUtil.setText(detail, Html.fromHtml(desc == null ? "" : desc));
            }else{
                //如果title内容为 联系方式 的需要下划线
                SpannableString text = new SpannableString(desc);
                // Both spans cover all of desc, from 0 to its length.
                text.setSpan(new UnderlineSpan(), 0, desc.length(), 0);
                text.setSpan(new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_order_about_color)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detail.setText(text);
                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickDebouncer.debounceClick(v);
                        // The HTML is parsed and every whitespace run is stripped, so "<b>400 123
                        // 4567</b>" is dialed as "4001234567".
                        String content = Html.fromHtml(desc).toString().replaceAll("\\s+","");
                        DeviceUtil.dialPhone(context,content);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
