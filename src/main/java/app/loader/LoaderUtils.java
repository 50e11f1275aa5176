/*
 * Holds a static prepare() method whose body is empty, so calling it does nothing.
 */
package app.loader;

public abstract class LoaderUtils {
    public static void prepare() {
    }
}
