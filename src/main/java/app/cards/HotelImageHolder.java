/*
 * Loads one hotel image from the URL string stored in data.data. If data.data is not a String, the
 * cast throws inside the try and the image view is left unchanged.
 */
package app.cards;

import android.content.Context;
import android.widget.ImageView;

import cn.belletra.belletraStore.R;

import app.common.ImageLoader;

import com.belletra.ticket.model.BaseCard;

public class HotelImageHolder extends CardViewHolder {
    public ImageView image;
    public HotelImageHolder(Context context) {
        super(context, R.layout.hotel_image);
        image = itemView.findViewById(R.id.hotel_image);
    }

    @Override
    public void bind(BaseCard data) {
        super.bind(data);
        try {
            String url = (String) data.data;
            ImageLoader.getInstance().loadUrl(image, url);
        } catch (Exception e) {
        }
    }
}
