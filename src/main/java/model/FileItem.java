package model;

/**
 * A file to upload as one part of a multipart request: the part name, the file's path and its
 * media type, e.g. ("avatarFile", path, "image/jpg").
 */
public class FileItem {
    public String partName;
    public String path;
    public String mediaType;

    public FileItem(String partName, String path, String mediaType) {
        this.partName = partName;
        this.path = path;
        this.mediaType = mediaType;
    }

    public boolean isImage() {
        return mediaType != null && mediaType.startsWith("image");
    }

    public boolean isVideo() {
        return mediaType != null && mediaType.startsWith("video");
    }
}
