/*
 * STAND-IN for uCrop's fragment callback (com.yalantis.ucrop), whose fragment API is not in the
 * only uCrop served here (2.2.0). Written from the app's caller, ImageClipperActivity.
 */
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
