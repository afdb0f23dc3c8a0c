// Stand-in for Realm Java (io.realm.annotations.RealmModule): names a set of stored classes.
package io.realm.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RealmModule {
    boolean allClasses() default false;

    boolean library() default false;
}
