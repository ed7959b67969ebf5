/*
 * Stand-in for Realm's dynamic, schema-level view of a store (io.realm), handed to migrations.
 */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(new RealmSchema());
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
