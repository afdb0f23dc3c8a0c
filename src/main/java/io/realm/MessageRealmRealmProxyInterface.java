/*
 * Realm accessor pairs for a message record holding text, an image URL, a link URL, a read flag
 * and a Date timestamp.
 */
package io.realm;

import java.util.Date;

public interface MessageRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$imageURL();
    public void realmSet$imageURL(String value);
    /**
     * Boxed Boolean, so null can be passed in and returned, unlike a primitive flag.
     */
    public Boolean realmGet$isreaded();
    public void realmSet$isreaded(Boolean value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    public String realmGet$urllink();
    public void realmSet$urllink(String value);
}
