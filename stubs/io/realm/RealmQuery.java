// Stand-in for Realm's query (io.realm.RealmQuery), over the in-memory store of the Realm stand-in.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        // Copies the table when created, so objects stored later are missed; Realm's query reads
        // the table when a find method runs.
        matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        matches.removeIf(object -> !Objects.equals(Realm.get(object, fieldName), value));
        return this;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable) Realm.get(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        matches.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(matches);
    }
}
