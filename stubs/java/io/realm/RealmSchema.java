// Stand-in for Realm Java (io.realm.RealmSchema): classes are their Java types, so a schema has nothing to hold.
package io.realm;

public class RealmSchema {
    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
