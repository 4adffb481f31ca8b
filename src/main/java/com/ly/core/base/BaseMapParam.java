package com.ly.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Read access to a parameter map from native code, whose values may be numbers or strings.
 */
public class BaseMapParam {
    protected final Map<String, Object> mMap;

    public BaseMapParam(HashMap<String, Object> map) {
        // A null map becomes an empty one, so lookups return null or the default instead of
        // throwing.
        mMap = null != map ? map : new HashMap<>();
    }

    public String getString(String key) {
        Object value = mMap.get(key);
        return null != value ? value.toString() : null;
    }

    /**
     * Numbers are truncated by intValue, e.g. 2.9 gives 2. Strings are trimmed and parsed, so " 42
     * " gives 42. A missing key becomes "null", which fails to parse and gives the default.
     */
    public int getInt(String key, int defaultValue) {
        Object value = mMap.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
