/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package androidx.fragment.app;

public class JsInterfaceException extends RuntimeException {
    public JsInterfaceException(String message) {
        super(message);
    }
}
