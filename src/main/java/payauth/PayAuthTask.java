/*
 * auth runs the blocking authV2 call on a new thread and parses its map into a PayAuthResult. It
 * then uses runOnUiThread to hand the result to onSuccess or onFailure, so either callback may
 * touch views.
 */
package payauth;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * Runs the Alipay authorisation for an auth info string off the main thread and answers on the
 * main thread.
 */
public class PayAuthTask {

    private final Activity activity;
    private final String authInfo;

    public PayAuthTask(Activity activity, String authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void auth(PayAuthCallback callback) {
        new Thread(() -> {
            // This blocks until the Alipay flow returns, which is why it runs off the main thread.
            Map<String, String> raw = new AuthTask(activity).authV2(authInfo, true);
            PayAuthResult result = new PayAuthResult(raw);
            activity.runOnUiThread(() -> {
                // Any status other than 9000, or any code other than 200, goes to onFailure with
                // the same parsed result.
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            });
        }).start();
    }

    public interface PayAuthCallback {
        void onSuccess(PayAuthResult result);

        void onFailure(PayAuthResult result);
    }
}
