/*
 * Converts JSON text into plain Java collections. parseMap parses one top-level object, and
 * toValue dispatches every value, so toMap and toList recurse through nested objects and arrays to
 * any depth. Parse errors leave parseMap as an IOException whose cause is the JSONException.
 */
package app.auth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a Map: nested objects become Maps, arrays become Lists and JSON null
 * becomes null.
 */
class JsonMapParser {

    /**
     * The text must be a single JSON object; a top-level array or bare value fails to parse and
     * comes out as IOException.
     */
    static Map<String, Object> parseMap(String json) throws IOException {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // NULL is a sentinel compared by identity. Mapping it to null means get cannot tell a null
        // value from a missing key; only containsKey can.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
