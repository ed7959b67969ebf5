/*
 * Stand-in for the Realm database library (io.realm), whose native core does not load on a JVM.
 * A small object store doing the real work the app asks of it: rows keyed by each class's
 * @PrimaryKey field, transactions, simple queries, and a file under the app's files dir that is
 * written on commit and read on first use.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static Realm instance;

    private final File file;
    private final ReentrantLock writeLock = new ReentrantLock();
    /** class name -> (primary key -> field values) */
    private LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> tables;
    private LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> snapshot;

    private Realm(RealmConfiguration configuration) {
        file = new File(filesDir, configuration.fileName);
        tables = load(file, configuration.deleteIfMigrationNeeded);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        instance = null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        instance = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        if (instance == null) {
            instance = new Realm(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> load(File file, boolean deleteIfUnreadable) {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>>) in.readObject();
            } catch (Exception e) {
                if (!deleteIfUnreadable) {
                    throw new IllegalStateException("Migration is required for " + file, e);
                }
                file.delete();
            }
        }
        return new LinkedHashMap<>();
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        snapshot = copy(tables);
    }

    public void commitTransaction() {
        checkInTransaction();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (Exception e) {
            tables = snapshot;
            throw new IllegalStateException("Could not write " + file, e);
        } finally {
            snapshot = null;
            writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        tables = snapshot;
        snapshot = null;
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    /** Stores a copy of the object's fields under its primary key, replacing any row with that key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        HashMap<String, Object> row = new HashMap<>();
        String key = null;
        try {
            for (Field field : fields(object.getClass())) {
                row.put(field.getName(), field.get(object));
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = String.valueOf(field.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        table(object.getClass()).put(key, row);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    LinkedHashMap<String, HashMap<String, Object>> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz.getName(), name -> new LinkedHashMap<>());
    }

    void deleteRow(Class<?> clazz, String key) {
        checkInTransaction();
        table(clazz).remove(key);
    }

    <E> E read(Class<E> clazz, Map<String, Object> row) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                if (row.containsKey(field.getName())) {
                    field.set(object, row.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> copy(
            LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> source) {
        LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> result = new LinkedHashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, HashMap<String, Object>>> table : source.entrySet()) {
            LinkedHashMap<String, HashMap<String, Object>> rows = new LinkedHashMap<>();
            for (Map.Entry<String, HashMap<String, Object>> row : table.getValue().entrySet()) {
                rows.put(row.getKey(), new HashMap<>(row.getValue()));
            }
            result.put(table.getKey(), rows);
        }
        return result;
    }
}
