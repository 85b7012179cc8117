package manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.common.HttpApi;
import app.cookie.CookieStore;
import app.json.FastJsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds the base URL and the interceptors, and builds the Retrofit HttpApi from them: one client
 * per choice of retry on connection failure and redirect following. A change of base URL or of
 * the interceptors makes the next getApi build anew.
 */
public class BaseUrlManager {

    private static final BaseUrlManager instance = new BaseUrlManager();

    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private CookieStore cookieStore;
    private final HttpApi[] apis = new HttpApi[4];

    public static BaseUrlManager getInstance() {
        return instance;
    }

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        clearApis();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Starts from no interceptors and a new cookie store.
     */
    public synchronized void init() {
        interceptors.clear();
        cookieStore = new CookieStore();
        clearApis();
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        clearApis();
    }

    public HttpApi getApi(boolean retryable) {
        return getApi(retryable, true);
    }

    public synchronized HttpApi getApi(boolean retryable, boolean followRedirects) {
        int index = (retryable ? 1 : 0) + (followRedirects ? 2 : 0);
        if (apis[index] == null) {
            if (cookieStore == null) {
                cookieStore = new CookieStore();
            }
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .cookieJar(cookieStore)
                    .retryOnConnectionFailure(retryable)
                    .followRedirects(followRedirects)
                    .followSslRedirects(followRedirects);
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            apis[index] = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    // answers reach the callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(HttpApi.class);
        }
        return apis[index];
    }

    private void clearApis() {
        for (int i = 0; i < apis.length; i++) {
            apis[i] = null;
        }
    }
}
