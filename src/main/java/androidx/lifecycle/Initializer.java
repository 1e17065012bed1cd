/*
 * Single abstract method, so a lambda can implement it.
 */
package androidx.lifecycle;

/**
 * Initializer of a lazy value.
 */
public interface Initializer {
    Object initialize();
}
