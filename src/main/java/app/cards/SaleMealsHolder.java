/*
 * Renders a sale package: icon, sold-out flag, a route in bold with the full name, description,
 * type name, and a two-part orange price. Every bind replaces the item's layout params with new
 * LinearLayout params that carry 10dp side margins. The margins are applied even when data.data is
 * null; in that case none of the content is touched.
 */
package app.cards;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import app.common.ImageLoader;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.response.sale.SaleMealsResBean;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.NumberUtils;

public class SaleMealsHolder extends CardViewHolder {

    public TextView name;
    public TextView content;
    public ImageView picture;
    public ImageView finishFlag;
    public TextView newPrice;
    public TextView typeName;

    public SaleMealsHolder(Context context) {
        super(context, R.layout.sale_zone_content_item);
        name = itemView.findViewById(R.id.tv_content_name);
        content = itemView.findViewById(R.id.tv_content);
        picture = itemView.findViewById(R.id.tv_pic);
        finishFlag = itemView.findViewById(R.id.iv_salefinish_flag);
        newPrice = itemView.findViewById(R.id.tv_new_price);
        typeName = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        // New params are built on each bind, so the margins hold no matter which params the view
        // had before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DimenUtil.dpToPx(10);
        params.rightMargin = DimenUtil.dpToPx(10);
        itemView.setLayoutParams(params);
        SaleMealsResBean res = (SaleMealsResBean) data.data;
        if (res != null) {
            ImageLoader.getInstance().loadUrl(picture, res.icon);
            // restStatus "1" hides the flag. Any other value, including null, shows it.
            if (TextUtils.equals(res.restStatus, "1")) {
                finishFlag.setVisibility(View.GONE);
            } else {
                finishFlag.setVisibility(View.VISIBLE);
            }
            // For example, begin "Beijing", end "Sanya" and full name "Deluxe" give
            // "<b>Beijing—Sanya</b> Deluxe", with only the route in bold.
            String nameStr = "<b>" + res.beginCityName + "—" + res.endCityName + "</b> " + res.zhFullName;
            name.setText(Html.fromHtml(nameStr));
            content.setText(res.description);
            typeName.setText(res.typeName);
            // If stripZeros yields "1280", pri is "￥1280" and priS is "￥1280起". The first 5
            // characters get 16dp text and the trailing "起" gets 10dp, both in orange.
            String pri = String.format("￥%s", NumberUtils.stripZeros(res.price));
            String priS = pri + "起";
            SpannableStringBuilder sp = new SpannableStringBuilder(priS);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, pri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(16, true), 0, pri.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), pri.length(), priS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(10, true), pri.length(), priS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号

            newPrice.setText(sp);
        }

    }
}
