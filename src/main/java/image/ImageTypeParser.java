package image;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import image.f_2;
import n2.b_2;
import u2.s_2;

/**
 * Utility class to parse image headers using given parsers
 */
public final class ImageTypeParser {
  
  /**
   * Returns the orientation for the image from the InputStream,
   * or -1 if the orientation cannot be obtained.
   */
  public static int getOrientation(List<f_2> parsers, InputStream is,
                                   b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // Wrapped so each parser can rewind the stream, even when the source cannot.
    if (!is.markSupported()) {
      is = new s_2(is, byteArrayPool);
    }
    // 5 MB read limit, so the stream can be reset after each parser
    is.mark(5242880);
    // The list order is the priority: the first parser that gives an answer wins. An empty list
    // gives -1.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      f_2 parser = parsers.get(i);
      int orientation;
      try {
        orientation = parser.b(is, byteArrayPool);
      } finally {
        // Rewinds even when a parser throws, so the stream is left at its start. A parser reading
        // past the 5 MB mark makes reset throw.
        is.reset();
      }
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }
  
  /**
   * Returns the type of the image from the InputStream.
   */
  public static f_2.a_2 getType(List<f_2> parsers, InputStream is,
                                b_2 byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN; a null parser list still throws.
    if (is == null) {
      return f_2.a_2.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new s_2(is, byteArrayPool);
    }
    is.mark(5242880);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      f_2 parser = parsers.get(i);
      f_2.a_2 type;
      try {
        type = parser.c(is);
      } finally {
        is.reset();
      }
      if (type != f_2.a_2.UNKNOWN) {
        return type;
      }
    }
    return f_2.a_2.UNKNOWN;
  }
  
  /**
   * Returns the type of the image from the ByteBuffer.
   */
  public static f_2.a_2 getTypeFromBuffer(List<f_2> parsers, ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return f_2.a_2.UNKNOWN;
    }
    for (int i = 0, size = parsers.size(); i < size; i++) {
      f_2 parser = parsers.get(i);
      // No rewind happens between parsers, so each sees the buffer as the previous parser left it.
      f_2.a_2 type = parser.a(buffer);
      if (type != f_2.a_2.UNKNOWN) {
        return type;
      }
    }
    return f_2.a_2.UNKNOWN;
  }
  
}
