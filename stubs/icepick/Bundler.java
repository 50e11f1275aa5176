// Stand-in for Icepick's Bundler (frankiesardo:icepick 3.2.0), because that Icepick is not served
// by any registry here. The project's $$Icepick classes only name it as the value type of their
// (always empty) map of custom bundlers, so it declares no members.
package icepick;

public interface Bundler<T> {
}
