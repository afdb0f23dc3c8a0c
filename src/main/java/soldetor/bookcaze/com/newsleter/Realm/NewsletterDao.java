/*
 * Static data-access layer over one Realm file that stores newsletters, their messages,
 * one-time-password records and a player id. init must run first: it builds the shared
 * configuration (schema version 3 with the migration below) that every other method passes to
 * Realm.getInstance. Writes either run a synchronous transaction or queue an asynchronous one,
 * some reporting completion through an OnSuccess callback, and then close their own instance.
 * Queries that return managed objects or live results leave their instance open, so those results
 * stay bound to the calling thread, while the count and player-id reads close theirs before
 * returning. Messages belong to a newsletter through its message list and are matched to it by
 * school id when saved.
 */
package soldetor.bookcaze.com.newsleter.Realm;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import soldetor.bookcaze.com.newsleter.Realm.RealmsController.NewsletersModules;
import soldetor.bookcaze.com.newsleter.model.MessageNew;
import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;
import soldetor.bookcaze.com.newsleter.model.OTPRealm;

/**
 * Newsletter module Dao class used to get data from the local realm database.
 * This class contains the get, set, update and delete functions.
 */
public class NewsletterDao {

    static {
        new ArrayList<>();
    }

    /**
     * Shared by every method; it stays null until init assigns it.
     */
    private static RealmConfiguration configuration;
    /**
     * Upgrades older files one step at a time: a file at version 1 gains both read and selection
     * in one pass, and a file at version 2 gains only selection.
     */
    private static RealmMigration migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();
            // The version is bumped to 2 after adding the string read field, so the next step also
            // runs for this file.
            if (oldVersion == 1) {
                schema.get("MessageNew")
                        .addField("read", String.class);
                oldVersion++;
            }

