// Stand-in for Realm's list field type (io.realm.RealmList), used with the Realm stand-in.
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList; Realm's own list writes through to the database when managed.
 */
public class RealmList<E> extends ArrayList<E> {
}
