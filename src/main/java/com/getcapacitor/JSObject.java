/*
 * Wraps org.json's JSONObject so that writes and string reads never raise. Every put and set
 * override tries the parent's put and drops any JSONException. getString turns a missing key or
 * JSON null into a Java null. getJSObject returns a detached copy of a nested object, or the
 * caller's fallback. The parsing and copying constructors still throw, so malformed input is
 * reported only when the object is built.
 */
package com.getcapacitor;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hata firlatmak yerine sessizce devam eden JSONObject alt sinifi.
 */
public final class JSObject extends JSONObject {

    /**
     * Every put and getString override below swallows JSONException, so a failed write leaves the
     * object unchanged and callers never see an error.
     */
    public JSObject() {
        super();
    }

    /**
     * Parses the text as a JSON object. Unlike the writes below, a parse failure still reaches the
     * caller.
     */
    public JSObject(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies only the listed names from copyFrom, which is how getJSObject builds its copy.
     */
    public JSObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    /**
     * Anahtardaki deger bir nesneyse onun kopyasini, degilse ya da okunamazsa
     * `fallback` degerini dondurur.
     */
    public final JSObject getJSObject(String key, JSObject fallback) {
        try {
            // A missing key makes get throw, which lands in the catch and returns fallback.
            // Arrays, strings and JSON null also give fallback.
            Object value = get(key);
            if (value instanceof JSONObject) {
                JSONObject raw = (JSONObject) value;
                // The nested object's keys are collected so the copy constructor can take them
                // all; for {"a":1} the array becomes ["a"].
                Iterator<String> keysIterator = raw.keys();
                ArrayList<String> keys = new ArrayList<>();
                while (keysIterator.hasNext()) {
                    keys.add(keysIterator.next());
                }
                // The array is sized to the key count, so toArray fills this array in place
                // instead of making a new one.
                String[] keyArray = new String[keys.size()];
                // The copy holds the same top-level keys as the nested object, so adding or
                // removing keys on it does not touch this object.
                return new JSObject(raw, keys.toArray(keyArray));
            }
            return fallback;
        } catch (JSONException ignore) {
            return fallback;
        }
    }

    /**
     * Returns this even when the write fails, for example for a null name or a NaN or infinite
     * double, so chained puts keep going.
     */
    @Override
    public final JSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
        return this;
    }

    /**
     * Same pattern as the boolean put: try the parent's write, drop any failure and return this.
     */
    @Override
    public final JSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
        return this;
    }

    @Override
    public final JSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
        return this;
    }

    /**
     * When the parent rejects the value it throws before storing anything, so the key keeps
     * whatever value it held before.
     */
    @Override
    public final JSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
        return this;
    }

    /**
     * Whatever value types the parent's Object put rejects are dropped here the same way.
     */
    @Override
    public final JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
        return this;
    }

    /**
     * A missing key gives null instead of an exception.
     */
    @Override
    public final String getString(String name) {
        try {
            // The parent throws when the key is absent, and the catch turns that into null.
            String value = super.getString(name);
            // A JSON null value would otherwise come back as the text "null". Here it becomes a
            // Java null.
            return isNull(name) ? null : value;
        } catch (JSONException ignore) {
            return null;
        }
    }

    /**
     * The set methods below are void variants of put, and they drop failures the same
     * way.
     */
    public final void set(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
    }

    /**
     * A null value removes the key instead of storing it.
     */
    public final void set(String name, String value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
    }

    /**
     * Unlike put, set returns nothing, so these calls cannot be chained.
     */
    public final void set(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
    }

    public final void set(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
    }

    public final void set(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // Sessizce yut
        }
    }

}
