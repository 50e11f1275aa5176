/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.legacy;

public abstract class LegacyBase {
}
