/*
 * Fails fast on null arguments; for example, checkNotNullParameter(null, "url") throws with a
 * message ending in url.
 */
package z1;

public final class NullChecks {
    /**
     * Throws NullPointerException naming the parameter when its value is null.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
