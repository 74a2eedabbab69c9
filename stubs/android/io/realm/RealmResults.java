// Stand-in for Realm Java's RealmResults (io.realm:realm-android-library 10.4.0); see Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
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

    /**
     * Deletes the matched objects from the store; true when there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        // Needs no transaction; Realm throws outside one.
        synchronized (realm) {
            for (E object : objects) {
                realm.table(clazz).remove(RealmQuery.primaryKey(object));
            }
        }
        boolean deleted = !objects.isEmpty();
        objects.clear();
        return deleted;
    }
}
