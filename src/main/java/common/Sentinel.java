/*
 * A single-constant enum gives one shared marker that code can test with ==.
 */
package common;

/**
 * Marks a value that is not computed yet.
 */
public enum Sentinel {
    UNINITIALIZED
}
