/*
 * Stand-in for Realm's query results (io.realm): a list of the rows found; clearing it or
 * deleting from it deletes those rows from the store.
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

    @Override
    public void clear() {
        realm.checkInTransaction();
        for (String key : keys) {
            realm.deleteRow(clazz, key);
        }
        keys.clear();
        objects.clear();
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
