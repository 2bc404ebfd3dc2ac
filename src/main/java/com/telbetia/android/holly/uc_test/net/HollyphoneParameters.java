package com.telbetia.android.holly.uc_test.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered name and value pairs, encoded by NetEncode.encodeUrl as a query string or form body.
 */
public class HollyphoneParameters {
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value == null ? "" : value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int location) {
        return keys.get(location);
    }

    public String getValue(int location) {
        return values.get(location);
    }
}
