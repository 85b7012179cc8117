/*
 * Collects the settings of one HTTP request through chained setters and turns them into a Request
 * in build(). build fills in absent maps, lets an optional PrepareCallback edit params and headers
 * in place, and then constructs the Request. Only after that does it register the tags with
 * ActivityStack and the tag and Call with ActivityTracker. Any exception along that path is
 * printed and build returns null, so callers must handle null.
 */
package app.common;

import com.belletra.net.dict.RequestType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.ActivityStack;
import manager.ActivityTracker;

import model.FileItem;

public class RequestBuilder {
    public String url;
    public Map<String, Object> params;
    public Map<String, Object> headers;
    public List<FileItem> files;
    public Object tag;
    public Object secondaryTag;
    public Object tertiaryTag;
    public RequestType requestType;
    public PrepareCallback callback;
    public boolean retryable = true; // 默认请求重试
    /**
     * Passed together with retryable to BaseUrlManager.getApi when the Call is created.
     */
    public boolean followRedirects = true;

    public RequestBuilder(RequestType requestType) {
        this.requestType = requestType;
    }

    public static RequestBuilder create(RequestType requestType) {
        return new RequestBuilder(requestType);
    }

    public Request build() {
        // These same map objects go to the PrepareCallback and to Request, so later edits and the
        // added header land in the builder's own fields. A second build reuses these maps.
        params = params == null ? new HashMap<>() : params;
        headers = headers == null ? new HashMap<>() : headers;
        // Runs before Request is created, so entries it adds are part of the Call. The header that
        // Request adds is put in afterwards.
        if (callback != null) {
            callback.prepare(params, headers);
        }
        try {
            Request request = new Request(this, requestType, url, params, headers, files, retryable);
            ActivityStack.getInstance().add(tag, secondaryTag, tertiaryTag);
            ActivityTracker.getInstance().add(tag, request.getCall());
            return request;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder withTags(Object tag, Object secondaryTag, Object tertiaryTag) {
        this.tag = tag;
        this.secondaryTag = secondaryTag;
        this.tertiaryTag = tertiaryTag;
        return this;
    }

    public RequestBuilder withHeaders(Map<String, Object> headers) {
        // Replaces any headers set earlier. The given map object is kept and receives the header
        // that Request adds.
        this.headers = headers;
        return this;
    }

    public RequestBuilder withParams(Map<String, Object> params) {
        // Replaces the whole map and keeps the caller's object; params() merges into the existing
        // map instead.
        this.params = params;
        return this;
    }

    /**
     * Adds to the parameters already set (the common ones from BaseRequest), so none are lost;
     * a key given here wins.
     */
    public RequestBuilder params(Map<String, Object> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestBuilder followRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public RequestBuilder withCallback(PrepareCallback callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder withRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }

    public RequestBuilder files(List<FileItem> files) {
        this.files = files;
        return this;
    }

    /**
     * Called from build with non-null maps. Implementations must change the maps in place, since
     * nothing is returned.
     */
    public interface PrepareCallback {
        void prepare(Map<String, Object> params, Map<String, Object> headers);
    }
}
