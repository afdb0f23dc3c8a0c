/*
 * Realm model for one newsletter message, filled from JSON by Gson through the @SerializedName
 * keys and stored under its string id. The DAO links each message to a newsletter whose schoolID
 * equals its school_id, and tracks reading and selection in three local fields that the keys do
 * not cover. Every public getter and setter goes through a realmGet$/realmSet$ accessor, so a
 * Realm proxy subclass can override them; on a plain object they only read or write the field.
 */
package soldetor.bookcaze.com.newsleter.model;

import com.google.gson.annotations.SerializedName;

import io.realm.MessageNewRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * MessageNew class used to save messages in local database using RealmObject
 */

public class MessageNew extends RealmObject implements MessageNewRealmProxyInterface {


    /**
     * Primary key: saveMessages, markMessageRead and setMessageSelection look messages up by it,
     * and since it is a string, sorting by it follows text order.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;
    /**
     * Compared with a newsletter's schoolID when saving, and filtered on when counting one
     * school's unread messages.
     */
    @SerializedName("school_id")
    private String school_id;
    @SerializedName("message_id")
    private String message_id;
    @SerializedName("parent_id")
    private String parent_id;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;
    /**
     * Unread counts match the exact string "0", and markMessageRead sets "1"; the migration adds
     * this field when upgrading from version 1.
     */
    private String read;

    /**
     * Set by markMessageRead to the caller's value, independently of read.
     */
    private boolean readed;


    /**
     * Queried by deleteSelectedMessages and getSelectedMessagesForNewsletter, and reset to false
     * by saveMessages and deselectMessages; the migration adds it when upgrading from version 2.
     */
    private boolean selection;


    /**
     * A Realm proxy subclass receives its object context here, while a plain instance skips the
     * call.
     */
    public MessageNew() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBody() {
        return realmGet$body();
    }

    public String getCreated_at() {
        return realmGet$created_at();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public String getMessage_id() {
        return realmGet$message_id();
    }

    public String getParent_id() {
        return realmGet$parent_id();
    }

    public String getRead() {
        return realmGet$read();
    }

    public String getSchool_id() {
        return realmGet$school_id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public boolean isReaded() {
        return realmGet$readed();
    }

    public boolean isSelection() {
        return realmGet$selection();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public void setCreated_at(String created_at) {
        realmSet$created_at(created_at);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public void setMessage_id(String message_id) {
        realmSet$message_id(message_id);
    }

    public void setParent_id(String parent_id) {
        realmSet$parent_id(parent_id);
    }

    /**
     * markMessageRead passes "1" here, which removes the message from the unread counts.
     */
    public void setRead(String read) {
        realmSet$read(read);
    }

    public void setReaded(boolean readed) {
        realmSet$readed(readed);
    }

    public void setSchool_id(String school_id) {
        realmSet$school_id(school_id);
    }

    /**
     * On a managed object this must run inside a transaction, as setMessageSelection and
     * deselectMessages do.
     */
    public void setSelection(boolean selection) {
        realmSet$selection(selection);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }


    /**
     * These accessors hold the real field reads and writes that the public getters and setters
     * delegate to.
     */
    @Override
    public String realmGet$body() {
        return this.body;
    }

    @Override
    public String realmGet$created_at() {
        return this.created_at;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$message_id() {
        return message_id;
    }

    @Override
    public String realmGet$parent_id() {
        return parent_id;
    }

    @Override
    public String realmGet$read() {
        return read;
    }

    @Override
    public boolean realmGet$readed() {
        return readed;
    }

    @Override
    public String realmGet$school_id() {
        return school_id;
    }

    @Override
    public boolean realmGet$selection() {
        return selection;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$body(String value) {
        this.body=value;
    }

    @Override
    public void realmSet$created_at(String value) {
        this.created_at=value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id=value;
    }

    @Override
    public void realmSet$image(String value) {
        this.image=value;
    }

    @Override
    public void realmSet$message_id(String value) {
        this.message_id=value;
    }

    @Override
    public void realmSet$parent_id(String value) {
        this.parent_id=value;
    }

    @Override
    public void realmSet$read(String value) {
        this.read=value;
    }

    @Override
    public void realmSet$readed(boolean value) {
    this.readed=value;
    }

    @Override
    public void realmSet$school_id(String value) {
    this.school_id=value;
    }

    @Override
    public void realmSet$selection(boolean value) {
        this.selection=value;
    }

    @Override
    public void realmSet$title(String value) {
    this.title=value;
    }

    @Override
    public void realmSet$updated_at(String value) {
    this.updated_at=value;
    }

    @Override
    public void realmSet$url(String value) {
       this.url=value;
    }
}
