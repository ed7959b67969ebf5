/*
 * Upgrades the Realm schema from version 0 by adding a type column to RecentSearchBean and
 * creating two classes that each hold only a string primary key.
 */
package fr.elnobex.safti.common;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Only version 0 is handled, so a store already at version 1 passes through unchanged.
        if (oldVersion == 0) {
            schema.get("RecentSearchBean")
                    .addField("trouver_unbien_type", String.class);

            schema.create("MesNotificationBean")
                    .addField("notificationUuid", String.class, FieldAttribute.PRIMARY_KEY);

            schema.create("AppartmentOpacityBean")
                    .addField("appartmentOpacityId", String.class, FieldAttribute.PRIMARY_KEY);
        }
    }
}
