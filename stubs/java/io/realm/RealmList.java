// Stand-in for Realm Java (io.realm.RealmList): a stored object's list of linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public RealmResults<E> sort(String field, Sort sort) {
        return new RealmResults<>(Realm.sorted(() -> new ArrayList<>(this), field, sort));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(this));
    }

    public void deleteAllFromRealm() {
        Realm.delete(new ArrayList<>(this));
        clear();
    }
}
