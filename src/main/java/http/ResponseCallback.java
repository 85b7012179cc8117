/*
 * Turns a Retrofit raw-body response into exactly one outcome for the subclass: onSuccess with the
 * parsed body, or onError with the body text, a message and a status code. onResponse reads the
 * subclass's type argument, parses the body as that type through parseBody and JsonUtils, then
 * routes on the BaseData sta and code fields. onFailure covers transport errors. Subclasses supply
 * onSuccess and onError and may override onForceLogout and onRedirect. loadingRequest, set through
 * setLoadingView, is handed to SignCodeHelper.
 */
package http;

import android.text.TextUtils;

import app.common.ErrorMessages;
import app.common.JsonUtils;
import app.common.Request;

import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.util.SignCodeHelper;

import config.AppLogger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T>
        implements Callback<ResponseBody> {

    // Not named loadingView: presenters' anonymous callbacks read BaseRequest.loadingView.
    public Request loadingRequest;
    public boolean showError = true;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // onError is reported only when call.isCanceled() is false.
        if (!call.isCanceled()) {
            // Code -4 marks a transport failure with no response, so data is empty.
            onError("", "您的网络开小差啦~~", "-4");
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A redirect reports its target but does not return here. Its status is never 200, so
        // onError with code -1 follows right after onRedirect.
        if (response.raw().isRedirect()) {
            String header = response.raw().header("location");
            // If the first lookup is empty, the second one returns "" as its default instead of
            // null.
            if (TextUtils.isEmpty(header)) {
                header = response.raw().header("Location", "");
            }
            onRedirect(header);
        }

        // Any status other than exactly 200, other 2xx codes included, ends with code -1 and a
        // message chosen by ErrorMessages from the status.
        if (response.code() != 200) {
            onError("", ErrorMessages.errorMessage(response.code()), "-1");
            return;
        }

        if (response.body() == null) {
            onError("", "暂无数据", "-2");
            return;
        }
        String responseStr = null;
        BaseData result;
        try {
            responseStr = response.body().string();
            // The type argument given by the concrete subclass decides how the body is parsed
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            Type type = null;
            if (parameterizedType != null) {
                Type[] types = parameterizedType.getActualTypeArguments();
                type = types[0];
            }
            String clsName = null;
            if (type != null) {
                clsName = type.toString();
                // A plain class prints as "class a.BaseData", so the text after the first space is
                // kept. A parameterized type prints as "a.ResponseObject<a.TripOrderBean>" with no
                // space, so indexOf gives -1 and substring(0) keeps the whole name.
                clsName = clsName.substring(clsName.indexOf(" ") + 1);
            }

            // String or Object callbacks get the raw text, even when it is empty, and skip JSON
            // parsing and the sta/code checks.
            if (String.class.getName().equals(clsName) || Object.class.getName().equals(clsName)) {
                onSuccess((T) responseStr);
                return;
            }

            if (TextUtils.isEmpty(responseStr)) {
                throw new IllegalArgumentException("Response body is empty");
            }

            // The parsed value must extend BaseData; if it does not, the cast throws and the catch
            // reports code -3.
            result = (BaseData) parseBody(call, responseStr, clsName);
            if (result == null) {
                throw new IllegalArgumentException("The result of parsing JSON is empty or abnormal，and the JSON data is : " + responseStr);
            }
        } catch (Exception ex) {
            if (AppLogger.instance.isDebug()) {
                ex.getMessage();
            }
            // Failures from reading, parsing or the checks above end here with code -3. data is
            // the body text when it was read, otherwise "".
            onError(NullFallback.firstNonNull(responseStr, "").toString(), "哎呀，出错了，请稍后再试吧!", "-3");
            return;
        }
        // sta is checked before code. 10000 reports an error and then opens the SignCodeHelper
        // page with loadingRequest and this callback; 10001 only reports an error.
        if (result.getSta() != null && result.getSta().equals("10000")) {
            onError(NullFallback.firstNonNull(responseStr, "").toString(), "需要进行安全验证，才可操作", "10000");
            SignCodeHelper.openSignCodePage(loadingRequest, this);
        } else if (result.getSta() != null && result.getSta().equals("10001")) {
            onError(NullFallback.firstNonNull(responseStr, "").toString(), "访问频繁", "10001");
        } else {
            // A missing code becomes "" and falls to default. Only 00000 counts as success, and
            // for 00005 onError runs before onForceLogout.
            String code = result.code == null ? "" : result.code;
            switch (code) {
                case "00000":
                    onSuccess((T) result);
                    break;
                case "00005":
                    onError(NullFallback.firstNonNull(responseStr, "").toString(), result.message, code);
                    onForceLogout();
                    break;
                default:
                    onError(NullFallback.firstNonNull(responseStr, "").toString(), result.message, code);
                    break;
            }
        }
    }

    public void setLoadingView(Request loadingView) {
        this.loadingRequest = loadingView;
    }

    /**
     * This method declares its own T, separate from the class's T, so its result is whatever the
     * caller casts it to.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseBody(Call<ResponseBody> call, String responseStr, String type_next) {
        Class raw = null, actual = null;
        try {
            // The name is split at the first '<' and the final '>'. For example,
            // "a.ResponseObject<a.TripOrderBean>" loads raw = a.ResponseObject and actual =
            // a.TripOrderBean; a name that does not end in '>' loads as one class.
            int less_than = type_next.length() - 1;
            int large_than = type_next.indexOf("<");
            if (">".equals(type_next.substring(less_than))) {
                raw = Class.forName(type_next.substring(0, large_than));
                actual = Class.forName(type_next.substring(large_than + 1, less_than));
            } else {
                raw = Class.forName(type_next);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // When both classes are loaded, the body is parsed as raw parameterized by actual;
        // otherwise it is parsed as the single loaded class.
        if (raw != null && actual != null) {
            return (T) JsonUtils.parseWithGenericType(responseStr, raw, actual);
        } else if (raw != null) {
            return (T) JsonUtils.parseObject(responseStr, raw);
        } else {
            return (T) JsonUtils.parseObject(responseStr, actual);
        }

    }

    public abstract void onSuccess(T t);

    public abstract void onError(String data, String message, String code);

    /**
     * Hook that runs after onError for code 00005; it does nothing by default.
     */
    public void onForceLogout() {

    }

    /**
     * Hook that runs before the code -1 error on a redirect. url may be "".
     */
    public void onRedirect(String url) {
    }
}
