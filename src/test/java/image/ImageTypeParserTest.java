/*
 * Checks ImageTypeParser's static helpers against a single DefaultImageHeaderParser. The tests
 * detect PNG from a stream and JPEG from a ByteBuffer, and read the Exif orientation from both
 * markable and unmarkable streams. The headers are built byte by byte in code, so each test
 * controls exactly what the parser reads. Each stream-based call is also given a new LruArrayPool.
 */
package image;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTypeParserTest {

    private final List<ImageHeaderParser> parsers =
            Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser());

    /** SOI, an APP1 Exif segment (big endian TIFF, one IFD entry: orientation = 6), EOI. */
    private static byte[] jpegWithOrientation6() {
        return bytes(0xFF, 0xD8, 0xFF, 0xE1, 0x00, 34,
                'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0x00, 0x2A, 0, 0, 0, 8,
                0x00, 0x01,
                0x01, 0x12, 0x00, 0x03, 0, 0, 0, 1, 0x00, 0x06, 0, 0,
                0, 0, 0, 0,
                0xFF, 0xD9);
    }

    /**
     * Takes ints so that values above 127, such as 0xFF, can be written without casts. The
     * narrowing cast keeps the low eight bits, so 0xFF becomes the byte -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void typeOfPngStreamAndJpegBuffer() throws Exception {
        // PNG signature, then an IHDR chunk for a 4x4 RGB (colour type 2, no alpha) image.
        byte[] png = bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A,
                0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0,
                0, 0, 0, 0);
        assertEquals(ImageHeaderParser.ImageType.PNG,
                ImageTypeParser.getType(parsers, new ByteArrayInputStream(png), new LruArrayPool()));
        assertEquals(ImageHeaderParser.ImageType.JPEG,
                ImageTypeParser.getTypeFromBuffer(parsers, ByteBuffer.wrap(jpegWithOrientation6())));
    }

    @Test
    public void orientationFromExifThroughUnmarkableStreamLeavesStreamAtStart() throws Exception {
        // markSupported returns false, so the helper cannot rely on mark and reset of the caller's
        // stream, yet it must still read orientation 6.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(jpegWithOrientation6())) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(6, ImageTypeParser.getOrientation(parsers, unmarkable, new LruArrayPool()));

        // With a markable stream, the stream must be back at its start afterwards. The next read
        // yields 0xFF, the first byte of the array, rather than a later byte.
        ByteArrayInputStream markable = new ByteArrayInputStream(jpegWithOrientation6());
        assertEquals(6, ImageTypeParser.getOrientation(parsers, markable, new LruArrayPool()));
        assertEquals(0xFF, markable.read());
    }
}
