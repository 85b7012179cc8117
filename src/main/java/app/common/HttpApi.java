package app.common;

import java.util.Map;

import pd.f0_2;
import pd.z_2;

import retrofit2.Call;

import ye.a_2;
import ye.d_2;
import ye.e_2;
import ye.f_2;
import ye.j_2;
import ye.o_2;
import ye.u_2;
import ye.w_2;
import ye.y_2;

/**
 * Each method takes the target URL per call rather than a fixed path, so one interface serves
 * every endpoint. Request.createCall maps each RequestType to one of these methods and passes the
 * request's params and headers; uploads also pass the multipart body.
 */
public interface HttpApi {

    // http 字段
    // urlencoded
    @e_2
    @o_2
    Call<f0_2> postFormFields(@y_2 String url, @j_2 Map<String, Object> params, @d_2 Map<String, Object> headers);

    // multipart 字段
    @o_2
    Call<f0_2> postMultipart(@y_2 String url, @j_2 Map<String, Object> params, @u_2 Map<String, Object> headers, @a_2 z_2 body);



    // http 字段 Streaming
    @e_2
    @o_2
    @w_2
    Call<f0_2> postFormFieldsStreaming(@y_2 String url, @j_2 Map<String, Object> params, @d_2 Map<String, Object> headers);

    // http 字段
    @f_2
    Call<f0_2> getWithQuery(@y_2 String url, @j_2 Map<String, Object> params, @u_2 Map<String, Object> headers);

    // http body
    @o_2
    Call<f0_2> postBodyMap(@y_2 String url, @j_2 Map<String, Object> params, @a_2 Map<String, Object> body);

    // http 字段 Streaming
    @w_2
    @f_2
    Call<f0_2> getStreaming(@y_2 String url, @j_2 Map<String, Object> params, @u_2 Map<String, Object> headers);


    // http Steaming body
    @o_2
    @w_2
    Call<f0_2> postBodyStreaming(@y_2 String url, @j_2 Map<String, Object> params, @a_2 Map<String, Object> body);
}
