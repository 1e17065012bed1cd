package androidx.activity.result;

import java.util.Objects;

public final class d_2 {
    /**
     * Checks that the value is not null.
     */
    public static void h(Object value) {
        Objects.requireNonNull(value);
    }
}
