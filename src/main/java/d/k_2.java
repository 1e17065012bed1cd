package d;

import android.app.Activity;

/**
 * Base activity of the app's screens; they use only Activity's own members.
 */
public class k_2 extends Activity {
}
