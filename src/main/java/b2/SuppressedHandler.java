/*
 * Abstract, so each subclass chooses how the exception is attached to the cause.
 */
package b2;

/**
 * Joins an exception to the cause it arose with.
 */
public abstract class SuppressedHandler {
    public abstract void addSuppressed(Throwable cause, Throwable exception);
}
