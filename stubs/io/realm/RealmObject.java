// Stand-in for Realm's base class of stored models (io.realm.RealmObject), used with the Realm stand-in.
package io.realm;

/**
 * Empty, unlike Realm's, which has methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
