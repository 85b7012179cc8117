/*
 * intercept copies the request body before sending, runs the chain, and then peeks at the response
 * body. It builds one model from the URL, headers and both bodies and hands it to the main thread.
 * The response goes back to OkHttp unchanged, so callers read it as usual.
 */
package interceptor;

import android.os.Handler;
import android.os.Looper;

import com.belletra.ticket.application.App;
import com.belletra.ticket.model.environment.EnvironmentRequestModel;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import viewmodel.EnvironmentViewModel;

/**
 * Records each request and its answer (headers and bodies) in EnvironmentViewModel's request
 * list, which the environment tools show.
 */
public class DebugInterceptor implements Interceptor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestBody = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // writeTo copies the body into a separate Buffer. readUtf8 decodes it as UTF-8, so a
            // non-text body is stored as whatever that decoding gives.
            request.body().writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        Response response = chain.proceed(request);
        // peekBody with Long.MAX_VALUE copies the whole body and leaves the response's own body
        // unread for the caller. A large body is therefore held in memory twice.
        String responseBody = response.peekBody(Long.MAX_VALUE).string();
        EnvironmentRequestModel model = new EnvironmentRequestModel(request.url().toString(),
                new EnvironmentRequestModel.RequestModel(request.headers().toString(), requestBody),
                new EnvironmentRequestModel.ResponseModel(response.headers().toString(), responseBody));
        // The list is added to only on the main thread. The network thread does not wait for the
        // add and returns at once.
        mainHandler.post(() -> App.getInstance().getViewModel(EnvironmentViewModel.class).getRequestList().add(model));
        return response;
    }
}
