/*
 * Stand-in for Realm (io.realm), whose native library runs only on Android devices: an in-memory
 * store for the process, with only the members this app calls. Objects are keyed by their "id" field,
 * which is to be marked @PrimaryKey. As in Realm, writes are allowed only inside a transaction;
 * each change is applied at once, and the store outlives close().
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final String KEY_FIELD = "id";
    private static Realm sDefaultInstance;

    private final Map<Class<?>, Map<Object, RealmObject>> mTables = new HashMap<>();
    private boolean mInTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (sDefaultInstance == null) {
            sDefaultInstance = new Realm();
        }
    }

    /**
     * Before init this returns null, whereas Realm's getDefaultInstance throws
     * IllegalStateException.
     */
    public static synchronized Realm getDefaultInstance() {
        return sDefaultInstance;
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        for (RealmObject object : table(clazz).values()) {
            objects.add(clazz.cast(object));
        }
        return new RealmQuery<>(this, objects);
    }

    /**
     * Returns the given object itself, whereas Realm returns a managed copy.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkKeyedWrite(object.getClass());
        table(object.getClass()).put(readField(object, KEY_FIELD), object);
        return object;
    }

    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        checkKeyedWrite(clazz);
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            Field field = clazz.getDeclaredField(KEY_FIELD);
            field.setAccessible(true);
            field.set(object, field.getType() == int.class ? ((Number) primaryKey).intValue() : primaryKey);
            table(clazz).put(readField(object, KEY_FIELD), object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns the same instance, whereas Realm returns a detached copy, so later changes here
     * reach the stored object.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return object;
    }

    /**
     * If the transaction throws, the finally block still commits and the changes made so far are
     * kept, whereas Realm cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public synchronized void beginTransaction() {
        if (mInTransaction) {
            throw new IllegalStateException("A transaction is already in progress");
        }
        mInTransaction = true;
    }

    public synchronized void commitTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("No transaction in progress");
        }
        mInTransaction = false;
    }

    public void close() {
        // the in-memory store lives as long as the process
    }

    synchronized void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            table(object.getClass()).values().remove(object);
        }
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = mTables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            mTables.put(clazz, table);
        }
        return table;
    }

    private void checkInTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private void checkKeyedWrite(Class<?> clazz) {
        checkInTransaction();
        try {
            if (!clazz.getDeclaredField(KEY_FIELD).isAnnotationPresent(PrimaryKey.class)) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object readField(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(object);
            return value instanceof Number ? (Object) ((Number) value).longValue() : value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
