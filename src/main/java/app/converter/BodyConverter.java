package app.converter;

import app.error.ConversionException;
import app.http.HttpResponse;

import java.io.IOException;

/** Base class for converters of response body data. */
public abstract class BodyConverter {
    /** Returns the converted Java value for the response data and target type. */
    public final Object convert(Class type, HttpResponse response) throws IOException {
        // convert declares only IOException while read also declares ConversionException, so
        // ConversionException must be unchecked and passes through here unwrapped.
        return read(type, response);
    }

    /** Returns the converted Java value for the response data and target type. */
    protected abstract Object read(Class type, HttpResponse response)
            throws IOException, ConversionException;
}
