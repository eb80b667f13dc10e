/*
 * Animator callback that marks the given floating view idle when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltavo.pay.sdk.window.ZYFloatView;

public class FloatAnimEndListener extends AnimatorListenerAdapter {
    final ZYFloatView floatView;

    public FloatAnimEndListener(ZYFloatView view) {
        floatView = view;
    }

    /**
     * Other adapter callbacks stay empty, so only the end changes state.
     */
    public void onAnimationEnd(Animator animation) {
        ZYFloatView.setIdle(floatView, true);
    }
}
