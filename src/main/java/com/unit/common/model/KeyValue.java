/*
 * Pairs a label with a value by passing both to KVPair and keeping the label in the public final
 * field key.
 */
package com.unit.common.model;

import m.framework.network.KVPair;

/**
 * A label and its value. It is a KVPair, so it can be the value of the report tree nodes; the
 * label is readable both as {@code key} and as the inherited {@code name}.
 */
public class KeyValue<T> extends KVPair<T> {
    public final String key;

    public KeyValue(String key, T value) {
        super(key, value);
        this.key = key;
    }
}
