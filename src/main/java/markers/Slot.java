/*
 * Memberless abstract class, usable only as a supertype or a type reference.
 */
package markers;

public abstract class Slot {
}
