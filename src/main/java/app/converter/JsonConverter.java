/*
 * Decodes a response body as text in the charset its content type names, or UTF-8 when none is
 * named, then parses that text into the requested class with JsonUtil.parse. JSON errors are
 * rethrown as ConversionException, carrying the parser's message and keeping the original
 * exception as the cause.
 */
package app.converter;

import android.text.TextUtils;

import app.error.ConversionException;
import app.http.HttpResponse;
import app.media.MediaType;
import app.util.IoUtils;
import util.JsonUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.json.JSONException;

public class JsonConverter extends BodyConverter {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /** Finds the charset to use. */
    private Charset getCharset(MediaType contentType) {
        String name = (contentType != null) ? contentType.getCharsetName() : null;
        // A null content type or an empty charset name gives UTF-8; an unknown name makes
        // Charset.forName throw instead.
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_CHARSET;
        }
        return Charset.forName(name);
    }

    /** {@inheritDoc} */
    @Override protected Object read(Class classType, HttpResponse response)
            throws IOException, ConversionException {
        Charset encoding = getCharset(response.getHeaders().getContentType());
        Reader reader = new InputStreamReader(response.getStream(), encoding);
        String content = IoUtils.readAll(reader);
        try {
            Object result = JsonUtil.parse(content, classType);
            reader.close();
            return result;
        } catch (JSONException ex) {
            throw new ConversionException("Could not read JSON: " + ex.getMessage(), ex);
        }
    }
}
