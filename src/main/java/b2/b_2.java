package b2;

/**
 * Joins an exception to the cause it arose with.
 */
public abstract class b_2 {
    public abstract void a(Throwable cause, Throwable exception);
}
