/*
 * Builds a horizontal menu of sale-type tabs from a list of SaleResTypesBean. Each bind clears the
 * menu and inflates one item per type. An item is bold with a visible underline when isChoose is
 * 1, and plain with an invisible underline otherwise. Taps go to the OnTypeSelectListener passed
 * to the constructor. The scroll container is transparent when the first type's index is 0 and
 * white otherwise.
 */
package app.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.BaseCard;
import com.belletra.ticket.model.response.sale.SaleResTypesBean;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class SaleTypeMenuHolder extends CardViewHolder {

    public LinearLayout menuLayout;
    public HorizontalScrollView scrollRoot;
    /**
     * Called with the tapped tab's bean, so it must be non-null by the time any tab is tapped.
     */
    public OnTypeSelectListener listener;

    public SaleTypeMenuHolder(Context context, OnTypeSelectListener listener) {
        super(context, R.layout.sale_zone_type);
        this.listener = listener;
        menuLayout = itemView.findViewById(R.id.llt_menu);
        scrollRoot = itemView.findViewById(R.id.hsc_root);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(final BaseCard data) {
        super.bind(data);
        // data.data must be an ArrayList, not just any List. Otherwise the cast throws, and bind
        // has no catch.
        ArrayList<SaleResTypesBean> dataList = (ArrayList<SaleResTypesBean>) data.data;
        if (dataList != null) {
            // Only the first element's index is read. An empty list gives 0, so the background
            // turns transparent and no tabs appear.
            int index = dataList.size() > 0 ? dataList.get(0).index : 0;
            // The menu is cleared first so a rebind does not append a second copy of the tabs.
            menuLayout.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                final SaleResTypesBean type = dataList.get(i);
                // This local itemView hides the holder's field of the same name. Inflating with a
                // null parent drops the root's XML layout params, which is why margins are set in
                // code below.
                View itemView = LayoutInflater.from(context).
                        inflate(R.layout.sale_zone_type_item, null);
                TextView textType = itemView.findViewById(R.id.tv_type_name);
                View typeLineView = itemView.findViewById(R.id.v_line);
                // Both branches use the same text color, so only weight and underline mark the
                // selected tab.
                if (type.isChoose == 1) {
                    textType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textType.setTextColor(context.getResources().getColor(R.color.darkblueColor));
                    typeLineView.setVisibility(View.VISIBLE);
                } else {
                    textType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textType.setTextColor(context.getResources().getColor(R.color.darkblueColor));
                    typeLineView.setVisibility(View.INVISIBLE);
                }
                textType.setText(type.typeName);

                // 为菜单项添加点击事件
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // type is final for each loop pass, so each tab reports its own bean.
                        listener.onTypeSelected(type);
                    }
                });
                LinearLayout llt_bg_item = (LinearLayout) itemView
                        .findViewById(R.id.llt_menu_item);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 15dp on each side, converted to pixels by DensityUtil.
                params.leftMargin =  DensityUtil.dip2px( 15);
                params.rightMargin = DensityUtil.dip2px( 15);
                llt_bg_item.setLayoutParams(params);

                menuLayout.addView(itemView);
            }
            if (index == 0) {
                scrollRoot.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                scrollRoot.setBackgroundColor(context.getResources().getColor(R.color.whitrColor));
            }
        }

    }

    /**
     * Receives the tapped type bean. The implementer decides what to reload, and this holder only
     * reflects the change when bind runs again with updated isChoose values.
     */
    public interface OnTypeSelectListener{
        void onTypeSelected(SaleResTypesBean type);
    }
}
