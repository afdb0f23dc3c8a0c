/*
 * Wraps the getNewsletter response: Gson fills the count and status strings and parses each
 * element of stores into a NewsletterRealm.
 */
package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter;

import java.util.ArrayList;

import soldetor.bookcaze.com.newsleter.model.NewsletterRealm;

public class ResultSchool {


    private String count;

    private String status;

    public ArrayList<NewsletterRealm> getStores() {
        return stores;
    }

    public void setStores(ArrayList<NewsletterRealm> stores) {
        this.stores = stores;
    }

    /**
     * This is null when the response has no stores key, so callers must check it before iterating.
     */
    private ArrayList<NewsletterRealm> stores;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
