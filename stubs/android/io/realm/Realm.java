// Stand-in for Realm Java (io.realm:realm-android-library 10.4.0): Realm is served, but its native
// core cannot load on a JVM. This keeps the objects in memory, one store per database file
// (files dir + configuration name), with only the members the app calls.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Realm> STORES = new HashMap<>();
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();

    private Realm() {
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and set a default configuration first.");
        }
        String path = new File(defaultConfiguration.getDirectory(), defaultConfiguration.getRealmFileName()).getAbsolutePath();
        Realm realm = STORES.get(path);
        if (realm == null) {
            realm = new Realm();
            STORES.put(path, realm);
        }
        return realm;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public synchronized void executeTransaction(Transaction transaction) {
        // Changes made before a throw stay; real Realm cancels the transaction.
        transaction.execute(this);
    }

    /**
     * Stores the object under its @PrimaryKey value, replacing an object stored under the same key.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        table(object.getClass()).put(RealmQuery.primaryKey(object), object);
        return object;
    }

    public synchronized void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            // The stored objects themselves, not detached copies as in Realm, so edits reach the
            // store.
            copies.add(object);
        }
        return copies;
    }

    synchronized LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
