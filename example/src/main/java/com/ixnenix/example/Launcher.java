/*
 * Starts an embedded Felix framework, then installs and starts the bundle named by the first
 * argument. Each further argument, a Base64 credential, goes to the AuthProvider service that the
 * bundle registers, and the principal JSON or the error message is printed. It then stops the
 * bundle, prints whether an AuthProvider is still registered, and always stops the framework.
 * Start failures are printed rather than thrown, so the run still reaches the last line.
 */
package com.ixnenix.example;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Host of a provider bundle: starts it in Felix and authenticates each credential as the web
 * layer would. Usage: Launcher BUNDLE_JAR [BASE64_CREDENTIAL...]
 */
public final class Launcher {

    /** Library packages the bundles import, exported from this class path. */
    private static final String LIBRARIES = "io.vertx.core;version=3.9.16,"
            + "io.vertx.core.json;version=3.9.16,io.vertx.ext.auth;version=3.9.16,"
            + "net.sf.oval.constraint,net.sf.oval.guard,org.aspectj.lang,"
            + "org.aspectj.lang.annotation,org.aspectj.lang.reflect,"
            + "org.aspectj.runtime.internal,org.aspectj.runtime.reflect";

    private Launcher() {
    }

    public static void main(final String[] args) throws Exception {
        final Map<String, String> config = new HashMap<>();
        // Clears the framework's bundle cache on first init, so bundles from an earlier run are
        // not restored.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Exporting these from the system bundle makes the bundle use the same AuthProvider and
        // JsonObject classes as this host; otherwise the service obtained below could not be used
        // as an AuthProvider here.
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, LIBRARIES);
        // The H2 driver is reached through this class path.
        config.put(Constants.FRAMEWORK_BOOTDELEGATION, "org.h2.*");
        // Boot-delegated packages such as org.h2 are then loaded by the framework's class loader,
        // which sees this class path.
        config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_FRAMEWORK);
        final Framework framework = new FrameworkFactory().newFramework(config);
        framework.start();
        try {
            final BundleContext context = framework.getBundleContext();
            final Bundle bundle = context.installBundle(new File(args[0]).toURI().toString());
            try {
                bundle.start();
            } catch (BundleException ex) {
                // The cause is the activator's exception, e.g. "[BasicActivator] Missing or empty:
                // capability ..." as LauncherTest expects; the BundleException itself is printed
                // only when it has no cause.
                System.out.println("Start failed: "
                        + (null == ex.getCause() ? ex : ex.getCause()).getMessage());
            }
            final ServiceReference<AuthProvider> ref = context.getServiceReference(AuthProvider.class);
            if (null != ref) {
                final AuthProvider provider = context.getService(ref);
                for (int idx = 1; idx < args.length; idx++) {
                    final JsonObject authInfo = new JsonObject().put("request-uri", "/launcher")
                            .put("credential", new JsonObject().put("token", args[idx]));
                    provider.authenticate(authInfo, res -> System.out.println(res.succeeded()
                            ? res.result().principal().encode() : res.cause().getMessage()));
                }
                context.ungetService(ref);
            }
            // Stopping the bundle is expected to remove its service, and LauncherTest expects the
            // next line to report false.
            bundle.stop();
            System.out.println("Stopped; AuthProvider registered: "
                    + (null != context.getServiceReference(AuthProvider.class)));
        } finally {
            framework.stop();
            // A timeout of 0 waits until the framework has fully stopped.
            framework.waitForStop(0);
        }
    }
}
