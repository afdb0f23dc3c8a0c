// Stand-in for Realm Java (io.realm.internal.RealmObjectProxy): managed proxies don't exist in the in-memory store.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
