/*
 * Entry whose callback identity the manager compares and whose duration sets the timeout delay;
 * paused starts false.
 */
package s1;

/**
 * A bar's record with the manager: its callback, its timeout in ms and whether the timeout
 * is paused.
 */
public final class SnackbarRecord {
    public final ManagerCallback callback;
    public final int duration;
    public boolean paused;

    public SnackbarRecord(ManagerCallback callback, int duration) {
        this.callback = callback;
        this.duration = duration;
    }
}
