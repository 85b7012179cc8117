/*
 * Parses the map returned by the Alipay SDK into a status, a result code and an auth code. Any
 * field whose source is missing stays null, so a null map, an empty result string or an absent key
 * all make isSuccess false.
 */
package payauth;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus and the result string, whose
 * "key=value&..." pairs carry result_code and auth_code.
 */
public class PayAuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public PayAuthResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, result_code="200"&auth_code="x1" gives resultCode 200 and authCode x1 once
        // the quotes are stripped. A pair without '=' is skipped, and a repeated key overwrites
        // the earlier value.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            // The split is at the first '=', so a value that itself contains '=' keeps it. Every
            // double quote is removed, not only the enclosing ones.
            String value = pair.substring(index + 1).replace("\"", "");
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /** Authorised: status 9000 and result_code 200. */
    public boolean isSuccess() {
        return "9000".equals(resultStatus) && "200".equals(resultCode);
    }

    public String getAuthCode() {
        return authCode;
    }
}
