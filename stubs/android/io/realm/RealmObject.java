// Stand-in for Realm Java's RealmObject (io.realm:realm-android-library 10.4.0); see Realm.
package io.realm;

/**
 * Base class of the app's stored objects.
 */
public abstract class RealmObject {
}
