/*
 * Filters a throwable's own trace in place and returns the same object.
 */
package util;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionUtils {
    /**
     * Drops this class's own frames from the throwable's stack trace.
     */
    public static Throwable sanitizeStackTrace(Throwable throwable) {
        List<StackTraceElement> kept = new ArrayList<>();
        for (StackTraceElement element : throwable.getStackTrace()) {
            // Compared by exact name; for example, five frames with two from ExceptionUtils leave
            // three, in their order.
            if (!element.getClassName().equals(ExceptionUtils.class.getName())) {
                kept.add(element);
            }
        }
        throwable.setStackTrace(kept.toArray(new StackTraceElement[0]));
        return throwable;
    }
}
