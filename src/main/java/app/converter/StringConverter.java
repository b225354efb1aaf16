/*
 * Returns the whole response body as a String, decoded with the charset the content type names or
 * UTF-8 when it names none; the requested type is not consulted, so every target gets a String.
 */
package app.converter;

import android.text.TextUtils;

import app.error.ConversionException;
import app.http.HttpResponse;
import app.media.MediaType;
import app.util.IoUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StringConverter extends BodyConverter {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /** Finds the charset to use. */
    private Charset getCharset(MediaType contentType) {
        String name = (contentType != null) ? contentType.getCharsetName() : null;
        // A null content type and an empty charset name both fall back to DEFAULT_CHARSET.
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_CHARSET;
        }
        return Charset.forName(name);
    }

    /** {@inheritDoc} */
    @Override protected Object read(Class type, HttpResponse response)
            throws IOException, ConversionException {
        return IoUtils.readAll(new InputStreamReader(response.getStream(),
                getCharset(response.getHeaders().getContentType())));
    }
}
