/*
 * Uploads one or more head image files and passes the server's returned string content to the
 * listener. A null or empty path list stops with a dialog before any request is made. Each path
 * becomes a FileItem under the same field name avatarFile with type image/jpg, sent as an
 * UPLOAD_FILE request.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.net.dict.RequestType;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import http.ResponseCallback;
import http.ViewCallback;
import model.FileItem;
import view.TakePhotoListener;

public class UploadHeadImagePresenter extends BaseRequest<TakePhotoListener> {

    public UploadHeadImagePresenter(Object context, ViewCallback viewCallback, TakePhotoListener listener) {
        super(context, viewCallback, listener);
    }

    public void uploadHeadImage(List<String> filePathList) {
        // Both null and empty lists are rejected here, so buildUploadParts never receives null.
        if (filePathList == null || filePathList.isEmpty()) {
            presenter.showDialog("请先选择要上传的文件", false);
            return;
        }
        // The loading text is shown only after validation passes and is closed by showFailure in
        // the success and error callbacks.
        presenter.showInfo("上传中");
        request(RequestType.UPLOAD_FILE)
                .url(API.uploadHeadImage())
                .files(buildUploadParts(filePathList))
                .build()
                .execute(new ResponseCallback<ResponseObject<String>>() {
                    @Override
                    public void onSuccess(ResponseObject<String> content) {
                        presenter.showFailure(null);
                        body.onUploadFileSuccess(content.getContent());
                    }

                    @Override
                    public void onError(String code, String msg, String interCode) {
                        presenter.showFailure(msg);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                });
    }

    /**
     * Every part gets the same field name and the image/jpg type whatever the file's extension;
     * two paths give two avatarFile parts in list order.
     */
    private List<FileItem> buildUploadParts(List<String> filePathList) {
        List<FileItem> parts = new ArrayList<>();
        for (String path : filePathList) {
            parts.add(new FileItem("avatarFile", path, "image/jpg"));
        }
        return parts;
    }
}
