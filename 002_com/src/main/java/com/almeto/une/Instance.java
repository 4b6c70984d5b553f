/*
 * Keeps one lazily created instance per class in a static concurrent map. computeIfAbsent builds
 * it through the public no-argument constructor at most once per class. A reflection failure is
 * rethrown as IllegalStateException and nothing is stored, so the next call tries again.
 */
package com.almeto.une;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps one instance of each class.
 */
public final class Instance {

    private static final ConcurrentMap<Class<?>, Object> POOL = new ConcurrentHashMap<>();

    private Instance() {
    }

    /**
     * @param clazz a class with a public no-argument constructor.
     * @return the single instance of that class.
     */
    public static <T> T singleton(final Class<T> clazz) {
        return clazz.cast(POOL.computeIfAbsent(clazz, key -> {
            try {
                return key.getConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }));
    }
}
