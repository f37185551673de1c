// Stand-in for Realm's query results (io.realm.RealmResults): a snapshot of the matching objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Can be changed, unlike Realm's results, whose add throws UnsupportedOperationException.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
