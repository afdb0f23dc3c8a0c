/*
 * Realm row holding one player id string under a string primary key. NewsletterDao.savePlayerId
 * writes it with the id left unset, and getPlayerId2 reads the first row back. The public getters
 * and setters go through the realmGet$/realmSet$ accessors, which here read and write the plain
 * fields, and the constructor hands the object context to Realm when the instance is a Realm
 * proxy.
 */
package soldetor.bookcaze.com.newsleter.Realm;

import io.realm.OnesignalUserIDRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class OnesignalUserID extends RealmObject implements OnesignalUserIDRealmProxyInterface {
    @PrimaryKey
    private String id;

    private String playerId;

    public OnesignalUserID() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getId() {
        return realmGet$id();
    }


    public String getPlayerId() {
        return realmGet$playerId();
    }


    public void setId(String id) {
        realmSet$id(id);
    }


    public void setPlayerId(String playerId) {
        realmSet$playerId(playerId);
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$playerId() {
        return playerId;
    }

    @Override
    public void realmSet$id(String value) {
        this.id=value;
    }

    @Override
    public void realmSet$playerId(String value) {
    this.playerId=value;
    }
}
