/*
 * A plain View that paints its progress as a rectangle from the left edge.
 */
package web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Progress bar along the top of the page; it stays hidden until a load shows it.
 */
public final class ProgressIndicator extends View implements Indicator {
    /** Progress from 0 to 100. */
    public float progress;
    public final Paint paint = new Paint();

    public ProgressIndicator(Context context) {
        super(context);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Hidden until the first update(false), so no bar shows before a load.
        setVisibility(GONE);
    }

    /**
     * Runs the bar on (false), or completes it and hides it (true).
     */
    public final void update(boolean finished) {
        if (finished) {
            progress = 100.0F;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Redraws so the new width appears.
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // For example, width 1080 at progress 40 fills 432 px; the view's height sets the
        // thickness.
        canvas.drawRect(0, 0, getWidth() * progress / 100.0F, getHeight(), paint);
    }
}
