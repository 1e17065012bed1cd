package compat.suppress;

import b2.b_2;

public class AddSuppressedHandler extends b_2 {
    @Override
    public final void a(Throwable cause, Throwable exception) {
        z1.a_2.p(cause, "cause");
        z1.a_2.p(exception, "exception");
        // The exception is attached to cause, so both travel together.
        cause.addSuppressed(exception);
    }
}
