/*
 * Runs Launcher against the built jars of both provider modules with stdout captured and compares
 * the whole printed output. One test seeds a file database and checks one good and one bad
 * credential per bundle. The other starts bundles with a manifest header or a property key removed
 * and expects the start to fail with the matching message.
 */
package com.ixnenix.example;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class LauncherTest {

    private static final String DIGEST = "0123456789abcdef0123456789abcdef";

    /**
     * A 64-character token, the length the OAuth bundle accepts.
     */
    private static final String TOKEN = "t".repeat(64);

    private static String encode(final String credential) {
        return Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8));
    }

    private static File bundle(final String module) {
        // Picks the first jar named module-version.jar in the module's target folder, so the
        // modules must be built before this test runs.
        return new File("../" + module + "/target").listFiles((dir, name) -> name.matches(module + "-[0-9.]+\\.jar"))[0];
    }

    /** A copy of the bundle without that manifest header or module.properties key. */
    private static File without(final File jar, final String key) throws Exception {
        final File copy = new File("target/" + key + "-" + jar.getName());
        try (JarFile in = new JarFile(jar)) {
            final Manifest manifest = in.getManifest();
            // Dropping the attribute here, for example Provide-Capability, is what makes
            // ensureProvider fail.
            manifest.getMainAttributes().keySet().removeIf(name -> key.equals(name.toString()));
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(copy), manifest)) {
                for (final JarEntry entry : Collections.list(in.entries())) {
                    // The original manifest entry is skipped because the JarOutputStream
                    // constructor has already written the edited one.
                    if (!JarFile.MANIFEST_NAME.equals(entry.getName())) {
                        out.putNextEntry(new JarEntry(entry.getName()));
                        // Every entry is read as ISO-8859-1, which maps each byte to one char and
                        // back, so binary entries pass through unchanged while lines beginning
                        // with key= in text entries are blanked.
                        out.write(new String(in.getInputStream(entry).readAllBytes(), StandardCharsets.ISO_8859_1)
                                .replaceAll("(?m)^" + key + "=.*$", "").getBytes(StandardCharsets.ISO_8859_1));
                    }
                }
            }
        }
        return copy;
    }

    private static String launch(final String... args) throws Exception {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final PrintStream stdout = System.out;
        // Launcher's lines go to the buffer for comparison, and the finally restores the real
        // stdout even when main throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Launcher.main(args);
        } finally {
            System.setOut(stdout);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void bothBundlesAuthenticateInFelix() throws Exception {
        try (Connection conn = DriverManager.getConnection(
                "jdbc:h2:./security;DATABASE_TO_UPPER=FALSE", "sa", "");
                Statement stmt = conn.createStatement()) {
            // Clears what an earlier run left in the file database before schema.sql is run again.
            stmt.execute("DROP ALL OBJECTS");
            stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
            stmt.execute("INSERT INTO users VALUES ('1', 'alice', NULL, NULL, '" + DIGEST + "')");
            stmt.execute("INSERT INTO tokens VALUES ('" + TOKEN + "', 'alice', 4102444800000)");
        }
        // The fields follow the users column order and then the id and user.id added by buildUser,
        // because Record and ObjectTransferer keep insertion order.
        final String principal = "{\"user_id\":\"alice\",\"email\":null,\"mobile\":null,\"password\":\""
                + DIGEST + "\",\"id\":\"1\",\"user.id\":\"alice\"}\n";
        final String stopped = "Stopped; AuthProvider registered: false\n";
        assertEquals(principal
                + "[BasicJunctor] 401 Unauthorized /launcher: [BasicAuthenticator] The password is wrong.\n"
                + stopped, launch(bundle("002_com").getPath(), encode("alice:" + DIGEST),
                        encode("alice:" + DIGEST.replace('0', 'x'))));
        // The token is stored only for the one seeded user, so presenting it with a different id
        // is rejected as invalid.
        assertEquals(principal
                + "[OAuthJunctor] 401 Unauthorized /launcher: [OAuthAuthenticator] The token is invalid.\n"
                + stopped, launch(bundle("001_com").getPath(), encode("alice:" + TOKEN),
                        encode("bob:" + TOKEN)));
    }

    @Test
    public void missingCapabilityOrKeyFailsTheStart() throws Exception {
        final String stopped = "Stopped; AuthProvider registered: false\n";
        assertEquals("Start failed: [BasicActivator] Missing or empty: capability com.almeto.secure.provider\n"
                + stopped, launch(without(bundle("002_com"), "Provide-Capability").getPath(), encode("alice:" + DIGEST)));
        for (final String module : new String[] { "002_com", "001_com" }) {
            // Both option classes require secure.identifier and every other key is present, so it
            // is the key reported.
            assertEquals("Start failed: [JObjectReqVikor] Missing or empty: secure.identifier\n" + stopped,
                    launch(without(bundle(module), "secure.identifier").getPath(), encode("alice:" + DIGEST)));
        }
    }
}
