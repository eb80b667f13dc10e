/*
 * Drives the floating button's gestures by reading and writing ZYFloatView state through its
 * static accessors. Every event first cancels the pending idle and hide callbacks and marks the
 * view expanded. DOWN records the start points, and MOVE scrolls the view with the finger while it
 * stays inside the screen bounds. UP chooses between a drag release, a tap, an edge fling and a
 * snap to the nearer side. Every UP path reposts the idle runnable after 4000 ms, so the idle
 * countdown restarts only once the finger lifts.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

public class FloatViewTouchListener implements View.OnTouchListener {
    private final Context context;
    final ZYFloatView floatView;

    public FloatViewTouchListener(ZYFloatView view, Context context) {
        floatView = view;
        this.context = context;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The idle and hide callbacks are cancelled so neither can fire while the finger is down;
        // only the idle one is posted again on UP.
        if (ZYFloatView.getIdleRunnable(floatView) != null) {
            ZYFloatView.getHandler(floatView).removeCallbacks(ZYFloatView.getIdleRunnable(floatView));
        }
        if (ZYFloatView.getHideRunnable(floatView) != null) {
            ZYFloatView.getHandler(floatView).removeCallbacks(ZYFloatView.getHideRunnable(floatView));
        }
        ZYFloatView.setExpanded(floatView, true);
        // The event goes to callTrackMotion before the switch, so the velocity read by
        // callComputeVelocityX on UP includes every event of the gesture.
        ZYFloatView.callTrackMotion(floatView, event);
        // x and y are view-local coordinates cut to int, and location receives the touched view's
        // top-left corner on screen.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        switch (event.getAction()) {
            // The downRaw fields hold the local point from getX/getY, not the raw one, so lastRaw
            // minus downRaw later gives the view's screen edge. touchX/Y and lastRawX/Y both start
            // at the raw point, so a touch that never moves measures zero movement.
            case MotionEvent.ACTION_DOWN:
                ZYFloatView.setDownRawX(floatView, event.getX());
                ZYFloatView.setDownRawY(floatView, event.getY());
                ZYFloatView.setTouchX(floatView, event.getRawX());
                ZYFloatView.setTouchY(floatView, event.getRawY());
                ZYFloatView.setLastRawX(floatView, event.getRawX());
                ZYFloatView.setLastRawY(floatView, event.getRawY());
                ZYFloatView.setScrollStartX(floatView, x);
                ZYFloatView.setScrollStartY(floatView, y);
                break;
            case MotionEvent.ACTION_UP:
                // A drag in progress ends with the return animation and clears the flag. This
                // branch breaks early, so the postInvalidate and velocity-tracker recycle below do
                // not run for it.
                if (ZYFloatView.getDragging(floatView)) {
                    ZYFloatView.callPlayReturnAnimation(floatView, v, 0.0f);
                    ZYFloatView.setDragging(floatView, false);
                    ZYFloatView.getHandler(floatView).postDelayed(ZYFloatView.getIdleRunnable(floatView), 4000);
                    break;
                } else if (!ZYFloatView.getDragging(floatView) && ZYFloatView.getIdle(floatView) && Math.abs(ZYFloatView.getTouchX(floatView) - ZYFloatView.getLastRawX(floatView)) < ZYFloatView.getTouchSlop(floatView) && Math.abs(ZYFloatView.getTouchY(floatView) - ZYFloatView.getLastRawY(floatView)) < ZYFloatView.getTouchSlop(floatView)) {
                    // The view scrolls over 100 ms to the edge that holds the button. On the left
                    // half it ends at scrollX 0. On the right half it ends at buttonWidth minus
                    // viewWidth, e.g. 120 - 1080 = -960, whatever the start.
                    if (location[0] <= floatView.getMeasuredWidth() / 2) {
                        ZYFloatView.getScroller(floatView).startScroll(floatView.getScrollX(), floatView.getScrollY(), -floatView.getScrollX(), 0, 100);
                    } else if (location[0] > floatView.getMeasuredWidth() / 2) {
                        ZYFloatView.getScroller(floatView).startScroll(floatView.getScrollX(), floatView.getScrollY(), (-floatView.getMeasuredWidth()) - floatView.getScrollX() + ZYFloatView.getFloatButton(floatView).getMeasuredWidth(), 0, 100);
                    }
                    ZYFloatView.getCurrentChild(floatView).setVisibility(View.VISIBLE);
                    ZYFloatView.getFloatButton(floatView).setBackgroundResource(ResourceUtil.getDrawableId(context, "zy_float_image_press"));
                    ZYFloatView.getFloatButton(floatView).postDelayed(new FloatImageResetTask(this, context), 250);
                    // Within 10 px of an edge, the alignment and side code are stored (3 for left,
                    // 2 for right) and a layout pass is requested.
                    if (location[0] <= 10) {
                        ZYFloatView.setAlignedLeft(floatView, true);
                        ZYFloatView.setSide(floatView, 3);
                        floatView.requestLayout();
                    } else if (location[0] >= (floatView.getMeasuredWidth() - ZYFloatView.getFloatButton(floatView).getMeasuredWidth()) - 10) {
                        ZYFloatView.setAlignedLeft(floatView, false);
                        ZYFloatView.setSide(floatView, 2);
                        floatView.requestLayout();
                    }
                    // Each tap writes op code "009" to the op-record store, which
                    // RecordUploadRequest later reads.
                    OpRecordDbHelper.getInstance(floatView.getContext()).insertRecord("009", "");
                } else if (location[0] == 0 && ZYFloatView.callComputeVelocityX(floatView) < -200) {
                    ZYFloatView.setDragging(floatView, true);
                    if (ZYFloatView.getAutoHidePending(floatView)) {
                        ZYFloatView.setAlignedLeft(floatView, true);
                        ZYFloatView.callAnimateHide(floatView, ZYFloatView.getCurrentChild(floatView));
                    } else {
                        // Without a pending auto-hide, the button flies out by half its width,
                        // with a negative distance toward the left edge.
                        ZYFloatView.callPlayFlyAnimation(floatView, v, (-v.getMeasuredWidth()) / 2);
                    }
                } else if (location[0] == floatView.getMeasuredWidth() - ZYFloatView.getFloatButton(floatView).getMeasuredWidth() && ZYFloatView.callComputeVelocityX(floatView) > 200) {
                    ZYFloatView.setDragging(floatView, true);
                    if (ZYFloatView.getAutoHidePending(floatView)) {
                        ZYFloatView.setAlignedLeft(floatView, false);
                        ZYFloatView.callAnimateHide(floatView, ZYFloatView.getCurrentChild(floatView));
                    } else {
                        ZYFloatView.callPlayFlyAnimation(floatView, v, v.getMeasuredWidth() / 2);
                    }
                } else if (location[0] <= floatView.getMeasuredWidth() / 2) {
                    ZYFloatView.setAlignedLeft(floatView, true);
                    ZYFloatView.getScroller(floatView).startScroll(floatView.getScrollX(), floatView.getScrollY(), -floatView.getScrollX(), 0, 800);
                    ZYFloatView.setIdle(floatView, false);
                    ZYFloatView.getHandler(floatView).postDelayed(new FloatLeftDockRunnable(this), 800);
                } else if (location[0] > floatView.getMeasuredWidth() / 2) {
                    ZYFloatView.setAlignedLeft(floatView, false);
                    ZYFloatView.getScroller(floatView).startScroll(floatView.getScrollX(), floatView.getScrollY(), (-floatView.getMeasuredWidth()) - floatView.getScrollX() + ZYFloatView.getFloatButton(floatView).getMeasuredWidth(), 0, 800);
                    ZYFloatView.setIdle(floatView, false);
                    ZYFloatView.getHandler(floatView).postDelayed(new FloatRightDockRunnable(this), 800);
                }
                // Every non-drag UP path reaches this line. It schedules the idle runnable,
                // redraws the view and releases the velocity tracker.
                ZYFloatView.getHandler(floatView).postDelayed(ZYFloatView.getIdleRunnable(floatView), 4000);
                floatView.postInvalidate();
                ZYFloatView.callRecycleVelocityTracker(floatView);
                break;
            case MotionEvent.ACTION_MOVE:
                // A snap scroll still running is stopped so the finger controls the position at
                // once.
                if (!ZYFloatView.getScroller(floatView).isFinished()) {
                    ZYFloatView.getScroller(floatView).abortAnimation();
                }
                ZYFloatView.setLastRawX(floatView, event.getRawX());
                ZYFloatView.setLastRawY(floatView, event.getRawY());
                // Each offset is the start local point minus the current one; with scrollBy, the
                // button follows the finger. For example, a start x of 40 and a current x of 70
                // give an offset of -30, which moves the content 30 px right.
                int offsetX = ZYFloatView.getScrollStartX(floatView) - x;
                int offsetY = ZYFloatView.getScrollStartY(floatView) - y;
                v.getLocationOnScreen(location);
                // Scrolling happens only while three conditions hold. The view's screen left
                // (lastRaw minus downRaw) must stay strictly between 0 and viewWidth minus the
                // touched view's width. Its top must stay between the status-bar height (0 when
                // fully visible) and the bottom limit. No auto-hide or drag may be under way.
                // Otherwise the MOVE is ignored.
                if (!(ZYFloatView.getLastRawX(floatView) - ZYFloatView.getDownRawX(floatView) <= 0.0f) && !(ZYFloatView.getLastRawX(floatView) - ZYFloatView.getDownRawX(floatView) >= floatView.getMeasuredWidth() - v.getMeasuredWidth()) && !(ZYFloatView.getLastRawY(floatView) - ZYFloatView.getDownRawY(floatView) <= (floatView.isFullyVisible() ? 0 : ZYFloatView.getStatusBarHeightOf(floatView))) && !(ZYFloatView.getLastRawY(floatView) - ZYFloatView.getDownRawY(floatView) >= floatView.getMeasuredHeight() - (floatView.isFullyVisible() ? v.getMeasuredHeight() : ZYFloatView.getStatusBarHeightOf(floatView))) && !ZYFloatView.getAutoHidePending(floatView) && !ZYFloatView.getDragging(floatView)) {
                    floatView.scrollBy(offsetX, offsetY);
                    break;
                }
        }
        // Returning true for every action consumes the gesture, so this listener keeps receiving
        // MOVE and UP after DOWN.
        return true;
    }
}
