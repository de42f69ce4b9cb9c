/*
 * Stand-in for Realm's io.realm.RealmObject (see Realm): the base class of the stored records.
 */
package io.realm;

/**
 * Has none of Realm's methods.
 */
public abstract class RealmObject {
}
