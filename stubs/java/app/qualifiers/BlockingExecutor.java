package app.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in: Firebase's qualifier annotation of the blocking executor component. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BlockingExecutor {
}
