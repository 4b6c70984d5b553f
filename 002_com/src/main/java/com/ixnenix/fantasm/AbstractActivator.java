/*
 * Base bundle activator that forwards OSGi start to in and stop to out, so subclasses write only
 * those two. ensureProvider reads the capabilities the bundle declares in one namespace from its
 * BundleRevision, that is its Provide-Capability header, and fails with ConfigMissingException
 * when there are none.
 */
package com.ixnenix.fantasm;

import com.almeto.hors.AbstractLauncherException;
import com.almeto.hors.osgi.ConfigMissingException;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleRevision;

/**
 * Activator that starts with in and stops with out.
 */
public abstract class AbstractActivator implements BundleActivator {

    @Override
    public void start(final BundleContext context) throws Exception {
        this.in(context);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        this.out(context);
    }

    public abstract void in(BundleContext context) throws Exception;

    public abstract void out(BundleContext context) throws Exception;

    /**
     * @param bundle     the bundle.
     * @param capability the namespace the bundle must provide.
     * @throws AbstractLauncherException when its manifest does not declare it.
     */
    protected void ensureProvider(final Bundle bundle, final String capability)
            throws AbstractLauncherException {
        if (bundle.adapt(BundleRevision.class).getDeclaredCapabilities(capability).isEmpty()) {
            // getClass() gives the concrete activator, so LauncherTest expects "[BasicActivator]
            // Missing or empty: capability com.almeto.secure.provider".
            throw new ConfigMissingException(this.getClass(), "capability " + capability);
        }
    }
}
