package u9;

/** Receives the HTML body of one notification, or the error that kept it from loading. */
public interface ContentCallback {
    void onContent(String html, String error);
}
