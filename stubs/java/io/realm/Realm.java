/*
 * Stand-in for the Realm database library (io.realm), whose native core does not load on a JVM.
 * A small object store doing the real work the app asks of it: rows keyed by each class's
 * @PrimaryKey field, transactions, simple queries, and a file under the app's files dir that is
 * written on commit and read on first use. The file keeps its schema version; a store written
 * under another version or other fields is migrated, deleted or refused as the configuration says.
 * getDefaultInstance() and close() are counted, and the last close() closes the instance.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static Realm instance;

    private final File file;
    private final long schemaVersion;
    private final ReentrantLock writeLock = new ReentrantLock();
    /** class name -> (primary key -> field values) */
    private LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> tables;
    private LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> snapshot;
    private int openCount;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        file = new File(filesDir, configuration.fileName);
        schemaVersion = configuration.schemaVersion;
        tables = load(configuration);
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
            // One instance is shared by every thread here, whereas Realm gives each thread its own
            // instance and throws when one is used from another thread.
            instance = new Realm(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
        }
        instance.openCount++;
        return instance;
    }

    public void close() {
        synchronized (Realm.class) {
            if (--openCount == 0) {
                closed = true;
                if (instance == this) {
                    instance = null;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> load(RealmConfiguration configuration) {
        if (!file.exists()) {
            return new LinkedHashMap<>();
        }
        long storedVersion;
        LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> stored;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            storedVersion = in.readLong();
            stored = (LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>>) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        RealmSchema schema = new RealmSchema();
        for (Map.Entry<String, LinkedHashMap<String, HashMap<String, Object>>> table : stored.entrySet()) {
            RealmObjectSchema objectSchema = schema.create(simpleName(table.getKey()));
            for (HashMap<String, Object> row : table.getValue().values()) {
                for (String fieldName : row.keySet()) {
                    // Only field names are compared, each typed as Object; Realm's schema check
                    // also compares field types and attributes.
                    objectSchema.fields.putIfAbsent(fieldName, Object.class);
                }
            }
        }
        if (storedVersion == schemaVersion && fitsClasses(schema, stored)) {
            return stored;
        }
        if (configuration.deleteIfMigrationNeeded) {
            file.delete();
            return new LinkedHashMap<>();
        }
        if (configuration.migration == null || storedVersion >= schemaVersion) {
            // Throws IllegalStateException here, where Realm throws RealmMigrationNeededException.
            throw new IllegalStateException("Migration is required for " + file + " (version " + storedVersion + " to " + schemaVersion + ")");
        }
        // The migration sees only a schema built from the stored field names, and changing it
        // leaves the stored rows as they were, whereas Realm applies a migration's schema and data
        // changes to the file.
        configuration.migration.migrate(new DynamicRealm(schema), storedVersion, schemaVersion);
        if (!fitsClasses(schema, stored)) {
            throw new IllegalStateException("The migration leaves " + file + " unlike its classes");
        }
        save(stored);
        return stored;
    }

    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /** Whether every stored class with rows has, in the schema, exactly its class's fields. */
    private static boolean fitsClasses(RealmSchema schema, Map<String, LinkedHashMap<String, HashMap<String, Object>>> stored) {
        for (Map.Entry<String, LinkedHashMap<String, HashMap<String, Object>>> table : stored.entrySet()) {
            RealmObjectSchema objectSchema = schema.get(simpleName(table.getKey()));
            if (!table.getValue().isEmpty() && (objectSchema == null || !objectSchema.fields.keySet().equals(currentFields(table.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static Set<String> currentFields(String className) {
        Set<String> names = new HashSet<>();
        try {
            for (Field field : fields(Class.forName(className, false, Realm.class.getClassLoader()))) {
                names.add(field.getName());
            }
        } catch (ClassNotFoundException removed) {
            // A class that no longer exists matches no stored fields.
        }
        return names;
    }

    private void save(LinkedHashMap<String, LinkedHashMap<String, HashMap<String, Object>>> content) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(schemaVersion);
            out.writeObject(content);
        } catch (Exception e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        snapshot = copy(tables);
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            save(tables);
        } catch (IllegalStateException e) {
            tables = snapshot;
            throw e;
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

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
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
        // Returns the argument itself, still detached from the store, whereas Realm returns a
        // managed copy whose later changes reach the store.
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    LinkedHashMap<String, HashMap<String, Object>> table(Class<?> clazz) {
        checkOpen();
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
