/*
 * Offers a static start method whose body is empty, so calling it does nothing.
 */
package measurement;

public abstract class SessionStarter {
    public static void start() {
    }
}
