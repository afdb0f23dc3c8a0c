/*
 * Realm model for a message with text, image address, link, timestamp and a nullable read flag,
 * keyed by a string id. Every public getter and setter passes through a realmGet$/realmSet$
 * accessor, which here reads or writes the field, so a proxy subclass can override it.
 */
package soldetor.bookcaze.com.newsleter.model;

import io.realm.MessageRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Message class for get the the message on offline
 * data store messages in local database using realm object
 */
public class MessageRealm extends RealmObject implements MessageRealmRealmProxyInterface {

    private String message;
    private String imageURL;
    private String urllink;
    /**
     * The primary key, so there is at most one row per id.
     */
    @PrimaryKey
    private String id;
    /**
     * Stored as a full java.util.Date, including the time of day.
     */
    private Date timestamp;
    /**
     * A boxed Boolean, so it can be null; unboxing getIsreaded() into a primitive boolean throws
     * NullPointerException when the flag was never set.
     */
    private Boolean isreaded;


    /**
     * A Realm proxy subclass receives its object context here, while a plain instance skips the
     * call.
     */
    public MessageRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getId() {
        return realmGet$id();
    }


    public String getImageURL() {
        return realmGet$imageURL();
    }


    /**
     * Returns null rather than false when the flag was never set.
     */
    public Boolean getIsreaded() {
        return realmGet$isreaded();
    }


    public String getMessage() {
        return realmGet$message();
    }


    public Date getTimestamp() {
        return realmGet$timestamp();
    }


    public String getUrllink() {
        return realmGet$urllink();
    }


    public void setId(String id) {
        realmSet$id(id);
    }


    public void setImageURL(String imageURL) {
        realmSet$imageURL(imageURL);
    }


    public void setIsreaded(Boolean isreaded) {
        realmSet$isreaded(isreaded);
    }


    public void setMessage(String message) {
        realmSet$message(message);
    }


    public void setTimestamp(Date timestamp) {
        realmSet$timestamp(timestamp);
    }


    public void setUrllink(String urllink) {
        realmSet$urllink(urllink);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageURL() {
        return imageURL;
    }

    @Override
    public Boolean realmGet$isreaded() {
        return isreaded;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public Date realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$urllink() {
        return urllink;
    }

    @Override
    public void realmSet$id(String value) {
    this.id=value;
    }

    @Override
    public void realmSet$imageURL(String value) {
    this.imageURL=value;
    }

    @Override
    public void realmSet$isreaded(Boolean value) {
    this.isreaded=value;
    }

    @Override
    public void realmSet$message(String value) {
    this.message=value;
    }

    @Override
    public void realmSet$timestamp(Date value) {
    this.timestamp=value;
    }

    @Override
    public void realmSet$urllink(String value) {
    this.urllink=value;
    }
}
