package data.buffer;

import h3.i_2;

import m2.u_2;

public class ByteArrayBuffer implements u_2<byte[]> {

    private final byte[] bytes;

    public ByteArrayBuffer(byte[] buffer) {
        // Keeps whatever i_2.d returns; get hands out that same array and b reports its length.
        this.bytes = i_2.d(buffer);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int b() {
        return bytes.length;
    }

    /**
     * Nothing to release.
     */
    @Override
    public void c() {
        // Do nothing.
    }

    @Override
    public Class<byte[]> d() {
        return byte[].class;
    }
}
