package interceptor;

import java.io.IOException;

import app.common.LogUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the answer's HTTP status and time through LogUtil (tag
 * "api", shown when LogUtil is in debug).
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogUtil.log(request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtil.log(response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
