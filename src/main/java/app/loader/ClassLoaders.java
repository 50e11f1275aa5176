/*
 * Creates a DelegateLastClassLoader, which searches dexPath for classes before the given parent
 * loader.
 */
package app.loader;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
