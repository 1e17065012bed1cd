package s1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Manager of the transient bars: c is the record on screen, whose timeout runs on b.
 */
public final class q_2 {
    public static q_2 instance;
    public final Object a = new Object();
    public final Handler b = new Handler(Looper.getMainLooper(), message -> {
        timeout((p_2) message.obj);
        return true;
    });
    public p_2 c;

    public static q_2 b() {
        if (instance == null) {
            instance = new q_2();
        }
        return instance;
    }

    public final boolean c(i_2 callback) {
        return c != null && c.a == callback;
    }

    /**
     * Schedules the record's timeout; messages carry the record, so removing them by it cancels.
     */
    public final void d(p_2 record) {
        b.removeCallbacksAndMessages(record);
        b.sendMessageDelayed(Message.obtain(b, 0, record), record.b);
    }

    public final void timeout(p_2 record) {
        synchronized (a) {
            if (c == record) {
                record.a.a();
            }
        }
    }
}
