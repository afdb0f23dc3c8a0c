package u9;

/** Told each time the notification feed changes its state or items. */
public interface RepositoryListener {
    void onStateChanged();
}
