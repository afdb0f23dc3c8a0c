// Stand-in for Realm Java (io.realm.RealmResults): a live list, queried again on every read.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final Supplier<List<E>> source;

    RealmResults(Supplier<List<E>> source) {
        this.source = source;
    }

    @Override
    public E get(int index) {
        // Reads with no thread or closed-Realm check, unlike Realm, which throws
        // IllegalStateException in those cases.
        return source.get().get(index);
    }

    @Override
    public int size() {
        return source.get().size();
    }

    public E first() {
        List<E> list = source.get();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(0);
    }

    public RealmResults<E> sort(String field, Sort sort) {
        return new RealmResults<>(Realm.sorted(source, field, sort));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(source);
    }

    public boolean deleteAllFromRealm() {
        List<E> list = source.get();
        Realm.delete(list);
        return !list.isEmpty();
    }
}
