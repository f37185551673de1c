// Stand-in for Realm's sort order (io.realm.Sort), used with the Realm stand-in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
