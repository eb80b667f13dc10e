/*
 * At the end of an animation, marks the floating view idle, hides a second view, and, if still
 * dragging, plays a fly animation on its button.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

public class FloatDockAnimListener extends AnimatorListenerAdapter {
    private final View view;
    final ZYFloatView floatView;

    public FloatDockAnimListener(ZYFloatView floatView, View view) {
        this.floatView = floatView;
        this.view = view;
    }

    public void onAnimationEnd(Animator animation) {
        ZYFloatView.setIdle(floatView, true);
        view.setVisibility(View.GONE);
        if (ZYFloatView.getDragging(floatView)) {
            // Offset is half the measured button width, negative when aligned left: a 120px width
            // gives -60 here and 60 otherwise.
            if (ZYFloatView.getAlignedLeft(floatView)) {
                ZYFloatView.callPlayFlyAnimation(floatView, ZYFloatView.getFloatButton(floatView), (-ZYFloatView.getFloatButton(floatView).getMeasuredWidth()) / 2);
            } else {
                ZYFloatView.callPlayFlyAnimation(floatView, ZYFloatView.getFloatButton(floatView), ZYFloatView.getFloatButton(floatView).getMeasuredWidth() / 2);
            }
        }
    }
}
