package com.ixnenix.pas.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.vertx.core.AsyncResult;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.User;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class OAuthJunctorTest {

    private static OAuthJunctor junctor;

    private static String token(final char fill) {
        return String.valueOf(fill).repeat(64);
    }

    @BeforeClass
    public static void setUp() throws Exception {
        try (Connection conn = DriverManager.getConnection(
                "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", "sa", "");
                Statement stmt = conn.createStatement()) {
            stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
            stmt.execute("INSERT INTO users VALUES ('1', 'alice', NULL, NULL, 'x'), ('2', 'bob', NULL, NULL, 'x')");
            final PreparedStatement insert = conn.prepareStatement("INSERT INTO tokens VALUES (?, ?, ?)");
            final long later = System.currentTimeMillis() + 3_600_000L;
            final Object[][] rows = {
                { token('a'), "alice", later }, { token('b'), "alice", later }, { token('b'), "alice", later },
                { token('c'), "alice", 1_000L }, { token('d'), "bob", later }, { token('e'), "ghost", later },
            };
            for (final Object[] row : rows) {
                for (int idx = 0; idx < row.length; idx++) {
                    insert.setObject(idx + 1, row[idx]);
                }
                insert.execute();
            }
        }
        final Properties prop = new Properties();
        try (InputStream in = OAuthJunctorTest.class.getResourceAsStream("/module.properties")) {
            prop.load(in);
        }
        junctor = new OAuthJunctor(new OAuthOptions(prop));
    }

    private static AsyncResult<User> authenticate(final String credential) {
        final JsonObject info = new JsonObject().put("request-uri", "/api")
                .put("credential", new JsonObject().put("token", Base64.getEncoder()
                        .encodeToString(credential.getBytes(StandardCharsets.UTF_8))));
        final AsyncResult<User>[] result = new AsyncResult[1];
        junctor.authenticate(info, res -> result[0] = res);
        return result[0];
    }

    @Test
    public void authenticatesOwnValidToken() {
        final JsonObject principal = authenticate("alice:" + token('a')).result().principal();
        assertEquals("1", principal.getString("id"));
        assertEquals("alice", principal.getString("user.id"));
    }

    @Test
    public void reportsEachFailureAs401() {
        final String[][] cases = {
            { "42:", "is not \"<id>:<secret>\"" },
            { "alice:" + token('a').substring(1), "not 64 characters" },
            { "alice:" + token('f'), "token is invalid" },
            { "alice:" + token('b'), "stored more than once" },
            { "alice:" + token('c'), "token expired at" },
            { "alice:" + token('d'), "token is invalid" },
            { "ghost:" + token('e'), "client id ghost is invalid" },
        };
        for (final String[] item : cases) {
            final AsyncResult<User> result = authenticate(item[0]);
            assertTrue(result.failed());
            final String message = result.cause().getMessage();
            assertTrue(message, message.contains("401 Unauthorized /api") && message.contains(item[1]));
        }
    }
}
