// Stand-in for Realm Java (io.realm.DynamicRealm): the schema handle a migration gets.
package io.realm;

public class DynamicRealm {
    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
