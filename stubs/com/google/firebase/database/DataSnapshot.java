// Stand-in for the Firebase Realtime Database snapshot: one node of the local JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** Never null: a missing child is a snapshot whose value is null. */
    public DataSnapshot child(String path) {
        String name = key;
        Object current = node;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            name = part;
            current = current instanceof JSONObject ? ((JSONObject) current).opt(part) : null;
        }
        return new DataSnapshot(name, current);
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double or Boolean for a leaf, a Map for an object, null when missing. */
    public Object getValue() {
        return value(node);
    }

    /** Children in sorted key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (String name : sortedKeys((JSONObject) node)) {
                children.add(new DataSnapshot(name, ((JSONObject) node).opt(name)));
            }
        }
        return children;
    }

    private static Object value(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof Integer || v instanceof Long) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            for (String name : sortedKeys((JSONObject) v)) {
                map.put(name, value(((JSONObject) v).opt(name)));
            }
            return map;
        }
        // A JSONArray comes back as is in this stub, where Firebase would give a List.
        return v;
    }

    private static List<String> sortedKeys(JSONObject object) {
        List<String> names = new ArrayList<>();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            names.add(it.next());
        }
        // Plain string order, so key "10" sorts before "2"; Firebase puts keys that parse as
        // integers first, in numeric order.
        Collections.sort(names);
        return names;
    }
}
