// Stand-in for Realm Java (io.realm.RealmObjectSchema): fields are the Java fields themselves.
package io.realm;

public class RealmObjectSchema {
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }
}
