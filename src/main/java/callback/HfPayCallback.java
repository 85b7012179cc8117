/*
 * Single callback whose argument is a plain Object, so listeners must cast it themselves.
 */
package callback;

public interface HfPayCallback {
    void resultHfPayOrderPay(Object hfPayInfo);
}
