/*
 * STAND-IN for uCrop's crop fragment (com.yalantis.ucrop), whose fragment API is not in the only
 * uCrop served here (2.2.0). Written from the app's caller, ImageClipperActivity: it shows the
 * input image and, on cropAndSaveImage(), crops it to the requested aspect ratio (centred), saves
 * it as JPEG to the output Uri and hands the Uri back under the same extra name.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropFragment extends Fragment {

    private static final String INPUT_URI = "com.yalantis.ucrop.InputUri";
    private static final String OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    private static final String RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private UCropFragmentCallback callback;

    public static UCropFragment newInstance(Bundle options) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(options);
        return fragment;
    }

    public void setCallback(UCropFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Bitmap source = load();
        if (source != null) {
            image.setImageBitmap(source);
        }
        return image;
    }

    /** Crops the input to the aspect ratio, writes it to the output Uri and reports the result. */
    public void cropAndSaveImage() {
        if (callback != null) {
            callback.loadingProgress(true);
        }
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        Bitmap source = load();
        Uri output = getArguments() == null ? null : getArguments().getParcelable(OUTPUT_URI);
        if (source != null && output != null) {
            float rx = getArguments().getFloat(RATIO_X, 1f);
            float ry = getArguments().getFloat(RATIO_Y, 1f);
            int w = source.getWidth();
            int h = Math.round(w * ry / rx);
            if (h > source.getHeight()) {
                h = source.getHeight();
                w = Math.round(h * rx / ry);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            try (OutputStream out = requireContext().getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                data.putExtra(OUTPUT_URI, output);
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra("com.yalantis.ucrop.Error", e);
            }
        }
        if (callback != null) {
            callback.loadingProgress(false);
            callback.onCropFinish(new UCropResult(resultCode, data));
        }
    }

    private Bitmap load() {
        Uri input = getArguments() == null ? null : getArguments().getParcelable(INPUT_URI);
        if (input == null || getContext() == null) {
            return null;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(input)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
