// Stand-in for Realm Java (io.realm.RealmModel): marks a stored class.
package io.realm;

public interface RealmModel {
}
