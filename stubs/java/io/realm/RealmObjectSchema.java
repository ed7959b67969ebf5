/*
 * Stand-in for Realm's schema of one class (io.realm): its fields and their types.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {
    final Map<String, Class<?>> fields = new HashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... fieldAttributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }
}
