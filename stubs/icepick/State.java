// Stand-in for Icepick's @State annotation (frankiesardo:icepick 3.2.0), because that Icepick is
// not served by any registry here. It only marks the fields that the project's $$Icepick classes
// save and restore; nothing reads it at run time.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
