package com.ixnenix.pas.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.vertx.core.AsyncResult;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.User;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class BasicJunctorTest {

    static final String DIGEST = "0123456789abcdef0123456789abcdef";

    private static Properties prop = new Properties();

    private static BasicJunctor junctor;

    @BeforeClass
    public static void setUp() throws Exception {
        try (Connection conn = DriverManager.getConnection(
                "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", "sa", "");
                Statement stmt = conn.createStatement()) {
            stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
            stmt.execute("INSERT INTO users VALUES ('1', 'alice', 'alice@example.com', '13800138000', '"
                    + DIGEST + "'), ('2', 'bob', NULL, NULL, '" + DIGEST + "'), ('3', 'bob', NULL, NULL, '"
                    + DIGEST + "')");
        }
        try (InputStream in = BasicJunctorTest.class.getResourceAsStream("/module.properties")) {
            prop.load(in);
        }
        junctor = new BasicJunctor(new BasicOptions(prop));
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
    public void authenticatesByUserIdEmailOrMobile() {
        for (final String login : new String[] { "alice", "alice@example.com", "13800138000" }) {
            final JsonObject principal = authenticate(login + ":" + DIGEST).result().principal();
            assertEquals("1", principal.getString("id"));
            assertEquals("alice", principal.getString("user.id"));
            assertNull(principal.getValue("uniqueId"));
        }
    }

    @Test
    public void reportsEachFailureAs401() {
        final String[][] cases = {
            { "alice" + DIGEST, "is not \"<id>:<secret>\"" },
            { "alice:secret", "not a 32-character digest" },
            { "carol:" + DIGEST, "No user has user_id = carol" },
            { "bob:" + DIGEST, "More than one user has user_id = bob" },
            { "alice:" + DIGEST.replace('0', 'x'), "password is wrong" },
        };
        for (final String[] item : cases) {
            final AsyncResult<User> result = authenticate(item[0]);
            assertTrue(result.failed());
            final String message = result.cause().getMessage();
            assertTrue(message, message.contains("401 Unauthorized /api") && message.contains(item[1]));
        }
    }

    @Test
    public void reportsMissingKey() {
        final Properties partial = new Properties();
        partial.putAll(prop);
        assertNull(new BasicOptions(partial).getError());
        partial.remove("secure.password");
        assertNotNull(new BasicOptions(partial).getError());
    }
}
