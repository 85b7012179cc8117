package contract;

/**
 * Receives the server's code and message for a submitted Alipay auth code
 * (SubmitAlipayAuthCodePresenter).
 */
public interface AlipayAuthSignView {

    void onSubmitAlipayAuthCodeResponse(String resultCode, String resultDescribe);
}
