/*
 * Runnable that, when run, marks the floating view reached through the given touch listener as
 * idle.
 */
package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatView;

class FloatLeftDockRunnable implements Runnable {
    final FloatViewTouchListener touchListener;

    FloatLeftDockRunnable(FloatViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        ZYFloatView.setIdle(touchListener.floatView, true);
    }
}
