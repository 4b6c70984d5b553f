/*
 * Seeds the shared test database with users and with tokens that each break one rule. It then
 * checks that a good token yields a principal and that each bad credential ends in a 401 with its
 * own message.
 */
package com.ixnenix.pas.impl;

import static org.junit.Assert.assertEquals;

import io.vertx.core.json.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

public class OAuthJunctorTest {

    private static OAuthJunctor junctor;

    /**
     * Builds a 64-character token of one repeated character, the length the provider accepts;
     * substring(1) below gives a 63-character one.
     */
    private static String token(final char fill) {
        return String.valueOf(fill).repeat(64);
    }

    @BeforeClass
    public static void setUp() throws Exception {
        try (Connection conn = Requests.database(); Statement stmt = conn.createStatement();
                PreparedStatement insert = conn.prepareStatement("INSERT INTO tokens VALUES (?, ?, ?)")) {
            stmt.execute("INSERT INTO users VALUES ('1', 'alice', NULL, NULL, 'x'), ('2', 'bob', NULL, NULL, 'x')");
            // One hour ahead of now, in milliseconds, so these tokens stay unexpired during the
            // run.
            final long later = System.currentTimeMillis() + 3_600_000L;
            // Each row is a token, its owning user_id and an expiry in milliseconds. Token b is
            // stored twice, token c expired at 1000, token d belongs to the second user, and token
            // e belongs to a user_id with no users row.
            final Object[][] rows = {
                { token('a'), "alice", later }, { token('b'), "alice", later }, { token('b'), "alice", later },
                { token('c'), "alice", 1_000L }, { token('d'), "bob", later }, { token('e'), "ghost", later },
            };
            for (final Object[] row : rows) {
                for (int idx = 0; idx < row.length; idx++) {
                    // JDBC parameters are 1-based, so element idx of the row is bound to parameter
                    // idx + 1.
                    insert.setObject(idx + 1, row[idx]);
                }
                insert.execute();
            }
        }
        junctor = new OAuthJunctor(new OAuthOptions(Requests.module()));
    }

    @Test
    public void authenticatesOwnValidToken() {
        final JsonObject principal = Requests.authenticate(junctor, "alice:" + token('a')).result().principal();
        assertEquals("1", principal.getString("id"));
        assertEquals("alice", principal.getString("user.id"));
    }

    @Test
    public void reportsEachFailureAs401() {
        // Each pair is a credential and a fragment of its expected message; f, a token never
        // stored, is reported just like d, another user's token.
        Requests.assertFailures(junctor, new String[][] {
            { "42:", "is not \"<id>:<secret>\"" },
            { "alice:" + token('a').substring(1), "not 64 characters" },
            { "alice:" + token('f'), "token is invalid" },
            { "alice:" + token('b'), "stored more than once" },
            { "alice:" + token('c'), "token expired at" },
            { "alice:" + token('d'), "token is invalid" },
            { "ghost:" + token('e'), "client id ghost is invalid" },
        });
    }
}
