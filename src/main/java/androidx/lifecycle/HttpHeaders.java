/*
 * One raw, mutable HashMap, empty when created; the class itself enforces no key or value types.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers by origin (scheme://authority).
 */
public final class HttpHeaders {
    public final Map headersByOrigin = new HashMap();
}
