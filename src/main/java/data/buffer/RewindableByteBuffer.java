package data.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import k2.e_2;

/**
 * Wraps the given buffer without copying it. Each a() rewinds the position to zero so readers
 * start at the first byte. The limit is left unchanged.
 */
public class RewindableByteBuffer implements e_2<ByteBuffer> {

    private final ByteBuffer buffer;

    public RewindableByteBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Nothing to release; the buffer stays with whoever passed it in.
     */
    @Override
    public void b() {
        // Do nothing.
    }

    @Override
    public ByteBuffer a() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements e_2.a_2<ByteBuffer> {
        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public e_2<ByteBuffer> b(ByteBuffer model) {
            return new RewindableByteBuffer(model);
        }
    }
}
