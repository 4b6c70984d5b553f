package com.almeto.osgi;

import com.almeto.hors.AbstractLauncherException;

import org.osgi.framework.Bundle;

/**
 * Extracts the content of a file of a bundle.
 *
 * @param <T> the type of the content.
 */
public interface Extrait<T> {

    /**
     * @param bundle the bundle that holds the file.
     * @param file   the file's path in the bundle.
     * @return the content.
     * @throws AbstractLauncherException when the file cannot be read.
     */
    T extrait(Bundle bundle, String file) throws AbstractLauncherException;
}
