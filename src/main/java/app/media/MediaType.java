/*
 * Parses a Content-Type value into a lowercased media type plus an optional charset, and formats
 * it back.
 */
package app.media;

import java.util.Locale;

/**
 * A Content-Type value such as "application/json; charset=utf-8".
 */
public class MediaType {
    private final String type;
    private final String charsetName;

    private MediaType(String type, String charsetName) {
        this.type = type;
        this.charsetName = charsetName;
    }

    /** Parses a Content-Type header value; the charset is null when the value names none. */
    public static MediaType parse(String value) {
        // split returns the whole string when there is no ';', so parts[0] is always the type.
        String[] parts = value.split(";");
        String charsetName = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                // Quotes are stripped, and a later charset parameter overrides an earlier one. The
                // charset keeps its case while the type is lowercased.
                charsetName = param.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new MediaType(parts[0].trim().toLowerCase(Locale.US), charsetName);
    }

    public String getCharsetName() {
        return charsetName;
    }

    @Override
    public String toString() {
        // Formatting drops every other parameter and the space after ';', giving for example
        // "text/html;charset=UTF-8".
        return charsetName == null ? type : type + ";charset=" + charsetName;
    }
}
