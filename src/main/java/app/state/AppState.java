/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.state;

public abstract class AppState {
}
