/*
 * Shows a game-payment menu on top of an Activity, built from a draggable "菜单" button plus a panel
 * of pay, gift, strategy and logout entries. The static methods inflate one shared container into
 * the Activity's content, bind the entry click listeners, and keep the pay-status text and
 * visibility in static fields so that they survive removing and showing the container again. Each
 * instance pins its button a fifth of the way down the screen and places every other child beside
 * it. While expanded, each layout pass slides and fades that panel in or out, and a hide runnable
 * is queued for five seconds later. Dragging, fling and idle handling live in separate listener
 * and runnable classes, which reach this view's private state through the static get, set and call
 * bridges at the end. initFloatView must run before showFloatView, because only initFloatView sets
 * sdkInitialized.
 */
package com.eltavo.pay.sdk.window;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;

import unnamed.ResourceUtil;
import unnamed.FloatViewTouchListener;
import unnamed.LogoutClickListener;
import unnamed.PayStatusCloseClickListener;
import unnamed.RechargeClickListener;
import unnamed.GiftClickListener;
import unnamed.StrategyClickListener;
import unnamed.ShowLoginOutClickListener;
import unnamed.FloatAnimEndListener;
import unnamed.FloatDockAnimListener;
import unnamed.DismissDialogClickListener;
import unnamed.HideRunnable;
import unnamed.IdleRunnable;
import unnamed.GiftTask;
import unnamed.RechargeTask;
import unnamed.StrategyTask;

/**
 * A ViewGroup whose only child it creates itself is the float button; any other child added to it
 * is laid out as the menu panel beside that button.
 */
@SuppressLint("ClickableViewAccessibility")
public class ZYFloatView extends ViewGroup {
	
	/**
	 * Set when the panel is animated in and the hide runnable is posted, and cleared when it
	 * animates out; while set, any touch reaching onTouchEvent requests a new layout.
	 */
	private boolean autoHidePending = false;
	/**
	 * Chooses the slide direction: true moves the panel toward negative x, false toward positive
	 * x. This class only reads it, and outside code changes it through setAlignedLeft.
	 */
	private boolean alignedLeft = true;
	/**
	 * Cleared whenever a show or hide animation starts; only the static bridges set it back.
	 */
	private boolean idle = true;
	private boolean dragging = false;
	private int screenHeight = 0;
	private int touchSlop = 0;
	private IdleRunnable idleRunnable;
	private HideRunnable hideRunnable;
	private Handler handler;
	private WindowManager windowManager;
	private Button floatButton;
	/**
	 * Only sideLeft is tested in onLayout, so any other value of side, not just sideRight, places
	 * the panel to the right of the button.
	 */
	private final int sideLeft = 2;
	private final int sideRight = 3;
	private int side = sideRight;
	private Scroller scroller;
	/**
	 * These start positions, the raw touch coordinates and touchX/touchY are never written by this
	 * class; they are scratch state for the external touch listener, used through the bridges.
	 */
	private int scrollStartX;
	private int scrollStartY;
	private float downRawX = 0f;
	private float downRawY = 0f;
	private float lastRawX = 0f;
	private float lastRawY = 0f;
	private float touchX;
	private float touchY;
	/**
	 * Obtained lazily by trackMotion and released by recycleVelocityTracker; null between
	 * gestures.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Holds the last non-button child handled in onLayout, which getCurrentChild exposes to
	 * outside code.
	 */
	private View currentChild;
	/**
	 * Applied to every animator in a set, so a sequential show or hide lasts 1000 ms in total,
	 * while the parallel fly and return sets last 500 ms.
	 */
	private final int animDuration = 500;
	private final int idleDelay = 4000;
	/**
	 * Cached in onMeasure so that onLayout can walk the children by index.
	 */
	private int childCount;
	
	/**是否显示游戏礼包按钮*/
	public static boolean showGift = true;
	/**是否显示游戏攻略按钮*/
	public static boolean showStrategy = true;
	/**浮标是否展开*/
	private boolean expanded = false;
	/**是否初始化*/
	public static boolean sdkInitialized = false;
	/**浮標容器,最外層的View*/
	private  static ViewGroup floatContainer;
	
	/**充值Task*/
	private static RechargeTask rechargeTask;
	/**礼包Task*/
	private static GiftTask giftTask;
	/**攻略Task*/
	private static StrategyTask strategyTask;
	
