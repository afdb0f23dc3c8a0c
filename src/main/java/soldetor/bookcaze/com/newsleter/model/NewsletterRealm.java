/*
 * Holds one newsletter subscription per store as a Realm record that Gson also fills straight from
 * server JSON, so one class is both the wire format and the local row. Annotated fields take the
 * server's key names, and the rest match JSON keys by their own field names. The unread count is
 * not stored; NewsletterDao looks it up by school id on each call.
 */
package soldetor.bookcaze.com.newsleter.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import soldetor.bookcaze.com.newsleter.Realm.NewsletterDao;

public class NewsletterRealm extends RealmObject {

    /**
     * The JSON key store_id becomes the Realm primary key, so Realm holds at most one record per
     * store id.
     */
    @SerializedName("store_id")
    @PrimaryKey
    private String id;
    private String book_ref_id;
    private String email;

    /**
     * Filled from the JSON key parent_id despite the field's spelling, which the getter and setter
     * keep as well.
     */
    @SerializedName("parent_id")
    private String pareantid;
    private long expiredate;

    @SerializedName("name")
    private String schoolname;

    private String address;
    private String telephone;
    private String logo;
    private String student_id;
    private String parentname;

    @SerializedName("school_id")
    private String schoolID;

    /**
     * Read from the JSON key subscribe. The subscribeable field below has no annotation, so it
     * maps to a JSON key with its own name.
     */
    @SerializedName("subscribe")
    private boolean subscribed;

    /**
     * Messages linked to this store in Realm. This stays null on a freshly parsed object when the
     * JSON has no messageRealms key.
     */
    private RealmList<MessageNew> messageRealms;

    private boolean subscribeable;

    /**
     * Counts on each call by asking NewsletterDao for unread messages under this record's school
     * id, so the result follows the stored messages rather than any field here.
     */
    public int getAmountUnreadMessage() {
        return NewsletterDao.countUnreadMessagesForSchool(getSchoolID());
    }


    public boolean isSubscribeable() {
        return subscribeable;
    }

    public void setSubscribeable(boolean subscribeable) {
        this.subscribeable = subscribeable;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_ref_id() {
        return book_ref_id;
    }

    public void setBook_ref_id(String book_ref_id) {
        this.book_ref_id = book_ref_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPareantid() {
        return pareantid;
    }

    public void setPareantid(String pareantid) {
        this.pareantid = pareantid;
    }

    public long getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(long expiredate) {
        this.expiredate = expiredate;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public RealmList<MessageNew> getMessageRealms() {
        return messageRealms;
    }

    public void setMessageRealms(RealmList<MessageNew> messageRealms) {
        this.messageRealms = messageRealms;
    }
}
