package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the code protector's marker of members whose strings it encoded. It does nothing. */
@Retention(RetentionPolicy.CLASS)
public @interface StringProtectedV2 {}
