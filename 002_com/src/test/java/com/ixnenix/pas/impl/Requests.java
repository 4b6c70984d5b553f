/*
 * Test helpers shared by the provider tests: they open the H2 database, load the bundle's
 * module.properties and call a provider the way the web layer does. The credential is
 * Base64-encoded under credential.token and request-uri is set to /api. Results are read back
 * synchronously.
 */
package com.ixnenix.pas.impl;

import static org.junit.Assert.assertTrue;

import io.vertx.core.AsyncResult;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.auth.User;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;

/**
 * The test database, and credentials handed to a provider as the web layer hands them.
 */
public final class Requests {

    private Requests() {
    }

    /** Opens the in-memory database of the test settings, with the tables of schema.sql. */
    public static Connection database() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // and DATABASE_TO_UPPER=FALSE keeps identifiers in the case they are written.
        final Connection conn = DriverManager.getConnection(
                "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", "sa", "");
        try (Statement stmt = conn.createStatement()) {
            // The script runs on every call, before the caller inserts any rows.
            stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
        }
        return conn;
    }

    /** Reads the module.properties that the bundle ships. */
    public static Properties module() throws Exception {
        final Properties prop = new Properties();
        try (InputStream in = Requests.class.getResourceAsStream("/module.properties")) {
            prop.load(in);
        }
        return prop;
    }

    public static AsyncResult<User> authenticate(final AuthProvider provider, final String credential) {
        final JsonObject info = new JsonObject().put("request-uri", "/api")
                .put("credential", new JsonObject().put("token", Base64.getEncoder()
                        .encodeToString(credential.getBytes(StandardCharsets.UTF_8))));
        // A one-slot array lets the lambda store the result. It holds a value only because the
        // provider calls the handler before authenticate returns; otherwise null is returned.
        final AsyncResult<User>[] result = new AsyncResult[1];
        provider.authenticate(info, res -> result[0] = res);
        return result[0];
    }

    /** Each case, a credential and a part of its message, fails with a 401. */
    public static void assertFailures(final AuthProvider provider, final String[][] cases) {
        for (final String[] item : cases) {
            final AsyncResult<User> result = authenticate(provider, item[0]);
            assertTrue(result.failed());
            final String message = result.cause().getMessage();
            // The actual message is the assertion text, so a failing case shows what was produced.
            assertTrue(message, message.contains("401 Unauthorized /api") && message.contains(item[1]));
        }
    }
}
