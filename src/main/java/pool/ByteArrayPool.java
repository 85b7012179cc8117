package pool;

import angles.FrameAngles;
import size.FrameSize;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Mode 0 hands every buffer to the callback and leaves queue null. Mode 1 keeps buffers in a queue
 * bounded by size and leaves callback null.
 */
public class ByteArrayPool extends ObjectPool<byte[]> {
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
    public void clear() {
        super.clear();
        // In mode 0 the pool holds no buffers, so there is nothing to clear.
        if (mode == 1) {
            queue.clear();
        }
    }
    @Override
    public void prefill(int itemSize, FrameSize size, FrameAngles angles) {
        super.prefill(itemSize, size, angles);
        // Read after super.prefill has run; getCount arrays of this length are created.
        int itemSize1 = getItemSize();
        for (int i = 0; i < getCount(); i++) {
            if (mode == 0) {
                callback.accept(new byte[itemSize1]);
            } else {
                // offer drops the array when the queue already holds size buffers.
                queue.offer(new byte[itemSize1]);
            }
        }
    }
    @Override
    public void recycle(byte[] resource, boolean reuse) {
        if (reuse) {
            // Arrays whose length differs from the current item size are dropped, as are all
            // arrays passed with reuse false.
            if (resource.length == getItemSize()) {
                if (mode == 0) {
                    callback.accept(resource);
                } else {
                    queue.offer(resource);
                }
            }
        }
    }
    public interface Consumer2 {
        void accept(byte[] data);
    }
}
