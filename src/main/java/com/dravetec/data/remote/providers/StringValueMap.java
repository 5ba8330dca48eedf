/*
 * Wraps a raw HashMap so that reads and removals work only with String keys and values. Each
 * overridden Map method turns away any key or value that is not a String, then hands off to a
 * named method such as hasKey or getString. The named methods call the HashMap versions through
 * super, which stops each override from calling back into itself.
 */
package com.dravetec.data.remote.providers;


import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class StringValueMap extends HashMap {
    /**
     * This must call super; a plain containsKey call would loop between this method and the
     * override.
     */
    public boolean hasKey(String key) {
        return super.containsKey(key);
    }

    public boolean hasValue(String value) {
        return super.containsValue(value);
    }

    public String getString(String key) {
        // The cast expects every stored value to be a String. put is not overridden, so a
        // non-String value makes this throw ClassCastException.
        return (String) super.get(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        final String value = getString(key);
        // A key mapped to null returns null, not the default. With {"a": null} and default "x",
        // "a" gives null and "b" gives "x".
        return (value != null || containsKey(key)) ? value : defaultValue;
    }

    public Set<java.util.Map.Entry<String, String>> entries() {
        return super.entrySet();
    }

    public Set<String> keys() {
        return super.keySet();
    }

    public int count() {
        return super.size();
    }

    public Collection<String> valueCollection() {
        return super.values();
    }

    public String removeString(String key) {
        return (String) super.remove(key);
    }

    public boolean removeEntry(String key, String value) {
        final Object current = get(key);
        // Returns false when the values differ, or when both are null only because the key is
        // absent. A key that is present with a null value is removed when value is null.
        if (!java.util.Objects.equals(current, value) || (current == null && !containsKey(key))) {
            return false;
        }
        remove(key);
        return true;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return hasKey((String) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        return hasValue((String) value);
    }

    @Override
    public final Set<java.util.Map.Entry<String, String>> entrySet() {
        return entries();
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return getString((String) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return getStringOrDefault((String) key, (String) defaultValue);
        }
        return defaultValue;
    }

    @Override
    public final Set<String> keySet() {
        return keys();
    }

    @Override
    public final int size() {
        return count();
    }

    @Override
    public final Collection<String> values() {
        return valueCollection();
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return removeString((String) key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        boolean isStringKey = key instanceof String;
        boolean isStringValue = false;
        if (!isStringKey) {
            return false;
        }
        if (value instanceof String) {
            isStringValue = true;
        }
        // A null value is not a String, so this path can never remove a null mapping, unlike
        // removeEntry.
        if (!isStringValue) {
            return false;
        }
        return removeEntry((String) key, (String) value);
    }
}
