/*
 * Thin wrappers over android.util.Base64: encode returns the encoding as a String and encrypt
 * returns it as bytes. All three use NO_WRAP, so no line breaks are inserted or expected.
 */
package util;

import android.util.Base64;

/**
 * Base64 coding of the stats payloads and cache files.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** Base64 text of the bytes, on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64 bytes of the data, as written to the external cache; decode reverses it. */
    public static byte[] encrypt(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
