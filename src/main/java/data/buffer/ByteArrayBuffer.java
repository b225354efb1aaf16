package data.buffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayBuffer implements Resource<byte[]> {

    private final byte[] bytes;

    public ByteArrayBuffer(byte[] buffer) {
        // Keeps whatever checkNotNull returns; get hands out that same array and getSize reports its length.
        this.bytes = Preconditions.checkNotNull(buffer);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    /**
     * Nothing to release.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
