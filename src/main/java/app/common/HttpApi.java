/*
 * Retrofit service interface whose methods each send one request to the URL given by @Url, which
 * is resolved against the base URL, with headers from a map, and return the raw ResponseBody
 * without decoding it. The variants differ in where the parameter map goes: form-encoded fields,
 * the query string, or a @Body serialized by the configured converter. The multipart method sends
 * params as query parameters and the files in the body. @Streaming variants let the body be read
 * as a stream instead of being buffered whole.
 */
package app.common;

import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Request.createCall, shown below, picks exactly one of these seven methods for each RequestType.
 */
public interface HttpApi {

    // http 字段
    // urlencoded
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormFields(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    // multipart 字段
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Body MultipartBody body);



    // http 字段 Streaming
    @FormUrlEncoded
    @POST
    @Streaming
    Call<ResponseBody> postFormFieldsStreaming(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    // http 字段
    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    // http body
    @POST
    Call<ResponseBody> postBodyMap(@Url String url, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> params);

    // http 字段 Streaming
    @Streaming
    @GET
    Call<ResponseBody> getStreaming(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);


    // http Steaming body
    @POST
    @Streaming
    Call<ResponseBody> postBodyStreaming(@Url String url, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> params);
}
