/*
 * Runnable that resets the floating button's background to the drawable named zy_float_image_nor,
 * whose id ResourceUtil resolves from that name and the given context.
 */
package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.window.ZYFloatView;

class FloatImageResetTask implements Runnable {
    private final Context context;
    final FloatViewTouchListener touchListener;

    FloatImageResetTask(FloatViewTouchListener touchListener, Context context) {
        this.touchListener = touchListener;
        this.context = context;
    }

    public void run() {
        ZYFloatView.getFloatButton(touchListener.floatView).setBackgroundResource(ResourceUtil.getDrawableId(context, "zy_float_image_nor"));
    }
}
