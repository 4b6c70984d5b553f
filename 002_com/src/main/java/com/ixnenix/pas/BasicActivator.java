/*
 * Starts the bundle's basic authentication service. On start it checks the provider, loads
 * module.properties into BasicOptions and registers a BasicJunctor built from those options as the
 * AuthProvider service. On stop it releases the AuthProvider reference, but only if a registration
 * was made. An error recorded by the options stops the start before anything is registered.
 */
package com.ixnenix.pas;

import com.almeto.est.Options;
import com.almeto.hors.AbstractLauncherException;
import com.almeto.osgi.Extrait;
import com.almeto.osgi.extrait.KVExtrait;
import com.almeto.une.Instance;
import com.ixnenix.fantasm.AbstractActivator;
import com.ixnenix.pas.impl.BasicJunctor;
import com.ixnenix.pas.impl.BasicOptions;

import io.vertx.ext.auth.AuthProvider;

import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator that is to active the started service.<br>
 * Configuration is read from module.properties.
 * 
 * 
 */
public class BasicActivator extends AbstractActivator {

    /** The registration of the newly started <code>AuthProvider</code>. */
    private transient ServiceRegistration<?> registration;

    @Override
    public void in(BundleContext context) throws Exception {

        // Ensures the provider
        ensureProvider(context.getBundle(), "com.almeto.secure.provider");

        // Activates
        Options options = buildOpts(context);
        // Registered with no service properties; the registration is kept so out can tell whether
        // this bundle started the service.
        this.registration = context.registerService(
                AuthProvider.class, new BasicJunctor(options), null);
    }

    @Override
    public void out(BundleContext context) throws Exception {
        // Deactivates AuthService
        if (null != this.registration) {
            // Releases the service reference
            ServiceReference<?> ref = context
                    .getServiceReference(AuthProvider.class);
            // getServiceReference may return null when no AuthProvider is registered, so
            // ungetService is only called with a real reference.
            if (null != ref) {
                context.ungetService(ref);
            }
        }
    }

    /**
     * Builds Options for <code>BasicJunctor</code>.
     * 
     * @param context
     *            the given bundle context.
     * @return the built {@link Options}.
     * @throws AbstractLauncherException
     *             the exception to load options.
     */
    private Options buildOpts(final BundleContext context)
            throws AbstractLauncherException {
        // Expects Property file.
        Extrait<Properties> extrait = Instance.singleton(
            KVExtrait.class);
        @SuppressWarnings("unchecked")
        Properties prop = extrait.extrait(context.getBundle(), "module.properties");

        // Builds Opts from properties.
        Options options = new BasicOptions(prop);
        // An error held by the options is thrown here, so activation fails before a junctor is
        // built from that configuration.
        if (null != options && null != options.getError()) {
            throw options.getError();
        }
        return options;
    }
}
