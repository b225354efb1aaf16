package data.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

/**
 * Wraps the given buffer without copying it. Each rewindAndGet() rewinds the position to zero so readers
 * start at the first byte. The limit is left unchanged.
 */
public class RewindableByteBuffer implements DataRewinder<ByteBuffer> {

    private final ByteBuffer buffer;

    public RewindableByteBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Nothing to release; the buffer stays with whoever passed it in.
     */
    @Override
    public void cleanup() {
        // Do nothing.
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new RewindableByteBuffer(model);
        }
    }
}