            // Reached from version 2 directly or from version 1 after the bump above; adding
            // selection brings the schema to the version 3 declared in init.
            if (oldVersion == 2) {
                schema.get("MessageNew")
                        .addField("selection", boolean.class);
            }
        }
    };

    //Bulk delete messages for a given newsletter instance
    public static void deleteMessagesByNewsletterId(final String newsletterId, Realm.Transaction.OnSuccess onSuccess) {
        // This instance only queues the work: the transaction runs on a background thread with its
        // own instance, and onSuccess runs after it commits.
        Realm realm = Realm.getInstance(configuration);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NewsletterRealm newsletterRealm = realm.where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst();
                // deleteAllFromRealm removes the message rows themselves, not just their links, so
                // the messages disappear from every query.
                newsletterRealm.getMessageRealms().deleteAllFromRealm();
            }
        }, onSuccess);
        realm.close();
    }

    //Bulk delete selected Messages on a given newsletter instance
    public static void deleteSelectedMessages(final String newsletterId, Realm.Transaction.OnSuccess onSuccess) {
        Realm realm = Realm.getInstance(configuration);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NewsletterRealm newsletterRealm = realm.where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst();
                // Only messages in this newsletter's list whose selection flag is true match;
                // setMessageSelection sets the flag, and saveMessages and deselectMessages clear
                // it.
                RealmResults<MessageNew> realmResults = newsletterRealm.getMessageRealms().where().equalTo("selection", true).findAll();
                realmResults.deleteAllFromRealm();

            }
        }, onSuccess);
        realm.close();
    }

    //Query for all newsletter instances
    public static RealmResults findAllNewsletters() {
        // Ids are strings, so ascending order is text order and "10" sorts before "9". The
        // instance is left open so the returned live results stay usable.
        return Realm.getInstance(configuration).where(NewsletterRealm.class).findAll().sort("id", Sort.ASCENDING);
    }

    //Query the number of unread messages over all schools
    public static int countUnreadMessages() {

        Realm realm = null;
        try {
            realm = Realm.getInstance(configuration);

            // Unread means the read string is exactly "0"; markMessageRead changes it to "1", and
            // a message whose read is null is not counted.
            RealmResults realmResults = realm.where(MessageNew.class).equalTo("read", "0").findAll();
            return realmResults.size();
        } finally {
            realm.close();
        }

    }

    //Query the number of unread messages for a given school
    public static int countUnreadMessagesForSchool(String schoolId) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(configuration);

            // Same rule narrowed to one school; messages use the field school_id, while
            // newsletters use schoolID.
            RealmResults realmResults = realm.where(MessageNew.class).equalTo("read", "0").equalTo("school_id", schoolId).findAll();

            return realmResults.size();
        } finally {
            realm.close();
        }


    }

    //Query for all messages for a given newsletter instance, sorted descending
    public static RealmResults<MessageNew> getMessagesForNewsletter(String newsletterId) {
        // A newsletter with this id must exist, since the list is read straight off findFirst's
        // result; descending text order puts "9" before "10".
        return Realm.getInstance(configuration).where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst().getMessageRealms().sort("id", Sort.DESCENDING);
    }

    //Query for the all selected messages for a given newsletterId, sorted descending
    public static RealmResults<MessageNew> getSelectedMessagesForNewsletter(String newsletterId) {
        // Filters this newsletter's list down to selected messages before sorting in the same
        // descending text order.
        return Realm.getInstance(configuration).where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst().getMessageRealms()
                .where().equalTo("selection", true).findAll().sort("id", Sort.DESCENDING);
    }

    //Query for the latest otp
    public static OTPRealm getLatestOtp() {
        Realm instance = Realm.getInstance(configuration);
        // Sorting by dategen descending puts the newest record first, so first() returns the one
        // with the greatest dategen.
        RealmResults<OTPRealm> result = instance.where(OTPRealm.class).findAllSorted("dategen", Sort.DESCENDING);
        return result.first();
    }


    public static NewsletterRealm getNewsletterById(String newsletterId) {
        return Realm.getInstance(configuration).where(NewsletterRealm.class).equalTo("id", newsletterId).
                findFirst();
    }

    /**
     * Matches on the newsletter's schoolID; if several rows share it, findFirst returns one of
     * them.
     */
    public static NewsletterRealm getNewsletterBySchoolId(String schoolId) {
        return Realm.getInstance(configuration).where(NewsletterRealm.class).equalTo("schoolID", schoolId).
                findFirst();
    }

    /**
     * Runs the same query as getNewsletterById.
     */
    public static NewsletterRealm findNewsletterById(String newsletterId) {
        return Realm.getInstance(configuration).where(NewsletterRealm.class).equalTo("id", newsletterId).
                findFirst();
    }

    /**
     * Reads the first stored player-id row, the one savePlayerId writes; the string is read before
     * the finally block closes the instance.
     */
    public static String getPlayerId2() {
        Realm instance = Realm.getInstance(configuration);
        try {
            OnesignalUserID result = instance.where(OnesignalUserID.class).findFirst();
            return result.getPlayerId();
        } finally {
            instance.close();
        }
    }

    /**
     * Returns an open instance that the caller owns and must close.
     */
    public static Realm getRealmInstance() {
        return Realm.getInstance(configuration);
    }

    /**
     * An empty list opens no transaction. Otherwise the transaction is synchronous, so every
     * matched message is stored by the time this returns.
     */
    public static void saveMessages(final List<MessageNew> messages) {
        Realm instance = Realm.getInstance(configuration);
        if (!messages.isEmpty()) {
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (MessageNew mn : messages) {
                        // A message is linked to the newsletter whose schoolID equals its
                        // school_id; a message with no such newsletter is skipped without error.
                        NewsletterRealm realmData = realm.where(NewsletterRealm.class).equalTo("schoolID", mn.getSchool_id()).findFirst();
                        if (realmData != null) {
                            // A new id is appended to the newsletter's managed list, which stores
                            // it, while an existing id is overwritten by primary key. For example,
                            // saving id "5" twice leaves one linked row holding the second
                            // payload.
                            MessageNew first = realm.where(MessageNew.class).equalTo("id", mn.getId()).findFirst();
                            if (first == null) {
                                // Selection is reset to false in both branches, so saving a
                                // message again clears a selection made through
                                // setMessageSelection.
                                mn.setSelection(false);
                                realmData.getMessageRealms().add(mn);
                            } else {
                                mn.setSelection(false);
                                realm.copyToRealmOrUpdate(mn);
                            }

                            realm.copyToRealmOrUpdate(realmData);
                        }
                    }


                }
            });
        }
        instance.close();
    }

    /**
     * Saves a newsletter instance in local database
     *
     * @param newsletter newsletter instance
     */
    public static void saveNewsletter(final NewsletterRealm newsletter) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The incoming object would replace the stored row whole, so an existing row's
                // subscribed flag and message list are copied onto it first. For example, if row
                // "7" is stored as subscribed with three messages and arrives without messages, it
                // stays subscribed and keeps its three messages.
                NewsletterRealm first = realm.where(NewsletterRealm.class).equalTo("id", newsletter.getId()).findFirst();
                if (first != null) {
                    first.isSubscribed();
                    if (first.isSubscribed() == true) {
                        newsletter.setSubscribed(true);
                    } else {
                        newsletter.setSubscribed(false);
                    }
                    // copyFromRealm gives detached copies of the stored messages, which can then
                    // be set on the unmanaged incoming object.
                    NewsletterRealm newsletterRealm = realm.copyFromRealm(first);
                    newsletter.setMessageRealms(newsletterRealm.getMessageRealms());

                }
                realm.copyToRealmOrUpdate(newsletter);
            }
        });
        instance.close();


    }

    public static void saveOtp(final OTPRealm otp) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts or replaces by the OTP's primary key; the write is queued with no
                // completion callback.
                realm.copyToRealmOrUpdate(otp);
            }
        });
        instance.close();
    }

    public static void setMessageSelection(final String messageId, final boolean selected) {
        Realm instance = Realm.getInstance(configuration);
        // Runs synchronously, so the flag is stored when this method returns; a message with this
        // id must exist.
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MessageNew messageRealm = realm.where(MessageNew.class).equalTo("id", messageId).findFirst();
                messageRealm.setSelection(selected);
            }
        });
        instance.close();
    }

    public static void setParentId(String schoolId, String parentID) {
        Realm instance = Realm.getInstance(configuration);
        try {
            NewsletterRealm row = instance.where(NewsletterRealm.class).equalTo("schoolID", schoolId).findFirst();
            // The transaction begins after the lookup. If no newsletter matches, the setter throws
            // inside the transaction, and the finally block cancels it before closing.
            instance.beginTransaction();
            row.setPareantid(parentID);
            instance.commitTransaction();
        } finally {
            if (instance.isInTransaction()) {
                instance.cancelTransaction();
            }
            instance.close();
        }
    }

    public static void markMessageRead(final Boolean readed, final String messageId) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Does nothing when no message has this id. read is always set to "1" whatever
                // readed holds, so even readed=false removes the message from the unread counts.
                MessageNew messageRealm = realm.where(MessageNew.class).equalTo("id", messageId).findFirst();
                if (messageRealm != null) {
                    messageRealm.setReaded(readed);
                    messageRealm.setRead("1");
                    realm.insertOrUpdate(messageRealm);
                }

            }
        });
        instance.close();

    }

    public static void setNewsletterSubscribed(final String newsletterId, final boolean subscribed, Realm.Transaction.OnSuccess onSuccess) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NewsletterRealm realmData = realm.where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst();
                // Queued asynchronously, and onSuccess runs after the commit; a newsletter with
                // this id must exist.
                realmData.setSubscribed(subscribed);
            }
        }, onSuccess);
        instance.close();
    }

    public static void setNewsletterSubscribedBySchool(final String schoolId, final boolean subscribed, Realm.Transaction.OnSuccess onSuccess) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches by schoolID rather than id; a newsletter with this school id must exist.
                NewsletterRealm newsletterRealm = realm.where(NewsletterRealm.class).equalTo("schoolID", schoolId).findFirst();
                newsletterRealm.setSubscribed(subscribed);
            }
        }, onSuccess);
        instance.close();
    }

    public static void deselectMessages(final String newsletterId) {
        // Uses a synchronous transaction, so every message in the list is deselected by the time
        // this returns.
        Realm realm = getRealmInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The lookup runs on the transaction's own instance, so the objects returned here
                // can be changed inside it.
                for (MessageNew messageNew : realm.where(NewsletterRealm.class).equalTo("id", newsletterId).findFirst().getMessageRealms()) {
                    messageNew.setSelection(false);
                }
            }
        });
        realm.close();
    }

    /**
     * Realm initialization in local database
     *
     * @param context
     */
    public static void init(Context context) {

        // Realm must be initialised before its configuration can be built.
        Realm.init(context);
        // Builds a named file at schema version 3 with the migration above, limited to the classes
        // of the NewsletersModules module. The configuration is also set as Realm's default, so
        // Realm.getDefaultInstance() opens the same file.
        configuration = new RealmConfiguration.Builder()
                .name("soldeTor")
                .schemaVersion(3)
                .modules(new NewsletersModules())
                .migration(migration)
                .build();
        Realm.setDefaultConfiguration(configuration);


    }


    /*
      Save the player id in local realm database
     */
    public static void savePlayerId(String playerId, Realm.Transaction.OnSuccess onSuccess) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The id is never set, so every call writes under the same primary-key value and
                // replaces the stored row rather than adding one.
                OnesignalUserID onesignalUserID = new OnesignalUserID();
                onesignalUserID.setPlayerId(playerId);
                realm.copyToRealmOrUpdate(onesignalUserID);
            }
        }, onSuccess);
        instance.close();


    }

    /**
     * Set student id for each newsletter specific to student
     * @param schoolId
     * @param studentId
     */
    public static void setStudentId(String schoolId, String studentId) {
        Realm instance = Realm.getInstance(configuration);
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Queued with no callback; a newsletter with this school id must exist, since the
                // setter is called on findFirst's result.
                NewsletterRealm first = realm.where(NewsletterRealm.class).equalTo("schoolID", schoolId).findFirst();
                first.setStudent_id(studentId);
            }
        });
        instance.close();

    }


}
