// Stand-in for Realm Java (io.realm.RealmMigration): the in-memory store has no old files to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
