/*
 * Runnable that sets the floating view of the given touch listener to idle each time it runs.
 */
package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatView;

class FloatRightDockRunnable implements Runnable {
    final FloatViewTouchListener touchListener;

    FloatRightDockRunnable(FloatViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        ZYFloatView.setIdle(touchListener.floatView, true);
    }
}
