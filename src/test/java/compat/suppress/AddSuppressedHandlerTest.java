/*
 * Checks that AddSuppressedHandler attaches the second argument to the first as a suppressed
 * exception, and that a null for either argument throws NullPointerException with a message naming
 * the parameter, cause or exception.
 */
package compat.suppress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AddSuppressedHandlerTest {
    @Test
    public void addsExceptionToCause() {
        Throwable cause = new IllegalStateException();
        Throwable exception = new RuntimeException();
        new AddSuppressedHandler().addSuppressed(cause, exception);
        // The array compare requires exactly this one suppressed entry, nothing more.
        assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());
    }

    @Test
    public void nullArgumentsAreNamed() {
        AddSuppressedHandler handler = new AddSuppressedHandler();
        assertTrue(assertThrows(NullPointerException.class, () -> handler.addSuppressed(null, new RuntimeException()))
                .getMessage().contains("cause"));
        assertTrue(assertThrows(NullPointerException.class, () -> handler.addSuppressed(new RuntimeException(), null))
                .getMessage().contains("exception"));
    }
}
