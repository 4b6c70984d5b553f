/*
 * Loads a properties file from inside a bundle. Both a missing entry and a read error become a
 * ConfigMissingException that names the file.
 */
package com.almeto.osgi.extrait;

import com.almeto.hors.AbstractLauncherException;
import com.almeto.hors.osgi.ConfigMissingException;
import com.almeto.osgi.Extrait;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.osgi.framework.Bundle;

/**
 * Reads a properties file of a bundle.
 */
public class KVExtrait implements Extrait<Properties> {

    @Override
    public Properties extrait(final Bundle bundle, final String file)
            throws AbstractLauncherException {
        // getEntry looks only inside this bundle and returns null when no entry has that path.
        final URL url = bundle.getEntry(file);
        if (null == url) {
            throw new ConfigMissingException(this.getClass(), file);
        }
        final Properties prop = new Properties();
        try (InputStream in = url.openStream()) {
            prop.load(in);
        } catch (IOException ex) {
            // The I/O message is appended in parentheses so that the cause stays visible.
            throw new ConfigMissingException(this.getClass(), file + " (" + ex.getMessage() + ")");
        }
        return prop;
    }
}
