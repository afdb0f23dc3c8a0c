/*
 * Getter and setter pairs for the id and playerId strings of a Realm object.
 */
package io.realm;

public interface OnesignalUserIDRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$playerId();
    public void realmSet$playerId(String value);
}
