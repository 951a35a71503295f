/*
 * Holds named settings in insertion order and converts them to and from one semicolon-terminated
 * string. The key order decides which stored value goes to which key, and every method locks on
 * the set.
 */
package app.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key/value set kept in key order: the user options ("ConfigUsu", made with their keys and
 * defaults) and the device data ("DatDisp", filled with setValue). serialize gives the values as
 * "v1;v2;...;", the form stored in the config row; loadValues reads that form back.
 */
public class KeyValueSet {

    public final LinkedHashMap<String, String> values;

    public KeyValueSet(int capacity) {
        values = new LinkedHashMap<>(capacity);
    }

    /**
     * defaults must be at least as long as keys. A repeated key keeps its first position and its
     * last default.
     */
    public KeyValueSet(String[] keys, String[] defaults) {
        this(keys.length);
        for (int i = 0; i < keys.length; i++) {
            values.put(keys[i], defaults[i]);
        }
    }

    public synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public synchronized String getValue(String key) {
        return values.get(key);
    }

    public synchronized String serialize() {
        StringBuilder text = new StringBuilder();
        for (String value : values.values()) {
            text.append(value).append(';');
        }
        return text.toString();
    }

    /** false, changing nothing, unless data holds exactly one value per key */
    public synchronized boolean loadValues(String data) {
        if (data == null) {
            return false;
        }
        String[] parts = data.split(";");
        // split drops trailing empty strings, so "a;b;" gives two parts. A missing final ';' or a
        // wrong count leaves every value unchanged. An empty last value ("a;;" for two keys)
        // splits to one part and is refused.
        if (parts.length != values.size() || !data.endsWith(";")) {
            return false;
        }
        int i = 0;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            entry.setValue(parts[i++]);
        }
        return true;
    }

    /** "key: value" lines, for the diagnostics text and the device data sent with a purchase */
    public synchronized String describe() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        return text.toString();
    }
}
