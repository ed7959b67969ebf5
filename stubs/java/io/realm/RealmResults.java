/*
 * Stand-in for Realm's query results (io.realm): a fixed list of the rows found; its delete
 * methods delete those rows from the store, and like any fixed list it cannot be cleared.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> keys;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<String> keys, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.keys = keys;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes every row found from the store; true when there was any. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = !keys.isEmpty();
        for (String key : keys) {
            realm.deleteRow(clazz, key);
        }
        keys.clear();
        objects.clear();
        return any;
    }

    public boolean deleteLastFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.deleteRow(clazz, keys.remove(keys.size() - 1));
        objects.remove(objects.size() - 1);
        return true;
    }
}
