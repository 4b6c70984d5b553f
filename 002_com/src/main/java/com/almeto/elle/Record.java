/*
 * Holds one table row as column values in insertion order, so ObjectTransferer emits JSON fields
 * in column order.
 */
package com.almeto.elle;

import com.almeto.shared.Value;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One row of a table: its values by column name.
 */
public class Record {

    private final Map<String, Value> values = new LinkedHashMap<>();

    public Value get(final String field) {
        // Null for a column the row lacks; a column set to null still returns a Value.
        return this.values.get(field);
    }

    public void set(final String field, final Object value) {
        this.values.put(field, new Value(value));
    }

    public Set<String> fields() {
        return this.values.keySet();
    }
}
