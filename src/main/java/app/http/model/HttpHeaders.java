/*
 * Header map built on a TreeMap ordered by CASE_INSENSITIVE_ORDER, so "content-type" and
 * "Content-Type" reach the same entry. Request headers start empty and writable. Response headers
 * are copied from a connection's map and may be wrapped read-only. The typed getters read a
 * header's first value and parse it.
 */
package app.http.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.media.MediaType;

/**
 * The headers of a request or response. Names are matched without regard to case.
 */
public class HttpHeaders {
    private final Map<String, List<String>> headers;

    /** Empty, writable headers for a request. */
    public HttpHeaders() {
        this.headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Copies the given headers (HttpURLConnection's status line, keyed by null, is left out).
     */
    public HttpHeaders(Map<String, List<String>> headers, boolean readOnly) {
        Map<String, List<String>> copy = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    // Only the outer map is copied; the value lists are the same list objects as
                    // in the source map.
                    copy.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // On a read-only copy, set throws UnsupportedOperationException from the unmodifiable map.
        this.headers = readOnly ? Collections.unmodifiableMap(copy) : copy;
    }

    public Set<Map.Entry<String, List<String>>> entrySet() {
        return headers.entrySet();
    }

    /** Replaces the values of the named header with this one value. */
    public void set(String name, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        // A fresh list replaces all earlier values, so calling set twice keeps only the second
        // value.
        headers.put(name, values);
    }

    private String getFirst(String name) {
        List<String> values = headers.get(name);
        // An absent header and a header with an empty value list both yield null.
        return values != null && !values.isEmpty() ? values.get(0) : null;
    }

    /** The Content-Length, or -1 when it is absent. */
    public long getContentLength() {
        String value = getFirst("Content-Length");
        // The value is trimmed before parsing, so " 42 " gives 42. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        return value != null ? Long.parseLong(value.trim()) : -1;
    }

    /** The Content-Type, or null when it is absent. */
    public MediaType getContentType() {
        String value = getFirst("Content-Type");
        // An empty or absent value gives null without parsing. Otherwise "text/html;
        // charset=UTF-8" parses to type text/html with charset UTF-8.
        return TextUtils.isEmpty(value) ? null : MediaType.parse(value);
    }

    public String getContentEncoding() {
        return getFirst("Content-Encoding");
    }
}
