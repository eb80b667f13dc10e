package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

/**
 * 浮标空闲时半隐藏停靠在屏幕边缘
 */
public class IdleRunnable implements Runnable {
    final ZYFloatView floatView;

    public IdleRunnable(ZYFloatView view, Object unused) {
        floatView = view;
    }

    public void run() {
        if (ZYFloatView.getIdle(floatView) && !ZYFloatView.getDragging(floatView) && !ZYFloatView.getAutoHidePending(floatView)) {
            ZYFloatView.setDragging(floatView, true);
            View button = ZYFloatView.getFloatButton(floatView);
            int offset = button.getMeasuredWidth() / 2;
            ZYFloatView.callPlayFlyAnimation(floatView, button, ZYFloatView.getAlignedLeft(floatView) ? -offset : offset);
        }
    }
}
