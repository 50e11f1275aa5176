/*
 * Provides a static apply method with an empty body, so calling it changes nothing.
 */
package support;

public abstract class Defaults {
    public static void apply() {
    }
}
