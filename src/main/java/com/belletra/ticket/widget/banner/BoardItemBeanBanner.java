/*
 * A banner whose pages are full-size images, one for each NewsInfoDetail. Each image is loaded
 * from the item's getPicturesUrls value through ImageLoader and stretched with FIT_XY to fill the
 * page.
 */
package com.belletra.ticket.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.ImageLoader;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.widget.banner.common.BaseIndicatorBanner;

public class BoardItemBeanBanner extends BaseIndicatorBanner<NewsInfoDetail, BoardItemBeanBanner> {

  public BoardItemBeanBanner(Context context, AttributeSet attrs) {
    // Passes defStyle 0, so the banner uses no default style attribute.
    this(context, attrs, 0);
  }

  public BoardItemBeanBanner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public View createItemView(final NewsInfoDetail data, int position) {
    ImageView image = new ImageView(getContext());
    // FIT_XY fills the whole page, so images whose shape differs from the banner's are distorted
    // rather than cropped.
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageLoader.getInstance().loadUrl(image, data.getPicturesUrls());
    return image;
  }
}
