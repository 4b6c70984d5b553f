/*
 * Contract for converting a Record into a Vert.x JsonObject.
 */
package com.almeto.orb;

import com.almeto.elle.Record;

import io.vertx.core.json.JsonObject;

/**
 * Turns a record into JSON.
 */
public interface Transferer {

    JsonObject fromRecord(Record record);
}
