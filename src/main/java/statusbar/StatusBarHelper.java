package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belletra.ticket.util.DeviceUtil;

/**
 * Lets the page draw under the status bar.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * The status bar becomes black with the given alpha (0 = fully transparent) and the content
     * is laid out beneath it. A non-null offsetView is pushed down by the status bar height.
     */
    public static void setTranslucentStatusBar(Activity activity, int alpha, View offsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (offsetView != null && offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            params.topMargin += DeviceUtil.getStatusBarHeight(activity);
            offsetView.setLayoutParams(params);
        }
    }
}
