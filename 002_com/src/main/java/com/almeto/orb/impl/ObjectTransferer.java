/*
 * Copies every column of a record into a new JsonObject under the column's name, in the record's
 * column order, with null values kept as JSON null.
 */
package com.almeto.orb.impl;

import com.almeto.elle.Record;
import com.almeto.orb.Transferer;

import io.vertx.core.json.JsonObject;

/**
 * Puts each column of a record into a JSON field of the same name.
 */
public class ObjectTransferer implements Transferer {

    @Override
    public JsonObject fromRecord(final Record record) {
        final JsonObject data = new JsonObject();
        for (final String field : record.fields()) {
            data.put(field, record.get(field).getValue());
        }
        return data;
    }
}
