/*
 * Stand-in for Realm's configuration (io.realm): the store's file name, its schema version, and
 * what happens to a store written under another schema (migrated, or deleted).
 */
package io.realm;

public class RealmConfiguration {
    final String fileName;
    final boolean deleteIfMigrationNeeded;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        fileName = "default.realm";
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private boolean deleteIfMigrationNeeded;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
