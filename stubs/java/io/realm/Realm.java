// Stand-in for Realm Java (io.realm.Realm): one in-memory store per process, objects kept by their @PrimaryKey.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import io.realm.annotations.PrimaryKey;

public class Realm {
    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Map<Class<?>, Map<Object, Object>> STORE = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /**
     * Does nothing here, unlike Realm, which loads its native library and must run before any
     * instance is opened.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    /**
     * The configuration is ignored and every instance shares STORE, unlike Realm, which opens the
     * file the configuration names.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(() -> all(type));
    }

    /**
     * Changes made before the transaction throws stay in STORE, unlike Realm, which cancels them.
     */
    public void executeTransaction(Transaction transaction) {
        LOCK.lock();
        try {
            transaction.execute(this);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Runs at once on the calling thread, unlike Realm, which runs it on a background thread.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public void beginTransaction() {
        LOCK.lock();
    }

    public void commitTransaction() {
        LOCK.unlock();
    }

    public boolean isInTransaction() {
        return LOCK.isHeldByCurrentThread();
    }

    /** Ends the write transaction; the in-memory store keeps what was already changed. */
    public void cancelTransaction() {
        LOCK.unlock();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** Stores object under its key; over a stored object its fields are copied into the stored one. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        LOCK.lock();
        try {
            Map<Object, Object> table = STORE.computeIfAbsent(object.getClass(), k -> new LinkedHashMap<>());
            Object key = key(object);
            E stored = (E) table.get(key);
            if (stored == null) {
                // The caller's own object becomes the stored one, unlike Realm, which stores a
                // copy and leaves the argument unmanaged.
                stored = object;
                table.put(key, object);
            }
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (field.getType() == RealmList.class) {
                    RealmList<Object> list = (RealmList<Object>) field.get(stored);
                    List<Object> items = value == null ? new ArrayList<>() : new ArrayList<>((List<Object>) value);
                    if (list == null) {
                        list = new RealmList<>();
                        field.set(stored, list);
                    }
                    list.clear();
                    for (Object item : items) {
                        list.add(copyToRealmOrUpdate((RealmModel) item));
                    }
                } else if (stored != object) {
                    field.set(stored, value);
                }
            }
            return stored;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            LOCK.unlock();
        }
    }

    /** An unmanaged deep copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<Object>) value) {
                        list.add(copyFromRealm((RealmModel) item));
                    }
                    value = list;
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> all(Class<E> type) {
        LOCK.lock();
        try {
            Map<Object, Object> table = STORE.get(type);
            return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
        } finally {
            LOCK.unlock();
        }
    }

    /** Removes the objects from the store and from every stored list. */
    @SuppressWarnings("unchecked")
    static void delete(List<?> objects) {
        LOCK.lock();
        try {
            for (Object object : objects) {
                Map<Object, Object> table = STORE.get(object.getClass());
                if (table != null) {
                    table.values().removeIf(stored -> stored == object);
                }
            }
            for (Map<Object, Object> table : STORE.values()) {
                for (Object stored : table.values()) {
                    for (Field field : fields(stored.getClass())) {
                        if (field.getType() == RealmList.class && field.get(stored) != null) {
                            ((RealmList<Object>) field.get(stored)).removeIf(item -> objects.stream().anyMatch(o -> o == item));
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            LOCK.unlock();
        }
    }

    static Object value(Object object, String name) {
        try {
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return field.get(object);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Invalid field name: " + name);
    }

    static <E> Supplier<List<E>> sorted(Supplier<List<E>> source, String field, Sort sort) {
        return () -> {
            List<E> list = source.get();
            list.sort((a, b) -> {
                Object x = value(a, field);
                Object y = value(b, field);
                // Values compare as text, so 10 sorts before 9, unlike Realm, which orders numbers
                // by value.
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : String.valueOf(x).compareTo(String.valueOf(y));
                return sort == Sort.DESCENDING ? -order : order;
            });
            return list;
        };
    }

    private static Object key(Object object) throws IllegalAccessException {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field.get(object);
            }
        }
        // With no @PrimaryKey the key is new on each call, so the object is always added anew,
        // whereas Realm throws for such a class.
        return new Object();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
