// Stand-in for GrowingIO's entry point (not served): people variables are kept in memory; nothing is sent.
package com.growingio.android.sdk.collection;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private final Map<String, String> peopleVariables = new HashMap<>();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setPeopleVariable(String key, String value) {
        peopleVariables.put(key, value);
        return this;
    }
}
