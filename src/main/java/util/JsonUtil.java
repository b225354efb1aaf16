/*
 * Parses and serializes with fastjson's JSON class. parse turns fastjson's unchecked JSONException
 * into org.json's checked JSONException and keeps only the message, so callers handle a single
 * exception type.
 */
package util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

/**
 * JSON reading and writing through fastjson.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** Reads JSON text into an object of the given class. */
    public static Object parse(String json, Class type) throws JSONException {
        try {
            return JSON.parseObject(json, type);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
