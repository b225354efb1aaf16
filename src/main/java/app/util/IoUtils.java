/*
 * Static stream helpers that read a source to its end in chunks of 4096 bytes or chars.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public final class IoUtils {

    private IoUtils() {
    }

    /** Copies the whole stream into out; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at the end of the stream; a short read just writes the bytes that
        // came back and loops.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // flush passes any buffered bytes on to the target before the method returns.
        out.flush();
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The whole stream is held in memory before being returned as one array.
        return out.toByteArray();
    }

    /** Reads the reader to its end; the reader is not closed. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        // Stops only at -1, so a reader that never ends keeps this method blocked.
        while ((count = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, count);
        }
        return sb.toString();
    }
}
