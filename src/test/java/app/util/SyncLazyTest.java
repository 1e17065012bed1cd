/*
 * Checks that SyncLazy runs its initializer only on the first getValue, and that toString shows a
 * placeholder until then and the value afterwards.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SyncLazyTest {
    @Test
    public void initializerRunsOnceAndToStringFollowsIt() {
        int[] calls = {0};
        SyncLazy lazy = new SyncLazy(() -> "value" + ++calls[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.toString());
        assertEquals(1, calls[0]);
    }
}
