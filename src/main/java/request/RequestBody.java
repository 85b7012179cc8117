/*
 * Pairs a byte array, stored as passed without copying, with a content type that is
 * "application/json" unless the two-argument constructor sets another.
 */
package request;

public class RequestBody {
    public final byte[] content;
    public String contentType = "application/json";
    public RequestBody(byte[] content) {
        this.content = content;
    }
    public byte[] getContent() {
        return content;
    }
    public String getContentType() {
        return contentType;
    }

    public RequestBody(byte[] content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }
}
