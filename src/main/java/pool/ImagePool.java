package pool;

import android.media.Image;

import com.otaliastudios.cameraview.frame.FrameManager;

/**
 * Images are never reused: onFrameDataReleased closes every image, whatever reuse says.
 */
public class ImagePool extends FrameManager<Image> {
    public ImagePool(int count) {
        super(count, Image.class);
    }
    @Override
    public void onFrameDataReleased(Image resource, boolean reuse) {
        // Exceptions from close are swallowed, so onFrameDataReleased never throws.
        try {
            resource.close();
        } catch (Exception ignored) { }
    }
    @Override
    protected Image onCloneFrameData(Image data) {
        // An Image cannot be copied, so frames from this pool cannot be frozen.
        throw new UnsupportedOperationException("Cannot freeze() an Image frame");
    }
}
