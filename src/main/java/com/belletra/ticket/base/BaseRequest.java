/*
 * Base for API requests. request() builds the shared parameter map (device, app and time fields,
 * login token, subclass extras) and hands it to a RequestBuilder tagged with owner, presenter and
 * body. The builder is given this object as its prepare callback. When the builder calls prepare,
 * params is replaced by the merged header and body maps it supplies.
 */
package com.belletra.ticket.base;

import app.common.RequestBuilder;

import com.belletra.net.dict.RequestType;
import com.belletra.ticket.application.App;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.util.DeviceUtil;

import http.ViewCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest<T> implements RequestBuilder.PrepareCallback {

    public BaseRequest(Object owner, ViewCallback presenter, T body) {
        this.owner = owner;
        this.presenter = helper = uiHandler = loadingView = presenter;
        this.body = view = target = resultView = body;
    }

    public Object owner;
    // Subclasses name the UI hooks and the result view in several ways; each pair holds the same
    // object.
    public ViewCallback presenter, helper, uiHandler, loadingView;
    public T body, view, target, resultView;
    public Map<String, Object> params;

    @Override
    public void prepare(Map<String, Object> body, Map<String, Object> header) {
        params = new HashMap<>();
        params.putAll(header);
        params.putAll(body);
    }

    public final Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appFrom", AppConfig.appFrom());
        params.put("deviceId", DeviceUtil.getDeviceId());
        params.put("deviceModel", String.format("%s %s", DeviceUtil.getBrand(), DeviceUtil.getDeviceModel()));
        params.put("deviceSystem", "Android");
        params.put("deviceSystemVersion", String.format("Android %s", DeviceUtil.getOsVersion()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("appVersion", DeviceUtil.getVersionName());
        params.put("version", 1);
        // A random UUID with its hyphens removed, giving 32 hex characters.
        params.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        // loginToken is sent only while a user is logged in.
        if (App.getInstance().getLoginInfo() != null) {
            params.put("loginToken", App.getInstance().getLoginInfo().getUserSessionId());
        }
        // Extras are added last, so a subclass can override any common key; for example, returning
        // version=2 replaces the 1 set above.
        Map<String, Object> extraParams = extraParams();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        return params;
    }

    /**
     * The default adds nothing, and buildCommonParams skips the null.
     */
    public Map<String, Object> extraParams() {
        return null;
    }

    public RequestBuilder postJson() {
        return request(RequestType.POST_JSON);
    }

    public RequestBuilder request(RequestType requestType) {
        // params is rebuilt on every call, so each request gets a new timestamp and requestId.
        params = buildCommonParams();
        return RequestBuilder.create(requestType)
                .withParams(params)
                .withTags(owner, presenter, body)
                .withCallback(this);
    }
}
