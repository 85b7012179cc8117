/*
 * Single no-argument callback, invoked with no data when cancellation succeeds.
 */
package callback;

public interface CancelOrderCallback {
    void onCancelOrderSuccess();
}
