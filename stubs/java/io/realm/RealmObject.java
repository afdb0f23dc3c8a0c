// Stand-in for Realm Java (io.realm.RealmObject): the base of stored classes; it holds no fields.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
