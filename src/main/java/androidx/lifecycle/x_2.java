package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers by origin (scheme://authority).
 */
public final class x_2 {
    public final Map b = new HashMap();
}
