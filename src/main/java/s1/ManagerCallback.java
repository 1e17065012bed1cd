/*
 * One abstract method, so a bar passes this::dismiss as its callback.
 */
package s1;

/**
 * The manager's callback into a bar: dismiss() dismisses it.
 */
public interface ManagerCallback {
    void dismiss();
}
