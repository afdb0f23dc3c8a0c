// Stand-in for Realm Java (io.realm.RealmConfiguration): the settings are kept, the store is one in memory.
package io.realm;

public class RealmConfiguration {
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The version is ignored, so no migration ever runs, unlike Realm.
         */
        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder modules(Object module, Object... modules) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
