/*
 * Turns a RequestBuilder's settings into a ready Retrofit Call while the object is being
 * constructed. Null maps become empty ones, an "ekingCode" header is added, and createCall selects
 * the HttpApi method for the RequestType. The Call is created once and held in call; execute
 * enqueues it asynchronously after handing the callback this request. Upload requests build a
 * multipart body from FileItem paths and derive each part's media type from the file extension.
 */
package app.common;

import android.text.TextUtils;

import com.belletra.net.dict.RequestType;
import com.belletra.net.exception.NotSupportRequestTypeRuntimeException;
import com.belletra.ticket.util.SignCodeHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.ResponseCallback;

import manager.BaseUrlManager;

import model.FileItem;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class Request {
    public RequestType requestType;
    public RequestBuilder builder;
    public String url;
    public Map<String, Object> params;
    public Map<String, Object> headers;
    public List<FileItem> files;
    /**
     * Built once in the constructor. A Retrofit Call can run only once, so another attempt needs
     * createCall().
     */
    public Call call;
    public boolean retryable; // 是否需要重试 默认需要

    public Request(RequestBuilder builder, RequestType requestType, String url, Map<String, Object> params,
                   Map<String, Object> headers, List<FileItem> files, boolean retryable) {
        this.builder = builder;
        this.requestType = requestType;
        this.url = url;
        // An absent map becomes a fresh empty map. Otherwise the caller's map object itself is
        // kept and later changed, so the builder's maps also see the header added below.
        this.params = params == null ? new HashMap<>() : params;
        this.headers = headers == null ? new HashMap<>() : headers;
        this.files = files;
        this.retryable = retryable;

        // 添加校验
        String uuid = SignCodeHelper.getEncryptedUuid();
        // Put after the caller's headers are stored, so it overwrites any "ekingCode" entry the
        // caller supplied.
        this.headers.put("ekingCode", uuid);

        // Must come last, because createCall reads requestType, builder, retryable, files and the
        // final maps. A RequestType without a case throws here, out of the constructor.
        call = createCall();
    }

    public final Call createCall() {
        // HttpApi takes the header map first and the parameters second.
        switch (requestType) {
            case GET_STRING:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).getWithQuery(url, headers, params);
            case POST_JSON:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).postBodyMap(url, headers, params);
            case POST_FORM:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).postFormFields(url, headers, params);
            case UPLOAD_FILE:
                // Only UPLOAD_FILE reads files. Its params still travel as query parameters while
                // the files form the multipart body.
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).postMultipart(url, headers, params, buildMultipartBody(files));
            case GET_STREAMING:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).getStreaming(url, headers, params);
            case POST_JSON_STREAMING:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).postBodyStreaming(url, headers, params);
            case POST_FORM_STREAMING:
                return BaseUrlManager.getInstance().getApi(retryable, builder.followRedirects).postFormFieldsStreaming(url, headers, params);
            default:
                throw new NotSupportRequestTypeRuntimeException(requestType);
        }
    }

    public final MultipartBody buildMultipartBody(List<FileItem> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            FileItem fileItem = files.get(i);
            File file = new File(fileItem.path);
            String name = file.getName();
            // Takes the text after the last dot, so "photo.jpg" gives "jpg". With no dot,
            // lastIndexOf is -1 and the whole name is used; a trailing dot gives an empty string.
            String ext = name.substring(name.lastIndexOf(".") + 1);
            String mediaType = fileItem.mediaType;
            if (fileItem.isImage()) {
                mediaType = "image/" + ext; // image/jpeg  image/png
            } else if (fileItem.isVideo()) {
                mediaType = "video/" + ext; // video/mp4  video/avi
            }
            if (TextUtils.isEmpty(ext)) {
                mediaType = "*/*";
            }
            RequestBody fileBody = RequestBody.create(MediaType.get(mediaType), file);
            // The part's filename is the file's base name. An empty partName falls back to the
            // field name "file".
            builder.addFormDataPart(TextUtils.isEmpty(fileItem.partName) ? "file" : fileItem.partName, file.getName(), fileBody);
        }
        // FORM makes the body multipart/form-data; without it the builder's default type,
        // multipart/mixed, would be used.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public void execute(ResponseCallback callback) {
        // The callback receives this request before the call starts. enqueue then runs the call
        // off the calling thread and reports the result to the same callback.
        callback.setLoadingView(this);
        call.enqueue(callback);
    }

    public Call getCall() {
        return call;
    }

    public RequestBuilder getBuilder() {
        return builder;
    }
}
