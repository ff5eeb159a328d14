/*
 * Collects key/value pairs into an insertion-ordered map for requests and reports; of is the
 * shortcut for a single pair.
 */
package com.q1.sdk.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parameters of a request or a report, in the order they are put.
 */
public class ParamsBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public static Map<String, Object> of(String key, Object value) {
        return create().put(key, value).build();
    }

    public ParamsBuilder put(String key, Object value) {
        // Putting a key again replaces its value but keeps its first position.
        params.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // Returns the builder's own map, not a copy, so later puts still change it.
        return params;
    }
}
