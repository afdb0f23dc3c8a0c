// Stand-in for Realm Java (io.realm.RealmQuery): filters the in-memory store by field values.
package io.realm;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class RealmQuery<E> {
    private final Supplier<List<E>> source;

    RealmQuery(Supplier<List<E>> source) {
        this.source = source;
    }

    /**
     * Leaves this query unchanged, unlike Realm, where equalTo adds the condition to the same
     * query.
     */
    public RealmQuery<E> equalTo(String field, Object value) {
        return new RealmQuery<>(() -> source.get().stream()
                .filter(o -> Objects.equals(Realm.value(o, field), value)).collect(Collectors.toList()));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(source);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(Realm.sorted(source, field, sort));
    }

    public E findFirst() {
        List<E> list = source.get();
        return list.isEmpty() ? null : list.get(0);
    }
}
