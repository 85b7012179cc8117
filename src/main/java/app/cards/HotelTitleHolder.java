/*
 * Shows a section title from the map's "name" key and tints the icon with the color string stored
 * under "color".
 */
package app.cards;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.util.TextViewUtil;

import java.util.HashMap;

public class HotelTitleHolder extends CardViewHolder {

    public TextView title;
    public ImageView icon;
    public HotelTitleHolder(Context context) {
        super(context, R.layout.hotel_title);
        icon = itemView.findViewById(R.id.sale_tip_icon);
        title = itemView.findViewById(R.id.sale_title);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            HashMap map = (HashMap) data.data;
            String title = (String) map.get("name");
            String gradientDrawable = (String) map.get("color");
            TextViewUtil.setText(this.title, title);
            // A null or unparsable color (parseColor expects forms like "#FF8800") throws here
            // after the title is already set. The exception is swallowed, so the icon keeps its
            // previous tint.
            icon.setColorFilter(Color.parseColor(gradientDrawable));
        } catch (Exception e) {
        }
    }
}
