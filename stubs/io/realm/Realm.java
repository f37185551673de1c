// Stand-in for Realm's database (io.realm): Realm's native library is built for Android devices
// only and cannot load on a JVM or under Robolectric. An in-memory store with the members this app
// calls. Stored data lives as long as the application that Realm.init was given.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Realm defaultInstance = new Realm();
    private static Context application;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Data lives only in memory here, unlike Realm, which keeps it on disk across init calls.
        if (app != application) {
            // Another application means another process's data: it starts empty.
            application = app;
            defaultInstance.tables.clear();
            defaultInstance.inTransaction = false;
        }
    }

    public static Realm getDefaultInstance() {
        if (application == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        // Every call returns the same shared instance, unlike Realm, which hands out
        // reference-counted instances per thread.
        return defaultInstance;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return createObject(clazz, null);
    }

    /** A new stored object: its primary key holds the value, and its lists are empty. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == RealmList.class) {
                    field.set(object, new RealmList<>());
                } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (where(clazz).equalTo(field.getName(), primaryKeyValue).findFirst() != null) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                    field.set(object, primaryKeyValue);
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the object, in place of the stored one with the same primary key value. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        // The passed object itself is stored, unlike Realm, which stores a managed copy; a class
        // with no @PrimaryKey field is simply added here, where Realm throws
        // IllegalArgumentException.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(object, field.getName());
                table(object.getClass()).removeIf(stored -> Objects.equals(get(stored, field.getName()), key));
            }
        }
        table(object.getClass()).add(object);
        return object;
    }

    /** Gives back an instance that getDefaultInstance handed out; the in-memory store holds nothing to release. */
    public void close() {
    }

    public void deleteAll() {
        checkInTransaction();
        tables.clear();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) table(clazz));
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    static Object get(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getSimpleName());
        }
    }
}
