/*
 * Supplies reusable byte arrays for camera frames, sending every new or returned array either to a
 * callback the caller gives or to an internal bounded queue. The constructor fixes that route
 * once, and setUp creates the arrays. onFrameDataReleased sends returned arrays back along the
 * same route.
 */
package pool;

import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.FrameManager;
import com.otaliastudios.cameraview.size.Size;

import java.util.concurrent.LinkedBlockingQueue;

public class ByteArrayPool extends FrameManager<byte[]> {
    /**
     * Set to 0 when a callback was given and 1 otherwise. In mode 0 the queue stays null, so every
     * access to the queue checks mode first.
     */
    public final int mode;
    public LinkedBlockingQueue<byte[]> queue;
    public Consumer2 callback;
    public ByteArrayPool(int size, Consumer2 callback) {
        super(size, byte[].class);
        if (callback != null) {
            this.callback = callback;
            mode = 0;
        } else {
            queue = new LinkedBlockingQueue<>(size);
            mode = 1;
        }
    }
    @Override
    public void release() {
        super.release();
        if (mode == 1) {
            queue.clear();
        }
    }
    @Override
    public void setUp(int itemSize, Size size, Angles angles) {
        super.setUp(itemSize, size, angles);
        // Read after super.setUp has run; getPoolSize arrays of this length are created.
        int itemSize1 = getFrameBytes();
        for (int i = 0; i < getPoolSize(); i++) {
            if (mode == 0) {
                callback.accept(new byte[itemSize1]);
            } else {
                queue.offer(new byte[itemSize1]);
            }
        }
    }
    @Override
    public void onFrameDataReleased(byte[] resource, boolean reuse) {
        if (reuse) {
            // Arrays of another length are dropped, for example ones created before a setUp with a
            // different frame size. Arrays released with reuse false are dropped as well. In mode
            // 1, offer also drops the array when the queue already holds size items.
            if (resource.length == getFrameBytes()) {
                if (mode == 0) {
                    callback.accept(resource);
                } else {
                    queue.offer(resource);
                }
            }
        }
    }
    @Override
    protected byte[] onCloneFrameData(byte[] data) {
        return data.clone();
    }
    public interface Consumer2 {
        void accept(byte[] data);
    }
}
