package image;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utility class to parse image headers using given parsers
 */
public final class ImageTypeParser {
  
  /**
   * Returns the orientation for the image from the InputStream,
   * or -1 if the orientation cannot be obtained.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
                                   ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // Wrapped so each parser can rewind the stream, even when the source cannot.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // 5 MB read limit, so the stream can be reset after each parser
    is.mark(5242880);
    // The list order is the priority: the first parser that gives an answer wins. An empty list
    // gives -1.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation;
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Rewinds even when a parser throws, so the stream is left at its start. A parser reading
        // past the 5 MB mark makes reset throw.
        is.reset();
      }
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }
  
  /**
   * Returns the type of the image from the InputStream.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is,
                                ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN; a null parser list still throws.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        is.reset();
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  
  /**
   * Returns the type of the image from the ByteBuffer.
   */
  public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> parsers, ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // No rewind happens between parsers, so each sees the buffer as the previous parser left it.
      ImageHeaderParser.ImageType type = parser.getType(buffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  
}
