/*
 * Walks step by step into parsed JSON, each get making a new instance that carries the value
 * reached, the dotted path so far and, once a step fails, the reason. After a failure the reason
 * is handed on unchanged while the path keeps growing, so the error names the first missing step.
 * asString and asList run inside Try.of, so the NoSuchElementException from require or a
 * wrong-type IllegalStateException comes back as a failed Try instead of being thrown.
 */
package com.calravel.commons.gson.traversing;

import com.calravel.commons.func.trycatch.Try;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A walk into a tree of parsed JSON, given as Gson elements or as the maps and lists Gson
 * produces: {@code of(root).get("a").get("b").asString()}. A missing step does not throw on the
 * way; it makes the final as*() a failed Try that names the path.
 */
public final class Traversing {

    private final Object value;
    private final String path;
    private final String missing;

    private Traversing(Object value, String path, String missing) {
        this.value = value;
        this.path = path;
        this.missing = missing;
    }

    public static Traversing of(Object root) {
        // The path starts empty, so get("a").get("b") has the path ".a.b".
        return new Traversing(root, "", root == null ? "null root" : null);
    }

    public Traversing get(String key) {
        String childPath = path + "." + key;
        if (missing != null) {
            return new Traversing(null, childPath, missing);
        }
        Object child = null;
        if (value instanceof Map) {
            child = ((Map<?, ?>) value).get(key);
        } else if (value instanceof JsonObject) {
            child = ((JsonObject) value).get(key);
        }
        // A JsonNull child counts as missing, like an absent key or a parent that is neither a Map
        // nor a JsonObject.
        boolean found = child != null && !(child instanceof JsonElement && ((JsonElement) child).isJsonNull());
        return new Traversing(child, childPath, found ? null : "nothing at " + childPath);
    }

    public Try<String> asString() {
        return Try.of(() -> {
            Object v = require();
            if (v instanceof JsonPrimitive) {
                return ((JsonPrimitive) v).getAsString();
            }
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                // Plain numbers and booleans from a map are accepted too, e.g. 3 gives "3".
                return String.valueOf(v);
            }
            throw new IllegalStateException("not a string at " + path);
        });
    }

    public Try<List<Object>> asList() {
        return Try.of(() -> {
            Object v = require();
            if (v instanceof JsonArray) {
                List<Object> list = new ArrayList<>();
                // The elements stay Gson elements; they are not turned into strings or maps.
                for (JsonElement e : (JsonArray) v) {
                    list.add(e);
                }
                return list;
            }
            if (v instanceof List) {
                return new ArrayList<>((List<?>) v);
            }
            throw new IllegalStateException("not a list at " + path);
        });
    }

    private Object require() {
        if (missing != null) {
            throw new NoSuchElementException(missing);
        }
        return value;
    }
}
