package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter;

/**
 * Gson wrapper for the status replies of the v1 endpoints.
 */
public class ResultRegister {

    private String status;

    public String getStatus() {
        return status;
    }
}
