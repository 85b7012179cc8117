package pool;

import android.media.Image;

/**
 * Images are never reused: recycle closes every image, whatever reuse says.
 */
public class ImagePool extends ObjectPool<Image> {
    public ImagePool(int count) {
        super(count, Image.class);
    }
    @Override
    public void recycle(Image resource, boolean reuse) {
        // Exceptions from close are swallowed, so recycle never throws.
        try {
            resource.close();
        } catch (Exception ignored) { }
    }
}
