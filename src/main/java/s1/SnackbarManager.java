/*
 * Lazily created process-wide manager holding at most one current record; timeouts are delayed
 * handler messages, and a timeout dismisses the bar only if its record is still current.
 */
package s1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Manager of the transient bars: currentRecord is the record on screen, whose timeout runs on
 * handler.
 */
public final class SnackbarManager {
    public static SnackbarManager instance;
    public final Object lock = new Object();
    /**
     * Bound to the main looper, so timeouts and the dismiss they trigger run on the UI thread
     * whichever thread scheduled them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        timeout((SnackbarRecord) message.obj);
        return true;
    });
    public SnackbarRecord currentRecord;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final boolean isCurrent(ManagerCallback callback) {
        return currentRecord != null && currentRecord.callback == callback;
    }

    /**
     * Schedules the record's timeout; messages carry the record, so removing them by it cancels.
     */
    public final void scheduleTimeout(SnackbarRecord record) {
        handler.removeCallbacksAndMessages(record);
        // For example, duration 3000 times the record out 3 s after the latest schedule, since
        // earlier messages were removed first.
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), record.duration);
    }

    public final void timeout(SnackbarRecord record) {
        synchronized (lock) {
            if (currentRecord == record) {
                record.callback.dismiss();
            }
        }
    }
}
