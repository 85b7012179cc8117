/*
 * Serializes a request value to UTF-8 JSON bytes with fastjson and wraps them in an OkHttp request
 * body.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 请求数据序列化
 */
public final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");

    public SerializeConfig serializeConfig;
    public SerializerFeature[] serializerFeatures;

    /**
     * Calling this with no features at all gives an empty array, not null, so convert then takes a
     * features branch with nothing in it; only an explicit null array takes the other branch.
     */
    public RequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override public RequestBody convert(T value) throws IOException {
        byte[] content = null;

        // Picks one of four toJSONBytes overloads by which settings are non-null; e.g. with both
        // config and features null the value is serialized with fastjson's defaults through
        // JSON.toJSONBytes(value).
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }

        return RequestBody.create(mediaType, content);
    }
}
