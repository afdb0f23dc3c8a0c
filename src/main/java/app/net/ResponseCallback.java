package app.net;

/** The answer of a ServerRequestTask: the server's message and the request code it was sent with. */
public interface ResponseCallback {
    void onSuccess(String message, int requestCode);

    void onFailure(String message, int requestCode);
}
