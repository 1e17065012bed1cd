package web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Progress bar along the top of the page; it stays hidden until a load shows it.
 */
public final class t0_2 extends View implements o_2 {
    /** Progress from 0 to 100. */
    public float i;
    public final Paint paint = new Paint();

    public t0_2(Context context) {
        super(context);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        setVisibility(GONE);
    }

    /**
     * Runs the bar on (false), or completes it and hides it (true).
     */
    public final void a(boolean finished) {
        if (finished) {
            i = 100.0F;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * i / 100.0F, getHeight(), paint);
    }
}
