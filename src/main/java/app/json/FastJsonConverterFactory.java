/*
 * Retrofit converter factory that uses fastjson in both directions. Its public fields hold the
 * settings each new converter receives: request converters get the serialize config and features,
 * and response converters get the declared type plus the parser config, feature bits and features.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit使用FastJson做JSON编码解码器
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public SerializeConfig serializeConfig;
    public SerializerFeature[] serializerFeatures;
    public ParserConfig parserConfig;
    public int parserFeatures;
    public Feature[] features;

    /**
     * Only the parser settings get defaults, the global ParserConfig and fastjson's default
     * feature bits; the serialize settings and features stay null until assigned, which makes the
     * converters use their plain overloads.
     */
    public FastJsonConverterFactory() {
        this.parserConfig = ParserConfig.getGlobalInstance();
        this.parserFeatures = JSON.DEFAULT_PARSER_FEATURE;
    }

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }


    /**
     * A new converter is built on each call from the current field values; type and annotations
     * are ignored, so every request body is serialized the same way.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<>(serializeConfig, serializerFeatures);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter(type, parserConfig, parserFeatures, features);
    }


}
