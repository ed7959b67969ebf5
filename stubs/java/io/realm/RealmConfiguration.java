/*
 * Stand-in for Realm's configuration (io.realm): the store's file name and whether an unreadable
 * file is deleted.
 */
package io.realm;

public class RealmConfiguration {
    final String fileName;
    final boolean deleteIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        fileName = "default.realm";
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class Builder {
        private boolean deleteIfMigrationNeeded;

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
