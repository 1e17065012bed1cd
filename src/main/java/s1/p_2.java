package s1;

/**
 * A bar's record with the manager: a its callback, b its timeout in ms, c whether the timeout is
 * paused.
 */
public final class p_2 {
    public final i_2 a;
    public final int b;
    public boolean c;

    public p_2(i_2 a, int b) {
        this.a = a;
        this.b = b;
    }
}
