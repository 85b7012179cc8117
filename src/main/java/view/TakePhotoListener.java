package view;

/**
 * Told the URL of an uploaded picture.
 */
public interface TakePhotoListener {

    void onUploadFileSuccess(String url);
}
