/*
 * Mutable holder pairing a list of MessageNew with a status string; both fields stay null until
 * their setters are called.
 */
package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool;

import java.util.ArrayList;

import soldetor.bookcaze.com.newsleter.model.MessageNew;

public class ResultMessage {

    private ArrayList<MessageNew> response;
    private String status;

    /**
     * Returns the stored list itself, so changes made by callers show up here.
     */
    public ArrayList<MessageNew> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(ArrayList<MessageNew> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
