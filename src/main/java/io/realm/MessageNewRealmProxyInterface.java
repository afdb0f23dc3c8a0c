/*
 * Realm accessor contract for a message record: each persisted field has a realmGet$ reader and a
 * realmSet$ writer of the same type, with ids, text and URLs held as strings.
 */
package io.realm;

public interface MessageNewRealmProxyInterface {
    public String realmGet$body();
    public void realmSet$body(String value);
    /**
     * created_at and updated_at are typed as String, not as a date type.
     */
    public String realmGet$created_at();
    public void realmSet$created_at(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$message_id();
    public void realmSet$message_id(String value);
    public String realmGet$parent_id();
    public void realmSet$parent_id(String value);
    /**
     * read is a String field and readed is a separate boolean field, each with its own accessors.
     */
    public String realmGet$read();
    public void realmSet$read(String value);
    public boolean realmGet$readed();
    public void realmSet$readed(boolean value);
    public String realmGet$school_id();
    public void realmSet$school_id(String value);
    public boolean realmGet$selection();
    public void realmSet$selection(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$updated_at();
    public void realmSet$updated_at(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
