/*
 * Realm accessor pairs for a newsletter subscription record: contact and school details, parent
 * and student identifiers, an expiry value, subscription flags and a list of messages.
 */
package io.realm;

import soldetor.bookcaze.com.newsleter.model.MessageNew;

public interface NewsletterRealmRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$book_ref_id();
    public void realmSet$book_ref_id(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * Primitive long, so unlike the String fields here it cannot hold null.
     */
    public long realmGet$expiredate();
    public void realmSet$expiredate(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    /**
     * Links this record to many MessageNew objects through a RealmList, the one relational field
     * here; every other field is a String, long or boolean.
     */
    public RealmList<MessageNew> realmGet$messageRealms();
    public void realmSet$messageRealms(RealmList<MessageNew> value);
    public String realmGet$pareantid();
    public void realmSet$pareantid(String value);
    public String realmGet$parentname();
    public void realmSet$parentname(String value);
    public String realmGet$schoolID();
    public void realmSet$schoolID(String value);
    public String realmGet$schoolname();
    public void realmSet$schoolname(String value);
    public String realmGet$student_id();
    public void realmSet$student_id(String value);
    /**
     * subscribeable and subscribed are separate primitive flags, each with its own getter and
     * setter.
     */
    public boolean realmGet$subscribeable();
    public void realmSet$subscribeable(boolean value);
    public boolean realmGet$subscribed();
    public void realmSet$subscribed(boolean value);
    public String realmGet$telephone();
    public void realmSet$telephone(String value);
}
