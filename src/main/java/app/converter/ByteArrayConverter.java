/*
 * Reads a whole response body into a byte array, presizing the buffer from the Content-Length
 * header when a non-negative length is known and otherwise leaving the read to
 * IoUtils.toByteArray.
 */
package app.converter;

import app.error.ConversionException;
import app.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.util.IoUtils;

public class ByteArrayConverter extends BodyConverter {
    /** {@inheritDoc} */
    @Override protected Object read(Class type, HttpResponse response)
            throws IOException, ConversionException {
        return readBytes(type, response);
    }

    /** Returns the bytes of the data from the response. */
    protected byte[] readBytes(Class type, HttpResponse response) throws IOException {
        long len = response.getHeaders().getContentLength();
        if (len >= 0) {
            // The length only sets the starting capacity; the buffer still grows if the stream
            // yields more bytes than announced.
            ByteArrayOutputStream byteBuf = new ByteArrayOutputStream((int) len);
            IoUtils.copy(response.getStream(), byteBuf);
            return byteBuf.toByteArray();
        }
        return IoUtils.toByteArray(response.getStream());
    }
}
