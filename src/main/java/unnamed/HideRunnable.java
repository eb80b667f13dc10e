package unnamed;

import com.eltavo.pay.sdk.window.ZYFloatView;

/**
 * 浮标菜单展开后自动收起
 */
public class HideRunnable implements Runnable {
    final ZYFloatView floatView;

    public HideRunnable(ZYFloatView view, Object unused) {
        floatView = view;
    }

    public void run() {
        if (ZYFloatView.getAutoHidePending(floatView)) {
            floatView.requestLayout();
        }
    }
}
