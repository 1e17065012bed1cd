/*
 * Attaches exception to cause as a suppressed throwable, after checking that neither argument is
 * null.
 */
package compat.suppress;

import b2.SuppressedHandler;

public class AddSuppressedHandler extends SuppressedHandler {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        z1.NullChecks.checkNotNullParameter(cause, "cause");
        z1.NullChecks.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
