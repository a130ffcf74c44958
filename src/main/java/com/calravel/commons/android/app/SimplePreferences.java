/*
 * Wraps one private SharedPreferences file in typed entries. A subclass creates Pref objects with
 * pref, each bound to one key and to a boxed type that is checked when the Pref is built. get
 * reads the stored value back and set writes it, with one apply per call.
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.primitives.Primitives;

/**
 * A named SharedPreferences file whose subclasses declare typed entries with {@link #pref}.
 */
public abstract class SimplePreferences {

    private final SharedPreferences prefs;

    protected SimplePreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An entry of type Boolean, Integer, Long, Float or String (or its primitive).
     *
     * @param defaultValue what get() gives while nothing is stored; may be null
     */
    protected <T> Pref<T> pref(String key, Class<T> type, T defaultValue) {
        // Primitives.wrap turns int.class into Integer.class, so primitive and boxed types pass
        // the same check.
        return new Pref<>(prefs, key, Primitives.wrap(type), defaultValue);
    }

    public static final class Pref<T> {
        private final SharedPreferences prefs;
        private final String key;
        private final Class<T> type;
        private final T defaultValue;

        private Pref(SharedPreferences prefs, String key, Class<T> type, T defaultValue) {
            if (type != Boolean.class && type != Integer.class && type != Long.class && type != Float.class && type != String.class) {
                throw new IllegalArgumentException("Unsupported preference type " + type);
            }
            this.prefs = prefs;
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (!prefs.contains(key)) {
                return defaultValue;
            }
            // Reading through getAll never casts a value stored under another type; a String under
            // an Integer entry makes get return the default.
            Object value = prefs.getAll().get(key);
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }

        /**
         * Null removes the entry.
         */
        public void set(T value) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, (String) value);
            }
            // apply updates memory at once and writes to disk in the background, so a get right
            // after sees the new value.
            editor.apply();
        }
    }
}