	/**支付screen父View*/
	private View payLayout;
	/**送礼screen父View*/
	private View giftLayout;
	/**游戏攻略screen父View*/
	private View strategyLayout;
	/**游戏退出screen父View*/
	private View loginOutLayout;
	
	/**充值Text*/
	private  static TextView payStatusView;
	/**充值ImageView*/
	private static ImageView payCancelView;
	/**
	 * Saved copies of the status views' state, written by removeFloatView and updatePayStatus and
	 * applied by bindViews. They start as text visible, cancel icon gone and text null.
	 */
	private static int statusVisibility = View.VISIBLE;
	private static int payCancelVisibility = View.GONE;
	private static String statusText = null;


	/**
	 * Each constructor calls initLayout, so the float button exists whichever way the view is
	 * created.
	 */
	public ZYFloatView(Context context) {
		super(context);
		initLayout(context);
		
	}

	public ZYFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	public ZYFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
		
	}
  
	/**
	 * 显示浮标
	 * @param context 上下文
	 * @param showGift 是否显示游戏礼包
	 * @param showStrategy 是否显示游戏攻略
	 */
	public static void showFloatView(Context context, boolean showGift, boolean showStrategy) {
		// Does nothing until initFloatView has run. If the container already exists, the new flags
		// are stored but only take effect when bindViews next runs on a fresh inflate.
		if (sdkInitialized) {
			ZYFloatView.showGift = showGift;
			ZYFloatView.showStrategy = showStrategy;
			if (floatContainer==null) {
				
				// The context must be an Activity, or the cast on the next line throws. Inside
				// this ViewGroup subclass, LayoutParams resolves to ViewGroup.LayoutParams.
				floatContainer = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zhuoyi_float_layout"), null);
				((Activity)context).addContentView(floatContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// bindViews reads the static showGift and showStrategy flags assigned just above.
				bindViews(context,floatContainer);
			}
		}
	}
	/**
	 * 初始化浮标
	 * @param context 上下文
	 * @param showGift 是否显示游戏礼包
	 * @param showStrategy 是否显示游戏攻略
	 */
	public static void initFloatView(Context context, boolean showGift, boolean showStrategy) {
			// Differs from showFloatView only by setting sdkInitialized first, which also enables
			// later showFloatView calls.
			sdkInitialized = true;
			ZYFloatView.showGift = showGift;
			ZYFloatView.showStrategy = showStrategy;
			if (floatContainer==null) {
				
				floatContainer = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zhuoyi_float_layout"), null);
				((Activity)context).addContentView(floatContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				bindViews(context,floatContainer);
			}
	}
	/**
	 * 隐藏浮标
	 */
	public static void removeFloatView() {
			
			// Snapshots the status views before they are dropped, so the next bindViews restores
			// the same text and visibility. This relies on bindViews having set both views
			// whenever the container is non-null.
			if (floatContainer!=null) {
				payCancelVisibility = payCancelView.getVisibility();
				statusVisibility = payStatusView.getVisibility();
				statusText = payStatusView.getText().toString();
				// Empties the container and then detaches it from its parent, if it has one.
				floatContainer.removeAllViews();
				if (floatContainer.getParent() != null) {
					((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
				}
				// Clearing these makes the next show or init call inflate and bind a new
				// container.
				floatContainer = null;
				payStatusView = null;
				payCancelView = null;
			}
		
	}
	
	
	@SuppressWarnings("deprecation")
	private void initLayout(Context context) {
		// Bound to the main looper, so the hide and idle runnables run on the UI thread.
		handler = new Handler(context.getMainLooper());
		idleRunnable = new IdleRunnable(this,null);
		hideRunnable = new HideRunnable(this,null);
		touchSlop = getResources().getDimensionPixelSize
				(ResourceUtil.getDimenId(context, "floating_view_touch_slop"));
		
		scroller = new Scroller(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Read once at construction and used by onLayout and isFullyVisible; a later rotation does
		// not update it.
		screenHeight = metrics.heightPixels;
		floatButton = new Button(context);
		floatButton.setText("菜单");
		floatButton.setTextColor(Color.WHITE);
		floatButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "zy_float_image_nor"));
		// The touch listener receives this view and reaches its private state through the static
		// bridges.
		floatButton.setOnTouchListener(new FloatViewTouchListener(this,context));
		// The button's size comes from the width and height dimens, not from its content.
		addView(floatButton, context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(context, "zy_float_image_width")), 
				context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(context, "zy_float_image_height")));
	

	}
	
	/**
	 * The status views must exist in the inflated layout, since they are used without a null
	 * check.
	 */
	private static void bindViews(Context context,View view) {
		
		payStatusView = (TextView) view.findViewById(ResourceUtil.getId(context, "zy_jw_pay_status"));
		payStatusView.setVisibility(statusVisibility);
		payStatusView.setText(statusText);
		payCancelView = (ImageView) view.findViewById(ResourceUtil.getId(context, "zy_jw_pay_cancel"));
		payCancelView.setVisibility(payCancelVisibility);
		
		payCancelView.setOnClickListener(new PayStatusCloseClickListener());
		View payView = view.findViewById(ResourceUtil.getId(context, "zy_float_pay_layout"));
		View giftView = view.findViewById(ResourceUtil.getId(context, "zy_float_gift_layout"));
		View strategyView = view.findViewById(ResourceUtil.getId(context, "zy_float_strategy_layout"));
		View loginOutView = view.findViewById(ResourceUtil.getId(context, "zy_float_loginout_layout"));
		
		// Hidden entries still get their click listeners below.
		if (!showGift) {
			giftView.setVisibility(View.GONE);
			
		}
		if (!showStrategy) {
			strategyView.setVisibility(View.GONE);
		}
		payView.setOnClickListener(new RechargeClickListener(context));
		giftView.setOnClickListener(new GiftClickListener(context));
		strategyView.setOnClickListener(new StrategyClickListener(context));
		loginOutView.setOnClickListener(new ShowLoginOutClickListener(context));
	}

	/**
	 * Takes the full sizes from the parent's specs whatever the mode, overriding what super set;
	 * with an UNSPECIFIED spec, that size can be 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		childCount = getChildCount();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		measureChildren(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * Ignores the bounds it is given. The button always sits at x 0 and y screenHeight / 5, so a
	 * 1920-pixel-high screen puts its top at 384.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = screenHeight / 5;
		int right = left + floatButton.getMeasuredWidth();
		int bottom = top + floatButton.getMeasuredHeight();
		floatButton.layout(left, top, right, bottom);

		// Example with a button width of 120 and an offset of 20: on the left side, contentLeft is
		// 20 and the panel spans 20 minus its width up to 20; on the right side, contentLeft is
		// 100, so the panel starts 20 pixels inside the button.
		boolean sideAtLeft = (side == sideLeft);

		int contentLeft = 0;
		int offSet = getResources().getDimensionPixelSize(ResourceUtil.getDimenId(getContext(), "zy_float_content_parent_marginleft"));
		if (sideAtLeft) {
			contentLeft = left + offSet;
		} else {
			contentLeft = left + floatButton.getMeasuredWidth() - offSet;
		}

		// Walks the children from last to first and skips the button; every visible child is
		// placed at the same spot.
		for (int i = childCount - 1; i >= 0; i--) {
			if (getChildAt(i) == floatButton) {
				continue;
			}
			currentChild = getChildAt(i);
			if (currentChild.getVisibility() != GONE) {
				// The four entry views are looked up once, inside the first visible child that
				// contains them, and are then kept.
				if (payLayout==null) {
				payLayout = currentChild.findViewById(ResourceUtil.getId(getContext(), "zy_float_pay_layout"));
			}
				if (giftLayout==null) {
				giftLayout = currentChild.findViewById(ResourceUtil.getId(getContext(), "zy_float_gift_layout"));
			}
				if (strategyLayout==null) {
				strategyLayout = currentChild.findViewById(ResourceUtil.getId(getContext(), "zy_float_strategy_layout"));
			}
				if (loginOutLayout==null) {
				loginOutLayout = currentChild.findViewById(ResourceUtil.getId(getContext(), "zy_float_loginout_layout"));
			}
			// While expanded, every layout pass toggles the panel: alpha 0 starts the show
			// animation, and any other alpha starts the hide animation.
			if (expanded) {
				if (!payLayout.isClickable()) {
					payLayout.setClickable(true);
				}
				if (!giftLayout.isClickable()) {
					giftLayout.setClickable(true);
				}
				if (!strategyLayout.isClickable()) {
					strategyLayout.setClickable(true);
				}
				if (!loginOutLayout.isClickable()) {
					loginOutLayout.setClickable(true);
				}
				if (currentChild.getAlpha() == 0f) {
					animateShow(currentChild);
					autoHidePending = true;
					// After five seconds the hide runnable runs; autoHidePending also lets a touch
					// on this group force the next layout pass.
					handler.postDelayed(hideRunnable, 5000L);
				} else {
					animateHide(currentChild);
					autoHidePending = false;
				}
			}else {
				// While collapsed, the entries stay laid out but cannot be clicked.
				payLayout.setClickable(false);
				giftLayout.setClickable(false);
				strategyLayout.setClickable(false);
				loginOutLayout.setClickable(false);
			}
				
				if (sideAtLeft) {
					left = contentLeft - currentChild.getMeasuredWidth();
					right = left + currentChild.getMeasuredWidth();
				} else {
					left = contentLeft;
					right = left + currentChild.getMeasuredWidth();
				}
				// center the child vertically against the float button
				int childTop = top + (floatButton.getMeasuredHeight() - currentChild.getMeasuredHeight()) / 2;
				// With a top of 384, a button height of 120 and a child height of 80, childTop is
				// 404 and bottom is 484; a child taller than the button gets a negative offset and
				// extends above it.
				bottom = childTop + currentChild.getMeasuredHeight();
				currentChild.layout(left, childTop, right, bottom);

			}
		}

		// Moves the button to the end of the child list so it draws over the panel edge that
		// overlaps it.
		floatButton.bringToFront();
	}
	
	/**
	 * Starts from one panel width off to the aligned side, slides to 0 and only then fades in, so
	 * the panel, whose alpha is 0 on entry, stays invisible while it moves.
	 */
	private void animateShow(View view) {
		idle = false;
		int width = view.getMeasuredWidth();
		int fromX = alignedLeft ? -width : width;
		ObjectAnimator dragAnim = ObjectAnimator.ofFloat(view, "translationX",
				fromX, 0f);
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.play(dragAnim).before(fadeAnim);
		set.setDuration(animDuration).start();
		set.addListener(new FloatAnimEndListener(this));
	}
	
	/**
	 * Fades out first, then slides from the current translation to one width off the aligned side;
	 * it also ends any drag.
	 */
	private void animateHide(final View view) {
		idle = false;
		dragging = false;
		int width = view.getMeasuredWidth();
		int toX = alignedLeft ? -width : width;
		ObjectAnimator dragAnim = ObjectAnimator.ofFloat(view, "translationX",
				toX);
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		AnimatorSet set = new AnimatorSet();
		set.play(dragAnim).after(fadeAnim);
		set.setDuration(animDuration).start();
		set.addListener(new FloatDockAnimListener(this,view));
	}
	
	/**
	 * All five animators run together: the view moves to translationX, dims to 0.4 alpha, shrinks
	 * to half scale and back, and turns once.
	 */
	private void playFlyAnimation(View view, float translationX) {
		final ObjectAnimator dragAnim = ObjectAnimator.ofFloat(view,
				"translationX", translationX);
		final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
				1f, 0.4f);
		final ObjectAnimator scalXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				1f, 0.5f, 1.0f);
		final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view,
				"scaleY", 1f, 0.5f, 1.0f);
		final ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view,
				"rotation", 0f, 360f);
		AnimatorSet set = new AnimatorSet();
		set.play(dragAnim).with(alphaAnim).with(scalXAnim).with(scaleYAnim)
				.with(rotateAnim);
		set.setDuration(animDuration).start();
	}

	/**
	 * The mirror of the fly animation: alpha returns from 0.4 to 1 and scale grows from 0.5 to 1,
	 * starting at those values even if the view is not there yet.
	 */
	private void playReturnAnimation(View view, float translationX) {
		final ObjectAnimator dragAnim = ObjectAnimator.ofFloat(view,
				"translationX", translationX);
		final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
				0.4f, 1f);
		final ObjectAnimator scalXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				0.5f, 1.0f);
		final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view,
				"scaleY", 0.5f, 1.0f);
		final ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view,
				"rotation", 0f, 360f);
		AnimatorSet set = new AnimatorSet();
		set.play(dragAnim).with(alphaAnim).with(scalXAnim).with(scaleYAnim)
				.with(rotateAnim);
		set.setDuration(animDuration).start();

	}

	/**
	 * Always returns false, so this group never consumes a touch; the button handles its own
	 * touches through its listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (autoHidePending) {
			requestLayout();
		}
		

		return false;
	}

	/**
	 * Gives pixels per second, since the units are 1000. trackMotion must have run first, because
	 * the tracker is null otherwise.
	 */
	private int computeVelocityX() {
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getXVelocity();
	}

	/**
	 * Returns the tracker to its pool and clears the field, so the next trackMotion obtains a new
	 * one.
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackMotion(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Reads the platform's internal status bar dimen id by reflection and converts it to pixels.
	 * Any failure is printed and 0 is returned, and nothing is cached between calls.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
				return statusBarHeight;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * True only when the height measured in onMeasure equals the display height captured at
	 * construction.
	 */
	public boolean isFullyVisible() {
		if (screenHeight == getMeasuredHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * Called during drawing. While the scroller runs, scrollTo shifts the children, and
	 * postInvalidate schedules another draw and so another call here.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll(); // don't miss this

		if (scroller.computeScrollOffset()) {// is scrolling
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} // scroll ends
		else {
			// idle
			handler.postDelayed(idleRunnable, idleDelay);
			// Each draw pass after the scroller has finished posts idleRunnable with a 4000 ms
			// delay.
			int[] location = new int[2];
			floatButton.getLocationOnScreen(location);
		}
	}
	
	/**
	 * The dialog cannot be dismissed by back or an outside touch; only its two buttons close it,
	 * through their listeners.
	 */
	private static void showLoginOutDialog(final Context context) {
		
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zy_pay_loginout_dialog"), null);
	      final Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "AccountDialog"));

	      dialog.setContentView(view);
	      dialog.setCancelable(false);
		  dialog.setCanceledOnTouchOutside(false);
	      TextView cancel = (TextView) view.findViewById(ResourceUtil.getId(context, "zy_btn_loginout_cancel"));
	      TextView sure = (TextView) view.findViewById(ResourceUtil.getId(context, "zy_btn_loginout_sure"));
	      cancel.setOnClickListener(new DismissDialogClickListener(dialog));
	     sure.setOnClickListener(new LogoutClickListener(dialog,context));

	      dialog.show();
	}
	
	/**
	 * 0 means the result is being queried, 1 means success and any other value means failure; the
	 * cancel icon shows only for the last two. The static copies always change, so a call made
	 * while the container is removed is applied on the next show.
	 */
	public static void updatePayStatus(int which) {
		statusVisibility = View.VISIBLE;
		if (which==0) {
			statusText = "正在查询支付结果";
			payCancelVisibility = View.GONE;
			// payCancelView is set and cleared together with payStatusView, so checking only one
			// is enough here.
			if (payStatusView!=null) {
				payStatusView.setVisibility(View.VISIBLE);
				payStatusView.setText(statusText);
				payCancelView.setVisibility(View.GONE);
			}
		}else {
			statusText = which==1?"支付成功":"支付失败";
			payCancelVisibility = View.VISIBLE;
			if (payStatusView!=null) {
				payStatusView.setVisibility(View.VISIBLE);
				payStatusView	.setText(statusText);	
				payCancelView.setVisibility(View.VISIBLE);	
			}	
		}
	}

	/**
	 * 获取充值Task
	 * @return 充值Task
	 */
	public static RechargeTask getRechargeTask() {
		return rechargeTask;
	}
	/**
	 * 设置充值Task
	 * @param rechargeTask 充值Task
	 */
	public static void setRechargeTask(RechargeTask rechargeTask) {
		// The three task slots are shared by every instance; their getters return null until a
		// setter has run.
		ZYFloatView.rechargeTask = rechargeTask;
	}
	/**
	 * 获取礼包Task
	 * @return 礼包Task
	 */
	public static GiftTask getGiftTask() {
		return giftTask;
	}
	/**
	 * 设置礼包Task
	 * @param giftTask 礼包Task
	 */
	public static void setGiftTask(GiftTask giftTask) {
		ZYFloatView.giftTask = giftTask;
	}
	/**
	 * 获取攻略Task
	 * @return 攻略Task
	 */
	public static StrategyTask getStrategyTask() {
		return strategyTask;
	}
	/**
	 * 设置攻略Task
	 * @param strategyTask 攻略Task
	 */
	public static void setStrategyTask(StrategyTask strategyTask) {
		ZYFloatView.strategyTask = strategyTask;
	}

	/**
	 * 支付状态的取消按钮
	 * @return 支付状态的取消按钮
	 */
	public static ImageView getPayCancelView() {
		// Both status view getters return null while the container is removed.
		return payCancelView;
	}

	/**
	 * 充值結果
	 * @return 充值结果
	 */
	public static TextView getPayStatusView() {
		return payStatusView;
	}

	// 供浮标的触摸监听、动画监听与Runnable访问的私有成员
	public static boolean getAlignedLeft(ZYFloatView view) {
		return view.alignedLeft;
	}

	public static void setAlignedLeft(ZYFloatView view, boolean value) {
		view.alignedLeft = value;
	}

	public static boolean getAutoHidePending(ZYFloatView view) {
		return view.autoHidePending;
	}

	public static View getCurrentChild(ZYFloatView view) {
		return view.currentChild;
	}

	public static float getDownRawX(ZYFloatView view) {
		return view.downRawX;
	}

	public static void setDownRawX(ZYFloatView view, float value) {
		view.downRawX = value;
	}

	public static float getDownRawY(ZYFloatView view) {
		return view.downRawY;
	}

	public static void setDownRawY(ZYFloatView view, float value) {
		view.downRawY = value;
	}

	public static boolean getDragging(ZYFloatView view) {
		return view.dragging;
	}

	public static void setDragging(ZYFloatView view, boolean value) {
		view.dragging = value;
	}

	public static Button getFloatButton(ZYFloatView view) {
		return view.floatButton;
	}

	public static Handler getHandler(ZYFloatView view) {
		return view.handler;
	}

	public static HideRunnable getHideRunnable(ZYFloatView view) {
		return view.hideRunnable;
	}

	public static boolean getIdle(ZYFloatView view) {
		return view.idle;
	}

	public static void setIdle(ZYFloatView view, boolean value) {
		view.idle = value;
	}

	public static IdleRunnable getIdleRunnable(ZYFloatView view) {
		return view.idleRunnable;
	}

	public static float getLastRawX(ZYFloatView view) {
		return view.lastRawX;
	}

	public static void setLastRawX(ZYFloatView view, float value) {
		view.lastRawX = value;
	}

	public static float getLastRawY(ZYFloatView view) {
		return view.lastRawY;
	}

	public static void setLastRawY(ZYFloatView view, float value) {
		view.lastRawY = value;
	}

	public static int getScrollStartX(ZYFloatView view) {
		return view.scrollStartX;
	}

	public static void setScrollStartX(ZYFloatView view, int value) {
		view.scrollStartX = value;
	}

	public static int getScrollStartY(ZYFloatView view) {
		return view.scrollStartY;
	}

	public static void setScrollStartY(ZYFloatView view, int value) {
		view.scrollStartY = value;
	}

	public static Scroller getScroller(ZYFloatView view) {
		return view.scroller;
	}

	public static int getTouchSlop(ZYFloatView view) {
		return view.touchSlop;
	}

	public static float getTouchX(ZYFloatView view) {
		return view.touchX;
	}

	public static void setTouchX(ZYFloatView view, float value) {
		view.touchX = value;
	}

	public static float getTouchY(ZYFloatView view) {
		return view.touchY;
	}

	public static void setTouchY(ZYFloatView view, float value) {
		view.touchY = value;
	}

	/**
	 * Only stores the flag; it takes effect on the next layout pass.
	 */
	public static void setExpanded(ZYFloatView view, boolean value) {
		view.expanded = value;
	}

	/**
	 * Any value other than 2 places the panel to the right.
	 */
	public static void setSide(ZYFloatView view, int value) {
		view.side = value;
	}

	public static int getStatusBarHeightOf(ZYFloatView view) {
		return view.getStatusBarHeight();
	}

	public static void callAnimateHide(ZYFloatView view, View child) {
		view.animateHide(child);
	}

	/**
	 * Needs an earlier callTrackMotion in the same gesture.
	 */
	public static int callComputeVelocityX(ZYFloatView view) {
		return view.computeVelocityX();
	}

	public static void callPlayFlyAnimation(ZYFloatView view, View target, float translationX) {
		view.playFlyAnimation(target, translationX);
	}

	public static void callPlayReturnAnimation(ZYFloatView view, View target, float translationX) {
		view.playReturnAnimation(target, translationX);
	}

	public static void callRecycleVelocityTracker(ZYFloatView view) {
		view.recycleVelocityTracker();
	}

	public static void callTrackMotion(ZYFloatView view, MotionEvent event) {
		view.trackMotion(event);
	}

	/**
	 * The context must be able to host a Dialog, which normally means an Activity.
	 */
	public static void showLoginOut(Context context) {
		showLoginOutDialog(context);
	}

}
