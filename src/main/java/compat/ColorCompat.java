package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource in the way that suits the platform version.
 */
public final class ColorCompat {

    private ColorCompat() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
