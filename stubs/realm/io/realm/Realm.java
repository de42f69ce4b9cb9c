/*
 * Stand-in for Realm (io.realm), whose native library runs only on Android devices: an in-memory
 * store for the process, with only the members this app calls. Objects are keyed by their "id" field.
 */
package io.realm;

import android.content.Context;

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

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (sDefaultInstance == null) {
            sDefaultInstance = new Realm();
        }
    }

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

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        table(object.getClass()).put(readField(object, KEY_FIELD), object);
        return object;
    }

    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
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

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public void commitTransaction() {
        // changes are applied at once in memory
    }

    synchronized void delete(List<? extends RealmObject> objects) {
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
