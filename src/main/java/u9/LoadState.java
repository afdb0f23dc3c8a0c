package u9;

/** Where the notification feed stands. */
public enum LoadState {
    IDLE, LOADING, LOADED, FAILED, SIGNED_OUT
}
