/*
 * WebView that, in mode 1, keeps parent views from taking over its touch stream. A press asks
 * ancestors not to intercept, while lifting, cancelling or reaching a scroll edge gives
 * interception back so a scrolling parent can take over. Other modes behave as a plain WebView.
 */
package web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchAwareWebView extends WebView {
    /**
     * Fixed at construction; BaseWebView passes NO_MODE.
     */
    public final int mode;

   public TouchAwareWebView(Context context, int mode) {
       super(context);
       this.mode = mode;
   }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        switch (mode){
            case 1:
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    this.requestDisallowInterceptTouchEvent(true);
                } else if (ev.getAction() == MotionEvent.ACTION_UP ||
                        ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    this.requestDisallowInterceptTouchEvent(false);
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        switch (mode){
            case 1:
                // A clamped axis means the content is at its edge, for example scrolled fully to
                // the top while the finger keeps dragging down, so the parent may now scroll.
                if (clampedX || clampedY) {
                    this.requestDisallowInterceptTouchEvent(false);
                }
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                break;
            default:
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                break;
        }
    }
}
