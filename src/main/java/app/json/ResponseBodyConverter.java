/*
 * Parses an OkHttp response body into the type Retrofit declared, using the parser settings
 * supplied by the factory.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public Type type;
    /**
     * A shared zero-length array used when features is null, so the parse call always receives an
     * array.
     */
    public static final Feature[] emptyFeatures = new Feature[0];

    public ParserConfig parserConfig;
    public int parserFeatures;
    public Feature[] features;

    public ResponseBodyConverter(Type type, ParserConfig parserConfig, int parserFeatures, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.parserFeatures = parserFeatures;
        this.features = features;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // The body is parsed as JSON into the declared response type.
        try {
            // string() reads the whole body into memory, and the finally block closes the body
            // even when parsing throws.
            return JSON.parseObject(value.string(), type, parserConfig, parserFeatures,
                    features != null ? features : emptyFeatures);
        } finally {
            value.close();
        }
    }
}
