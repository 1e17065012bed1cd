/*
 * Adds no members, so it behaves exactly like the HashMap it extends.
 */
package collection;

import java.util.HashMap;

public class ObjectMap<K, V> extends HashMap<K, V> {
}
