/*
 * Stand-in for Realm's query (io.realm): equality filters over one class's rows.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new HashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        List<String> keys = new ArrayList<>();
        List<E> objects = new ArrayList<>();
        for (Map.Entry<String, HashMap<String, Object>> row : realm.table(clazz).entrySet()) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                matches &= Objects.equals(row.getValue().get(condition.getKey()), condition.getValue());
            }
            if (matches) {
                keys.add(row.getKey());
                // Each result is a detached copy, so changing it needs no transaction and does not
                // touch the store, unlike Realm's managed objects.
                objects.add(realm.read(clazz, row.getValue()));
            }
        }
        return new RealmResults<>(realm, clazz, keys, objects);
    }
}
