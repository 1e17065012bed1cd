/*
 * Computes a value at most once, on the first getValue call, using double-checked locking. A read
 * of the volatile value returns an already computed result without locking. Only callers that see
 * it unset synchronize, check again and run the initializer. After a successful run the
 * initializer reference is dropped.
 */
package app.util;

import androidx.lifecycle.Initializer;

import java.io.Serializable;

import common.Sentinel;
import util.ExceptionUtils;

/**
 * Thread-safe lazy value computed once by its initializer.
 */
public final class SyncLazy implements Serializable {

    public Initializer initializer;

    public volatile Object value;

    public final Object lock;

    public SyncLazy(Initializer initializer) {
        this.initializer = initializer;
        this.value = Sentinel.UNINITIALIZED;
        // Because the monitor is this instance, outside code that synchronizes on the same
        // SyncLazy shares the lock.
        this.lock = this;
    }

    public Object getValue() {
        Object result = value;
        if (result != Sentinel.UNINITIALIZED) {
            return result;
        }
        synchronized (lock) {
            Object current = value;
            if (current == Sentinel.UNINITIALIZED) {
                if (initializer == null) {
                    NullPointerException exception = new NullPointerException();
                    ExceptionUtils.sanitizeStackTrace(exception);
                    throw exception; // Should never happen
                }
                Object computed = initializer.initialize();
                value = computed;
                // Clearing the initializer lets it be garbage-collected; if initialize throws,
                // value stays unset and the next call retries.
                initializer = null;
                result = computed;
            } else {
                result = current;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // getValue is called only once a value is set, so printing never triggers the initializer.
        return (value != Sentinel.UNINITIALIZED) ? String.valueOf(getValue()) : ("Lazy value not initialized yet.");
    }
}
