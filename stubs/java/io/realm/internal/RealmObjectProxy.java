/*
 * Stand-in for the interface of Realm's generated proxies (io.realm.internal). No proxies are
 * generated here: the beans are stored as plain objects.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
