/*
 * Seeds users for the password provider and checks three things: a user id, an email or a mobile
 * number with the right digest all reach the same principal; each bad credential gives its own 401
 * message; and BasicOptions reports a missing key.
 */
package com.ixnenix.pas.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import io.vertx.core.json.JsonObject;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class BasicJunctorTest {

    /**
     * 32 hexadecimal characters, the digest length the provider accepts; replacing '0' with 'x'
     * keeps the length but no longer matches the stored value.
     */
    private static final String DIGEST = "0123456789abcdef0123456789abcdef";

    private static BasicJunctor junctor;

    @BeforeClass
    public static void setUp() throws Exception {
        try (Connection conn = Requests.database(); Statement stmt = conn.createStatement()) {
            // The second and third rows share one user_id, so a login by that id matches twice.
            stmt.execute("INSERT INTO users VALUES ('1', 'alice', 'alice@example.com', '13800138000', '"
                    + DIGEST + "'), ('2', 'bob', NULL, NULL, '" + DIGEST + "'), ('3', 'bob', NULL, NULL, '"
                    + DIGEST + "')");
        }
        junctor = new BasicJunctor(new BasicOptions(Requests.module()));
    }

    @Test
    public void authenticatesByUserIdEmailOrMobile() {
        for (final String login : new String[] { "alice", "alice@example.com", "13800138000" }) {
            final JsonObject principal = Requests.authenticate(junctor, login + ":" + DIGEST).result().principal();
            assertEquals("1", principal.getString("id"));
            assertEquals("alice", principal.getString("user.id"));
            // The principal must carry id in place of uniqueId.
            assertNull(principal.getValue("uniqueId"));
        }
    }

    @Test
    public void reportsEachFailureAs401() {
        Requests.assertFailures(junctor, new String[][] {
            { "alice" + DIGEST, "is not \"<id>:<secret>\"" },
            { "alice:secret", "not a 32-character digest" },
            { "carol:" + DIGEST, "No user has user_id = carol" },
            { "bob:" + DIGEST, "More than one user has user_id = bob" },
            { "alice:" + DIGEST.replace('0', 'x'), "password is wrong" },
        });
    }

    @Test
    public void reportsMissingKey() throws Exception {
        final Properties prop = Requests.module();
        // With every key present the error is null; dropping secure.password alone must set it.
        assertNull(new BasicOptions(prop).getError());
        prop.remove("secure.password");
        assertNotNull(new BasicOptions(prop).getError());
    }
}
