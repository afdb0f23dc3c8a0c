package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool;

/**
 * Gson wrapper for the subscribe and unsubscribe replies.
 */
public class ResultSub {

    private String status;

    public String getStatus() {
        return status;
    }
}
